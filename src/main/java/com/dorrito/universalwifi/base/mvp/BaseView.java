/*
 * Screen callbacks BaseObserver uses for loading state and error dialogs.
 */
package com.dorrito.universalwifi.base.mvp;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);
    void onDialogError(String msg);

}
