/*
 * Callback contract for showing a view in a root container and destroying it.
 */
package com.renrimex.mjadsdk.listeners;

import android.view.ViewGroup;

public interface IOnViewListener {

    void onShow(ViewGroup rootView);

    void onDestroy();

}
