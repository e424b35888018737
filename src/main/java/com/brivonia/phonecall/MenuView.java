/*
 * Builds the in-call control panel of hang-up, mute, record, speakerphone, hold and add-call
 * buttons sharing one click handler. That handler first drops a repeat tap on the same button
 * within 1.5 seconds, then sends record and speaker taps through a permission check before acting.
 * Every action changes state held in DefaultCallManager or MRecorder and then calls initState,
 * which redraws all icons from that state, so the icons follow the managers rather than local
 * flags. Permission requests and recording cast the context to Activity, and hold and hang-up need
 * setPhone and setCallback first.
 */
package com.brivonia.phonecall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorrito.universalwifi.toastlib.ToastLib;

import java.util.HashMap;

public class MenuView extends LinearLayout implements View.OnClickListener {
    ImageView loudvolume;
    ImageView recording;
    ImageView holdOn;
    String phone;
    /**
     * Called on hang-up before the call is disconnected, so it must be set before that button is
     * used.
     */
    CallBack callback;
    View tempView;
    ImageView muteBtn;
    ImageView addCall;
    View line1;//分割线
    View line2;//分割线
    /**
     * Opens the app's permission settings when the record or speaker permission cannot be
     * requested in the dialog.
     */
    PermissionPageUtils permissionPageUtils;
    long lastClickTime = 0;
    /**
     * Maps a view id, as a string, to the time of its last accepted tap; rejected taps leave the
     * entry unchanged.
     */
    HashMap<String, Long> clickHasMap = new HashMap<>();

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    public MenuView(Context context) {
        super(context);
        initView();
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private void initView() {
        System.err.println(getContext() == null);
        // The menu layout is inflated with no parent and added with default params; this panel is
        // set to vertical so it stacks the content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.menuview, null);
        setOrientation(VERTICAL);
        addView(view);
        permissionPageUtils = new PermissionPageUtils(getContext());
        loudvolume = findViewById(R.id.loudvolume);
        recording = findViewById(R.id.recording);
        muteBtn = findViewById(R.id.MuteBtn);
        holdOn = findViewById(R.id.holdOn);
        addCall = findViewById(R.id.addCall);
        findViewById(R.id.tv_phone_hang_up).setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        recording.setOnClickListener(this);
        loudvolume.setOnClickListener(this);
        holdOn.setOnClickListener(this);
        findViewById(R.id.addCall).setOnClickListener(this);
        // initState needs API 23, so on older versions the icons keep their layout defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initState();
        }
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
    }

