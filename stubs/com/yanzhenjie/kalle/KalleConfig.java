// Small replacement of the Kalle HTTP library, handing on to okhttp: only the members this app calls.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.connect.Network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KalleConfig {
    private final List<Interceptor> interceptors;
    private final Network network;

    private KalleConfig(Builder builder) {
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        network = builder.network;
    }

    public static Builder newBuilder() { return new Builder(); }

    public List<Interceptor> getInterceptors() { return interceptors; }

    /** Null when none was set. */
    public Network getNetwork() { return network; }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Network network;

        public Builder addInterceptor(Interceptor interceptor) { interceptors.add(interceptor); return this; }

        public Builder network(Network network) { this.network = network; return this; }

        public KalleConfig build() { return new KalleConfig(this); }
    }
}
