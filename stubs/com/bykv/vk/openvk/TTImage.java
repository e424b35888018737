// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

public class TTImage {
    private final String url;

    TTImage(String url) { this.url = url; }

    public boolean isValid() { return url != null && !url.isEmpty(); }
    public String getImageUrl() { return url; }
    /**
     * The size is fixed here, whereas the SDK reports the image's own size.
     */
    public int getWidth() { return 640; }
    public int getHeight() { return 360; }
}
