package com.dorrito.universalwifi.bean;

/**
 * The button list (getButtonList); its fields are not read.
 */
public class ButtonBean {
}
