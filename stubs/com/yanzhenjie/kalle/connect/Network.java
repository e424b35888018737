// Small replacement of the Kalle HTTP library, handing on to okhttp: only the members this app calls.
package com.yanzhenjie.kalle.connect;

/** Tells whether requests can go out now. */
public interface Network {
    boolean isAvailable();
}
