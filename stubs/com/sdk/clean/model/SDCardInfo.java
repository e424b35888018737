// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.model;

/** Size figures of the external storage, in bytes. */
public class SDCardInfo {
    public long total;
    public long free;
}
