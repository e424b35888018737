/*
 * Shows one page of the in-call screen for a single call, built from the fragment arguments: the
 * number, call type, call state and an optional start time stored under the number as key. The
 * view is inflated once and cached in rootView. initView fills in the number and location, looks
 * up the contact name on a worker thread, and uses the type and state to choose between the answer
 * button and the call menu. A one-second RxJava interval drives the elapsed-time labels. It starts
 * from the stored start time, from a tap on answer, or from a CallingNoticeTimeEvent while not yet
 * running, and stopTiming ends it in onDestroy or in the menu's back callback. Each "2" label
 * mirrors its first counterpart.
 */
package com.brivonia.phonecall;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telecom.Call;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneCallFragment extends Fragment implements View.OnClickListener {
    private String phoneNumber;
    private TextView tvCallNumberLabel;
    private TextView tvCallNumberLabel2;
    private TextView tvCallingTime;
    private TextView tvCallingTime2;
    private TextView tvCallNumber;
    private TextView tvCallNumber2;
    /**
     * Boxed, but filled by getInt, so it is 0 when the key is absent.
     */
    private Integer callType;
    View rootView;
    KeyBoardUIView keyBoardUIView;
    MenuView menuView;
    View tv_phone_hold_up;
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public static Call call;
    TimerHandler timerHandler;
    Disposable mTimingSubscription;
    /**
     * Call state from the arguments, -1 when the key is absent; compared against the Call.STATE_*
     * constants.
     */
    private int status;
    /**
     * Call start in System.currentTimeMillis milliseconds; 0 makes the next timer tick take the
     * current time.
     */
    private long callingTime;
    CallActiveReciver callActiveReciver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A pager can call onCreateView again on the same fragment; the cached rootView keeps
        // arguments, listeners, the receiver and the timer from being set up twice.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.phone_call_fragment, null);
            initData();
            initView();
            registerCallActive();
        }
        // The check is needed because this method may run more than once, while onDestroy
        // unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void registerCallActive() {
        callActiveReciver = new CallActiveReciver();
        // The action is the app's package name followed by this number, so each call's page
        // listens only for its own broadcasts; initData must already have set phoneNumber.
        getContext().registerReceiver(callActiveReciver, new IntentFilter(getContext().getPackageName() + phoneNumber));
    }

    private void unregisterCallActive() {
        // Null when onCreateView never ran for this instance.
        if (callActiveReciver != null) {
            getContext().unregisterReceiver(callActiveReciver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCallActive();
        stopTiming();
        EventBus.getDefault().unregister(this);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.err.println("setUserVisibleHint=" + phoneNumber + "    " + isVisibleToUser);
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (isVisibleToUser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (menuView != null) {
                menuView.setVisibility(View.VISIBLE);
                initData();
                // A ringing incoming call shows the answer button and hides the menu. An active
                // call shows the menu and hides the button.
                if (callType == PhoneCallService.CallType.CALL_IN && status == Call.STATE_RINGING) {
                    tv_phone_hold_up.setVisibility(View.VISIBLE);
                    tv_phone_hold_up.setOnClickListener(this);
                    menuView.setMenuVisible(View.INVISIBLE);
                } else {
                    if (status == Call.STATE_ACTIVE) {
                        menuView.setMenuVisible(View.VISIBLE);
                        tv_phone_hold_up.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    private void initData() {
        if (getArguments() != null) {
            // The Intent extra names serve only as bundle keys, for the number, call type and call
            // state.
            phoneNumber = getArguments().getString(Intent.EXTRA_PHONE_NUMBER);
            callType = getArguments().getInt(Intent.EXTRA_MIME_TYPES);
            status = getArguments().getInt(Intent.EXTRA_SHORTCUT_NAME, -1);
        }

    }

    private void initView() {
        tvCallNumberLabel = findViewById(R.id.tv_call_number_label);
        tvCallNumberLabel2 = findViewById(R.id.tv_call_number_label2);
        tvCallNumber = findViewById(R.id.tv_call_number);
        tvCallNumber2 = findViewById(R.id.tv_call_number2);
        tvCallingTime = findViewById(R.id.tv_phone_calling_time);
        tvCallingTime2 = findViewById(R.id.tv_phone_calling_time2);
        timerHandler = new TimerHandler(tvCallingTime, tvCallingTime2);
        tv_phone_hold_up = findViewById(R.id.tv_phone_hold_up);
        timerHandler.setPhone(phoneNumber);
        // The start time is stored under the phone number itself; -1 means none, and the timer
        // then waits for the answer tap or an event.
        long startTime = getArguments().getLong(phoneNumber, -1);
        if (startTime != -1) {
            callingTime = startTime;
            timer();
        }

        // This location lookup runs on the main thread, unlike the name lookup below.
        String phoneAddress = IPermissionPhoneCallStrategy.getInstance(getActivity().getApplication()).getResouceLisenter().getPhoneAddress(phoneNumber);
        tvCallNumber.setText(formatPhoneNumber(phoneNumber) + "  " + phoneAddress);
        PhoneCallActivity.CallItem callItem = new PhoneCallActivity.CallItem();
        callItem.phone = phoneNumber;
        // 获取读取通讯录权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS},
                    1);//自定义的code
        } else {
            getnameFromPhone();
        }
        tv_phone_hold_up.setVisibility(View.GONE);

        keyBoardUIView = findViewById(R.id.keyboardView);
        keyBoardUIView.setPhone(phoneNumber);
        menuView = findViewById(R.id.menuView);
        menuView.setPhone(phoneNumber);
        // Shared by the menu and the keypad: it stops the timer and finishes the hosting activity
        // unless that activity is already destroyed.
        MenuView.CallBack callBack = new MenuView.CallBack() {
            @Override
            public void back() {
                stopTiming();
                if (getActivity() != null) {
                    if (!getActivity().isDestroyed()) {
                        getActivity().finish();
                    }
                }
            }
        };
        menuView.setCallback(callBack);
        keyBoardUIView.setCallback(callBack);
        bohaopan = findViewById(R.id.bohaopan);
        actionBtn = findViewById(R.id.actionBtn);
        actionBtn.setVisibility(View.GONE);
        layout_2 = findViewById(R.id.layout);

        // The second labels copy the first ones now; getnameFromPhone copies the name label again
        // once the name arrives.
        tvCallNumber2.setText(tvCallNumber.getText().toString());
        tvCallNumberLabel2.setText(tvCallNumberLabel.getText());


        tv_phone_hold_up.setOnClickListener(this);
        // Same choice as in setUserVisibleHint; the active-state branch also passes "thjg_1" to
        // the resource listener's getPoint.
        if (callType == PhoneCallService.CallType.CALL_IN && status == Call.STATE_RINGING) {
            tv_phone_hold_up.setVisibility(View.VISIBLE);
            menuView.setMenuVisible(View.INVISIBLE);

        } else {
            if (status == Call.STATE_ACTIVE) {
                menuView.setMenuVisible(View.VISIBLE);
                tv_phone_hold_up.setVisibility(View.GONE);
                IPermissionPhoneCallStrategy.getInstance(getActivity().getApplication()).getResouceLisenter().getPoint("thjg_1");
            }
        }
        donghuasheze();
    }

    /**
     * 通话计时
     */
    boolean isStartRecodeTime = false;

    private void timer() {
        // The flag lets CallingNoticeTimeEvent skip starting a second timer.
        isStartRecodeTime = true;
        // interval emits its first tick after one second, so the label keeps its old text for that
        // second; ticks are delivered on the main thread because they update views.
        mTimingSubscription = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long tick) throws Exception {

                        if (callingTime == 0) {
                            callingTime = System.currentTimeMillis();
                        }
                        // Example: if callingTime is 125 000 ms before now, duration is 125 and
                        // the label reads 02:05.
                        int duration = (int) ((System.currentTimeMillis() - callingTime) / 1000);
                        String textCallingTime = getCallingTime(duration);
                        tvCallingTime.setText("通话中：" + textCallingTime);
                        tvCallingTime2.setText(tvCallingTime.getText().toString());
                    }
                });
    }


    private void stopTiming() {
        // Clearing the flag lets a later CallingNoticeTimeEvent start the timer again.
        isStartRecodeTime = false;
        if (mTimingSubscription != null && !mTimingSubscription.isDisposed()) {
            mTimingSubscription.dispose();
        }
        mTimingSubscription = null;
    }


    private void getnameFromPhone() {
        // The contact lookup runs on a new thread and stores its result in
        // DefaultCallManager.phoneNameHashmap before the label is set on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String nameOfCall = IPermissionPhoneCallStrategy.getInstance(getActivity().getApplication()).getResouceLisenter().getNameInPhone(phoneNumber);
                DefaultCallManager.phoneNameHashmap.put(phoneNumber, nameOfCall);
                // A number not in the contacts gives null, sent as "" because RxJava 2 takes no
                // null item.
                emitter.onNext(nameOfCall == null ? "" : nameOfCall);
            }
        }).doOnError(new Consumer<Throwable>() {

            @Override
            public void accept(final Throwable throwable) throws Exception {
            }

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(final String name) throws Exception {

                        // An empty result, which stands for a number with no contact, shows the
                        // fixed unknown-number text.
                        if (TextUtils.isEmpty(name)) {
                            tvCallNumberLabel.setText("陌生号码");
                        } else {
                            tvCallNumberLabel.setText(name);
                        }
                        tvCallNumberLabel2.setText(tvCallNumberLabel.getText());
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        // A failed lookup keeps the label as it is.
                    }

                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the lookup for request code 1 whatever grantResults hold, and only while the
        // fragment is attached.
        if (requestCode == 1 && isAdded()) {
            getnameFromPhone();
        }

    }


    /**
     * Registered in registerCallActive and unregistered in onDestroy; onReceive does nothing.
     */
    public class CallActiveReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    View bohaopan;
    View actionBtn;
    View layout_2;
    /**
     * bohaopan passes the menu and keypad to AnimationController.open and shows actionBtn when
     * that animation ends; actionBtn passes them to AnimationController.close and hides itself
     * when that animation ends.
     */
    private void donghuasheze() {
        bohaopan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationController.open(menuView, keyBoardUIView, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        actionBtn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationController.close(menuView, keyBoardUIView, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        actionBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

    }

    private <V extends View> V findViewById(int id) {
        // The caller's declared type decides the type, and a mismatch throws ClassCastException
        // at the assignment.
        return rootView.findViewById(id);
    }

    /**
     * 格式化手机号
     */
    public static String formatPhoneNumber(String phoneNumber) {
        // Same 3-4-4 split as in NoticeUtils but with dashes: "13800138000" becomes
        // "138-0013-8000"; any other length, an empty string or null comes back unchanged.
        if (!TextUtils.isEmpty(phoneNumber)
                && phoneNumber.length() == 11) {
            return phoneNumber.substring(0, 3)
                    + "-" + phoneNumber.substring(3, 7)
                    + "-" + phoneNumber.substring(7);
        } else {
            return phoneNumber;
        }
    }


    @Override
    public void onClick(View v) {
        // Answering hands the call to DefaultCallManager, replaces the button with the menu and
        // starts counting from this moment.
        if (tv_phone_hold_up.getId() == v.getId()) {
            menuView.setMenuVisible(View.VISIBLE);
            DefaultCallManager.getInst().answer(phoneNumber);
            v.setVisibility(View.GONE);
            callingTime = System.currentTimeMillis();
            timer();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallingNoticeTimeEvent(CallingNoticeTimeEvent event) {
        // Ignored while the timer is already running or the fragment is detached; event.time is
        // used like the System.currentTimeMillis values in timer.
        if (!isStartRecodeTime) {
            if (isAdded()) {
                callingTime = event.time;
                timer();
            }
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Posts to the main looper's queue, so the runnable runs later even when called from the
        // main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 获取通话时间
     */
    private static String getCallingTime(int duration) {
        // Minutes never wrap into hours: 3725 s gives 62:05 and 6000 s gives 100:00.
        int m = duration / 60;
        int s = duration % 60;
        return (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
    }


    /**
     * Holds the two time labels through weak references and tracks started and stopped flags; stop
     * and dispatchMessage both lock on the handler itself.
     */
    public static class TimerHandler extends Handler {
        private int callingTime = 1;
        private boolean STOP = false;
        private boolean IS_START = false;
        public static final int CONTINUE = 1;//继续
        public static final int END = 2;//结束
        WeakReference<TextView> weakReference;
        WeakReference<TextView> weakReference2;
        private String phone;
        private long startTime;

        public TimerHandler(TextView tvCallingTime, TextView tvCallingTime2) {
            weakReference = new WeakReference<>(tvCallingTime);
            weakReference2 = new WeakReference<>(tvCallingTime2);
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == CONTINUE) {
                synchronized (this) {
                    if (STOP) {
                        return;
                    }
                }
            }
        }


        public void start() {
            IS_START = true;
            // Queues one CONTINUE message on this handler's looper.
            sendEmptyMessage(CONTINUE);//发送启用消息
        }

        public void stop() {
            // Sets both flags under the lock and clears only the first label's reference.
            synchronized (this) {
                IS_START = false;
                STOP = true;
                if (weakReference != null) {
                    weakReference.clear();
                }
            }
        }

        public boolean isStarting() {
            return IS_START;
        }
    }


    /**
     * 判断是否为数字
     */
    public static final boolean isNumeric(String str) {
        // Same rule as NoticeCallView.isNumeric: str must be non-null, and after "+86" and spaces
        // are removed it must be non-empty digits, so "+86 10086" returns true and " " returns
        // false.
        str = str.replaceAll("\\+86", "").replaceAll(" ", "");
        if (str == null || "".equals(str.trim())) {
            return false;
        }

        return str.matches("^[0-9]*$");
    }

}
