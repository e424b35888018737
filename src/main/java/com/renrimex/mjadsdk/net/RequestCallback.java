/*
 * For each request exactly one method runs: onFail with the exception text, or onLoad with the
 * body.
 */
package com.renrimex.mjadsdk.net;

/**
 * Result of RequestPool.requestAsync, called on the main thread.
 */
public interface RequestCallback {
    void onFail(String error);

    void onLoad(String content);
}
