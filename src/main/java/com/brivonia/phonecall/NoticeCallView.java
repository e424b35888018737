/*
 * Shows an incoming-call banner with the caller's name and number location. Its two buttons hang
 * up or answer the call for phoneStr and then slide the banner away. setPhoneStr must run before a
 * tap, because onClick passes phoneStr to DefaultCallManager. It also fills the name and address
 * labels through two AsyncTasks, whose results arrive on the main thread. showView and hideView
 * slide the banner in from above and back out over 500 ms, using its own measured height, and
 * hideView leaves it GONE.
 */
package com.brivonia.phonecall;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class NoticeCallView extends RelativeLayout implements View.OnClickListener {
    TextView name;
    TextView address;
    TextView phone;
    /**
     * The number both buttons act on; null until setPhoneStr runs.
     */
    String phoneStr;

    public NoticeCallView(Context context) {
        super(context);
        initView();
    }

    public NoticeCallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoticeCallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout root's layout parameters are dropped before
        // it is added to this RelativeLayout; every constructor routes here, so each instance gets
        // the same tree and listeners.
        View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.notice_call_view, null);
        itemView.findViewById(R.id.phone_stop).setOnClickListener(this);
        itemView.findViewById(R.id.phone_up).setOnClickListener(this);
        name = itemView.findViewById(R.id.name);
        phone = itemView.findViewById(R.id.phone);
        address = itemView.findViewById(R.id.address);
        addView(itemView);
    }


    public void setPhoneStr(String phoneStr) {
        this.phoneStr = phoneStr;
        // The cast requires the view to be created with an Activity as its context, otherwise it
        // throws ClassCastException; both tasks capture the activity to reach its Application.
        Activity activity = (Activity) getContext();
        // 显示姓名
        new AsyncTask<Object, Integer, String>() {
            WeakReference<TextView> weakReference;

            @Override
            protected String doInBackground(Object... strings) {
                // The label is held weakly, so a task that finishes after the view is gone does
                // not keep it alive, and onPostExecute then skips the update.
                weakReference = new WeakReference<TextView>((TextView) strings[0]);
                PhoneCallActivity.CallItem callItem = new PhoneCallActivity.CallItem();
                callItem.phone = strings[1].toString();
                // Runs on a worker thread; a null result means the number has no match and is
                // shown as the fixed unknown-number text.
                return IPermissionPhoneCallStrategy.getInstance(activity.getApplication()).getResouceLisenter().getName(callItem);
            }

            @Override
            protected void onPostExecute(String nameInPhone) {
                super.onPostExecute(nameInPhone);
                if (weakReference.get() != null) {
                    if (nameInPhone == null) {
                        weakReference.get().setText("陌生号码");
                    } else {
                        weakReference.get().setText(nameInPhone);
                    }
                }
            }
        }.execute(name, phoneStr);

        // 显示归属地
        new AsyncTask<Object, Integer, String>() {
            WeakReference<TextView> weakReference;

            @Override
            protected String doInBackground(Object... objects) {
                weakReference = new WeakReference<TextView>((TextView) objects[0]);
                // The string that comes back is set on the address label as it is, in
                // onPostExecute on the main thread.
                return IPermissionPhoneCallStrategy.getInstance(activity.getApplication()).getResouceLisenter().getPhoneAddress(objects[1].toString());
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (weakReference.get() != null) {
                    weakReference.get().setText(s);
                }
            }
        }.execute(address, phoneStr);

    }


    /**
     * Expects a non-null str. Every "+86" and every space is stripped, and then only a non-empty
     * run of ASCII digits passes: "+86 138 0013 8000" becomes "13800138000" and returns true,
     * while "138-0013" or a lone "+86" return false.
     */
    public static final boolean isNumeric(String str) {
        str = str.replaceAll("\\+86", "").replaceAll(" ", "");
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        return str.matches("^[0-9]*$");
    }


    @Override
    public void onClick(View view) {
        // A click on any other view that reaches this listener only hides the banner.
        if (view.getId() == R.id.phone_stop) {
            // 挂断
            DefaultCallManager.getInst().disconnect(phoneStr);
        } else if (view.getId() == R.id.phone_up) {
            // 接听
            DefaultCallManager.getInst().answer(phoneStr);
        }
        this.hideView();
    }


    public void showView() {
        // A view not yet measured reports 0, so the slide then covers no distance; for a 200 px
        // banner it runs from y = -200 to 0.
        int height = this.getMeasuredHeight();
        Animation animation = new TranslateAnimation(0, 0, -height, 0);
        animation.setDuration(500);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Already made visible below, before the slide could begin.
                NoticeCallView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Fill-after holds the banner at its end position instead of snapping back when the
        // animation finishes.
        animation.setFillAfter(true);
        // A GONE view is not drawn, so its slide would never start: the banner is shown first.
        this.setVisibility(View.VISIBLE);
        this.setAnimation(animation);
        animation.startNow();
    }

    public void hideView() {
        int height = this.getMeasuredHeight();
        // Mirrors showView: from 0 up to -height, so the banner leaves through the top edge.
        Animation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(500);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                NoticeCallView.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.setAnimation(animation);
        animation.startNow();
    }
}
