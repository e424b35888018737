package com.dorrito.universalwifi.bean;

/**
 * A video list page (getVideoList, getPushList); its fields are not read.
 */
public class VideoPlayListBean {
}
