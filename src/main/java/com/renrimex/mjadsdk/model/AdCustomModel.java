/*
 * Plain data for a custom-rendered ad, filled by whoever renders it; toString joins title, desc,
 * imageMode and image for logging and prints "null" for unset strings.
 */
package com.renrimex.mjadsdk.model;

import java.util.List;

/**
 * What a custom-rendered ad shows. imageMode: 1 text only, 2 big image, 3 three images, 4 video.
 */
public class AdCustomModel {
    public String title;
    public String desc;
    public String icon;
    public String image;
    public int imgWidth;
    public int imgHeight;
    public List<String> imgList;
    public int imageMode;

    @Override
    public String toString() {
        return title + " " + desc + " mode " + imageMode + " " + image;
    }
}
