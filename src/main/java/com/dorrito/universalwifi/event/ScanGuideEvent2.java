package com.dorrito.universalwifi.event;

public class ScanGuideEvent2 {
}
