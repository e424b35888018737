// Small replacement of the RxCache library: only the members this app calls.
package io.rx_cache2.internal;

import io.reactivex.Observable;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Caches the results of a provider interface on disk. Each provider method takes the Observable
 * that loads the data as its first argument and returns Observable of the same type; every value
 * loaded is stored as JSON in the cache folder (one file per method and further arguments).
 * When loading fails, the stored value is emitted instead if the builder allows it.
 */
public class RxCache {
    private final boolean useExpiredData;
    private final File folder;
    private final GsonSpeaker speaker;

    private RxCache(boolean useExpiredData, File folder, GsonSpeaker speaker) {
        this.useExpiredData = useExpiredData;
        this.folder = folder;
        this.speaker = speaker;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers}, (proxy, method, args) -> {
            StringBuilder key = new StringBuilder(providers.getSimpleName()).append('_').append(method.getName());
            for (int i = 1; i < args.length; i++) key.append('_').append(args[i]);
            File file = new File(folder, key.toString().replaceAll("[^\\w.-]", "_"));
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            // Always subscribes to the loader and reads the file only after it fails, whereas
            // RxCache itself emits stored data that has not expired without running the loader,
            // and honours lifetime annotations and eviction arguments.
            return ((Observable<Object>) args[0])
                    .doOnNext(value -> {
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeUtf8(speaker.toJson(value));
                        }
                    })
                    .onErrorResumeNext((Throwable error) -> {
                        if (!useExpiredData || !file.isFile()) return Observable.error(error);
                        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                            return Observable.just(speaker.fromJson(source.readUtf8(), type));
                        }
                    });
        });
    }

    public static class Builder {
        private boolean useExpiredData;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpiredData) {
            this.useExpiredData = useExpiredData;
            return this;
        }

        public RxCache persistence(File cacheDirectory, GsonSpeaker speaker) {
            cacheDirectory.mkdirs();
            return new RxCache(useExpiredData, cacheDirectory, speaker);
        }
    }
}
