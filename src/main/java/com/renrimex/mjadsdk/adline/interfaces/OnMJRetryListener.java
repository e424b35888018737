/*
 * One-method callback carrying the ErrorModel of a failed ad network attempt.
 */
package com.renrimex.mjadsdk.adline.interfaces;

import com.renrimex.mjadsdk.bean.ErrorModel;

/**
 * Told by an adapter when its network failed, so the next entry of the position can be tried.
 */
public interface OnMJRetryListener {
    void onRetry(ErrorModel error);
}
