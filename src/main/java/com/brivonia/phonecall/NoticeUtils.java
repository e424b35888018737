/*
 * Keeps one process-wide overlay window that shows the current call's number, formatted, with an
 * incoming or outgoing icon, plus a button that opens PhoneCallActivity. initView must run before
 * show, because it builds the window parameters and the view; without it, show fails inside its
 * catch and nothing appears. show refreshes the text and icon on every call but adds the view only
 * while hasShown is false, and dismiss removes it and resets the flag. clear dismisses the window
 * and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.brivonia.phonecall;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NoticeUtils {

    private WindowManager windowManager;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private View phoneCallView;
    private WindowManager.LayoutParams params;
    private TextView tvCallNumber;
    private Button btnOpenApp;

    /**
     * True while phoneCallView is attached to the window manager; this prevents adding it twice or
     * removing it when it is absent.
     */
    private boolean hasShown;
    Application application;
    private String callNumber;
    private boolean isCallingIn;

    private static NoticeUtils noticeUtils;

    /**
     * The application argument is used only when the instance is first created; later calls return
     * the existing instance unchanged.
     */
    public static NoticeUtils getInstance(Application application) {
        if (null == noticeUtils) {
            noticeUtils = new NoticeUtils();
            noticeUtils.setApplication(application);
        }
        return noticeUtils;
    }

    public void clear() {
        this.dismiss();
        noticeUtils = null;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void show(String callNumber, boolean isCallingIn) {
        this.callNumber = callNumber;
        this.isCallingIn = isCallingIn;
        try {
            updateUI();
            if (!hasShown) {
                // Overlay window types need the draw-over-other-apps permission. Without it
                // addView throws, the catch prints the error, and hasShown stays false.
                windowManager.addView(phoneCallView, params);
                hasShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (hasShown) {
            try {
                // The flags are reset only after a successful removal; if removeView throws,
                // hasShown stays true and the next dismiss tries again.
                windowManager.removeView(phoneCallView);
                isCallingIn = false;
                hasShown = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Resources getResources() {
        return this.application.getResources();
    }


    private void updateUI() {
        tvCallNumber.setText(formatPhoneNumber(callNumber));

        int drawableId;
        if (isCallingIn) {
            drawableId = R.drawable.ic_phone_call_in;
        } else {
            drawableId = R.drawable.ic_phone_call_out;
        }

        // The chosen icon is drawn to the right of the number text.
        Drawable drawable = getResources().getDrawable(drawableId);
        tvCallNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 格式化手机号
     */
    public static String formatPhoneNumber(String phoneNumber) {
        // Only an 11-character value is split 3-4-4 with spaces: "13800138000" becomes "138 0013
        // 8000". Any other length, an empty string or null is returned unchanged.
        if (!TextUtils.isEmpty(phoneNumber)
                && phoneNumber.length() == 11) {
            return phoneNumber.substring(0, 3)
                    + " " + phoneNumber.substring(3, 7)
                    + " " + phoneNumber.substring(7);
        } else {
            return phoneNumber;
        }
    }



    public void initView() {
        // Failures are only printed and leave the fields unset, so a later show fails in its own
        // catch.
        try {
            initPhoneCallView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPhoneCallView() throws Exception {
        // A non-null windowManager marks this instance's setup as done, so later calls do not
        // rebuild the view.
        if (windowManager != null) {
            return;
        }
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.format = PixelFormat.TRANSLUCENT;
        // From Android 8.0 apps must use TYPE_APPLICATION_OVERLAY for such windows; older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later this replaces the flags set just above, keeping the same three
            // and adding translucent status and navigation bars.
            params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        FrameLayout topView = new FrameLayout(application) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Consumes only the back key's down event when it reaches this view; every other
                // key goes to the default dispatch.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // 拦截返回键
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        LayoutInflater inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With topView as root, inflate attaches the layout to it and returns topView, so
        // phoneCallView is the FrameLayout that show adds to the window.
        phoneCallView = inflater.inflate(R.layout.view_phone_call, topView);

        tvCallNumber = phoneCallView.findViewById(R.id.tv_call_number);
        btnOpenApp = phoneCallView.findViewById(R.id.btn_open_app);
        btnOpenApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneCallActivity.startActivity(application);
            }
        });

    }
}
