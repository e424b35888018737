// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
