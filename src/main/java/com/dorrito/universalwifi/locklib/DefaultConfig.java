package com.dorrito.universalwifi.locklib;

/**
 * The lock helper's settings (the defaults; none are changed yet).
 */
public class DefaultConfig {
}
