// Plain stand-in of the Kuaishou ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.kwad.sdk.api;

public class KsImage {
    public boolean isValid() { return false; }
    public String getImageUrl() { return ""; }
    public int getWidth() { return 640; }
    public int getHeight() { return 360; }
}
