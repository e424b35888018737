/*
 * Integer ids for the data binding variables, with _all fixed at 0.
 */
package com.dorrito.universalwifi;

public class BR {
  public static final int _all = 0;

  public static final int boostLoadingViewModel = 2;

  public static final int viewmodel = 1;
}