    public void openAnimation(Animation.AnimationListener animationListener) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(animationListener);
        startAnimation(animationSet);
    }

    public void closeAnimation(Animation.AnimationListener animationListener) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(animationListener);
        startAnimation(animationSet);
    }

    /**
     * Handles only record and speaker taps, running the action when the permission is already
     * granted; otherwise it asks for it or opens settings, and the user has to tap again after
     * granting.
     */
    private void kaishi(View v) {
        this.tempView = v;
        // Recording needs API 23 here; on older versions this tap does nothing.
        if (v.getId() == R.id.recording) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    // No rationale after an earlier request means the user chose not to be asked
                    // again; a first request also has no rationale, so it asks.
                    if (!ActivityCompat.
                            shouldShowRequestPermissionRationale((Activity) getContext(),
                                    Manifest.permission.RECORD_AUDIO)
                            && SPUtils.getBoolean(getContext(), "record_audio_asked", false)) {
                        // 用户已经决绝授予权限
                        // 提示用户到设置里面 去设置当前权限
                        System.err.println("用户彻底拒绝授予权限，一般会提示用户进入设置权限界面");
                        // Settings opens only when no rationale is offered and a request was made
                        // before, which is recorded in SPUtils under record_audio_asked.
                        permissionPageUtils.jumpPermissionPage();
                    } else {
                        System.err.println("用户未彻底拒绝授予权限");
                        // The flag is stored before the request, so the next denied tap without a
                        // rationale goes to settings instead of asking again.
                        SPUtils.put(getContext(), "record_audio_asked", true);
                        ActivityCompat.requestPermissions((Activity) getContext(),
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                1);
                    }

                } else {
                    luyin(v);
                }
            }
        } else if (v.getId() == R.id.loudvolume) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.MODIFY_AUDIO_SETTINGS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The branch runs the other way from recording: here settings opens when a
                    // rationale is offered, and a request code 2 dialog is shown when it is not.
                    if (ActivityCompat.
                            shouldShowRequestPermissionRationale((Activity) getContext(),
                                    Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
                        // 用户已经决绝授予权限
                        // 提示用户到设置里面 去设置当前权限
                        System.err.println("用户彻底拒绝授予权限，一般会提示用户进入设置权限界面");
                        permissionPageUtils.jumpPermissionPage();

                    } else {
                        System.err.println("用户未彻底拒绝授予权限");
                        ActivityCompat.requestPermissions((Activity) getContext(),
                                new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS},
                                2);
                    }

                } else {
                    mianti(v);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void luyin(final View v) {

        boolean isRecording = MRecorder.isRecording.get();
        Log.e(getClass().getSimpleName(), "isRecording=" + isRecording);
        if (!isRecording) {
            //开始录音
            MRecorder.isRecording.set(true);
            MRecorder
                    .getInstance()
                    .setApplication(((Activity) getContext()).getApplication())
                    .setCallBack(new AudioRecorderService.CallBack() {

                        @Override
                        public void callback(boolean isSuccess) {


                        }
                    })
                    .startRecord(phone);
        } else {
            //关闭录音
            MRecorder.isRecording.set(false);
            MRecorder.getInstance().stopRecord();
        }
        // Redraws every icon, not only the record one, from the current managers.
        initState();


    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void mianti(final View v) {
        boolean isSpeak = DefaultCallManager.getInst().isSpeakPhoneOn();
        DefaultCallManager.getInst().setSpeakPhoneOn(!isSpeak);
        initState();


    }

    @Override
    public void onClick(final View v) {
        // Throttles per button: a tap at 10000 ms then 11200 ms is rejected as 1200 < 1500 and
        // keeps the old time, so a tap at 11600 ms passes.
        if (clickHasMap.containsKey(Integer.toString(v.getId()))) {
            long last = clickHasMap.get(Integer.toString(v.getId()));
            if (System.currentTimeMillis() - last < 1500) {
                ToastLib.showShortBottomToast(getContext(), "不要频繁点击");
                return;
            }
        }
        clickHasMap.put(Integer.toString(v.getId()), System.currentTimeMillis());
        // Runs before the checks below; for buttons other than record and speaker it does nothing
        // but store the view.
        kaishi(v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (v.getId() == R.id.MuteBtn) {
                DefaultCallManager.getInst().setMicrophoneMute(
                        !DefaultCallManager.getInst().isMicrophoneMute());
                initState();
            }
        }
        if (v.getId() == R.id.addCall) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DefaultCallManager.getInst().addOneMoreCall();
            }
        } else if (v.getId() == R.id.holdOn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The instanceof check limits hold toggling to the ImageView with this id.
                if (v instanceof ImageView) {
                    boolean hold = DefaultCallManager.getInst().isHold(phone);
                    Log.e(getClass().getSimpleName(), "hold1=" + hold);
                    // Asks the manager for the current hold state of this call and sets the
                    // opposite, so hold and resume share one button.
                    DefaultCallManager.getInst().hold(phone, !hold);
                    initState();
                }
            }
        } else if (v.getId() == R.id.tv_phone_hang_up) {
            // Unlike the keypad's hang-up, the callback runs before disconnect here.
            callback.back();
            DefaultCallManager.getInst().disconnect(phone);
            // Shared audio state is reset only when no calls remain, so ending one of two calls
            // keeps mute, speaker and recording.
            if (DefaultCallManager.getInst().getCurrentCallSize() == 0) {
                if (MRecorder.isRecording.get()) {
                    MRecorder.isRecording.set(false);
                    MRecorder.getInstance().stopRecord();

                }
                if (DefaultCallManager.getInst().isSpeakPhoneOn()) {
                    DefaultCallManager.getInst().setSpeakPhoneOn(false);
                }
                if (DefaultCallManager.getInst().isMicrophoneMute()) {
                    DefaultCallManager.getInst().setMicrophoneMute(false);
                }
            }
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initState() {
        boolean isMute = DefaultCallManager.getInst().isMicrophoneMute();
        this.muteBtn.setImageResource(isMute ? R.mipmap.mute_select : R.mipmap.mute_unselect);
        boolean isSpeak = DefaultCallManager.getInst().isSpeakPhoneOn();
        this.loudvolume.setImageResource(isSpeak ? R.mipmap.hands_free_select : R.mipmap.hands_free);
        boolean isRecoding = MRecorder.isRecording.get();
        this.recording.setImageResource(isRecoding ? R.mipmap.sound_recording_select : R.mipmap.sound_recording);
        boolean hold = DefaultCallManager.getInst().isHold(phone);
        Log.e(getClass().getSimpleName(), "hold2=" + hold);
        this.holdOn.setImageResource(hold ? R.mipmap.keep_select : R.mipmap.keep);
        int size = DefaultCallManager.getInst().getCurrentCallSize();
        // Two or more current calls grey out and disable add-call; with one call it stays enabled.
        if (size >= 2) {
            addCall.setImageResource(R.mipmap.add_call_gray);
            addCall.setEnabled(false);
        } else {
            addCall.setImageResource(R.mipmap.addcall_select);
            addCall.setEnabled(true);
        }
    }

    public interface CallBack {
        void back();
    }

    /**
     * Shows or hides the two divider lines only; the buttons keep their own visibility.
     */
    public void setMenuVisible(int visibility) {
        line1.setVisibility(visibility);
        line2.setVisibility(visibility);
    }
}
