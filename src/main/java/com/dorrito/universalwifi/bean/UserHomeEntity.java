package com.dorrito.universalwifi.bean;

/**
 * The visitor login answer; its fields are not read.
 */
public class UserHomeEntity {
}
