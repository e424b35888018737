// Plain stand-in of the Kuaishou ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();
    void onProgressUpdate(int progress);
    void onDownloadFinished();
    void onDownloadFailed();
    void onInstalled();
}
