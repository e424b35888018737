/*
 * A FrameLayout that inflates the same after-call layout as the activity and adds it as its only
 * child. The static `isShowAD` records whether that child is attached to a window. The
 * WindowManager is fetched at construction, and setParams and setIsShowing only store values.
 */
package com.brivonia.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brivonia.phonecall.R;

public class FloatADFloatView extends FrameLayout {
    /**
     * Static, so it is shared across instances: true from attach to detach of the inflated layout.
     */
    public static boolean isShowAD = false;
    private boolean isAnchoring = false;
    private boolean isShowing = false;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams mParams = null;

    public void setParams(WindowManager.LayoutParams params){
        mParams = params;
    }

    public void setIsShowing(boolean isShowing){
        this.isShowing = isShowing;
    }

    public FloatADFloatView(Context context) {
        super(context);
        initView();
    }

    public FloatADFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatADFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this. Inflating with a null parent drops the layout root's
     * layout_ attributes, so addView gives the child this FrameLayout's default params.
     */
    private void initView(){
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_end_call_show_ad2, null);
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                isShowAD = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                isShowAD = false;
            }
        });
        addView(view);
    }
}
