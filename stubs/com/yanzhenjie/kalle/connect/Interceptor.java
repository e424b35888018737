// Small replacement of the Kalle HTTP library, handing on to okhttp: only the members this app calls.
package com.yanzhenjie.kalle.connect;

/** A request interceptor, run by okhttp. */
public interface Interceptor extends okhttp3.Interceptor {
}
