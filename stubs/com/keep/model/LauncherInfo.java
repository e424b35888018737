// Plain stand-in of a keep-alive helper library: only the members this app calls.
package com.keep.model;

import java.io.Serializable;

/** Why the app's launch page was opened. */
public class LauncherInfo implements Serializable {
    public int source;
}
