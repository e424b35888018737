/*
 * Has no fields; getting an instance of this type is the whole signal.
 */
package com.dorrito.universalwifi.event;

public class ScanGuideHideEvent {
}
