/*
 * Runs a full-screen in-call screen that shows one PhoneCallFragment per phone number in
 * R.id.framlayout and lists the other calls in a RecyclerView. Static launch helpers pack the
 * number, call type and status into intent extras. onCreate and createFragment read those extras
 * back, so the activity's own intent is the handoff: setIntentCallItem must run before
 * createFragment. Call changes arrive over EventBus as CallItem events, and changeItem routes them
 * by status to add, hold, swap or remove calls. It works on three shared pieces of state:
 * fragmentHashMap keyed by number, callItemArrayList for background calls, and currentCallItem for
 * the call in front. A proximity sensor listener takes and drops a screen-off wake lock between
 * onResume and onPause.
 */
package com.brivonia.phonecall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.brivonia.permission.FloatWindowManager;
import com.brivonia.permission.ShowWindowManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, and acts as its own proximity
 * SensorEventListener while resumed.
 */
public class PhoneCallActivity extends FragmentActivity implements SensorEventListener {
    /**
     * A status value outside the telecom Call.STATE_* range; an event whose status equals it makes
     * changeItem call closeFragment instead of a call-state branch.
     */
    public static final int REMOVE_FRAGMENT = -100;
    NoticeCallView noticeCallView;
    RecyclerView recyclerView;
    CallAdapter callAdapter;
    /**
     * Background calls shown in the side list, normally every call except currentCallItem;
     * CallAdapter reads this list directly, so each change is followed by notifyDataSetChanged.
     */
    ArrayList<CallItem> callItemArrayList = new ArrayList<>();
    /**
     * One fragment per phone number; createFragment reuses an entry when the number is already a
     * key instead of adding a second fragment.
     */
    HashMap<String, PhoneCallFragment> fragmentHashMap = new HashMap<>();
    /**
     * The call whose fragment is in front; reassigned by createFragment, changeItemFromList, the
     * disconnect branch and the delayed restore runnables.
     */
    CallItem currentCallItem;
    /**
     * True only between onResume and onPause; static, so it can be read without an instance.
     */
    public static boolean isActive = false;
    public static Call call = null;
    AlertDialog alertDialog;
    /**
     * Static, so the 1 written by a destroyed instance's onDestroy is still seen by the next
     * instance's restartActivity.
     */
    public static int STAUS = 0;
    /**
     * The keyguard lock dropped in onCreate, kept so onDestroy can bring the lock screen back.
     */
    KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Event and list entry for one call; status holds a telecom Call.STATE_* value, -1 when the
     * intent carried none, or REMOVE_FRAGMENT, and callType is compared with
     * PhoneCallService.CallType constants.
     */
    public static class CallItem implements Serializable {
        public String name;
        public String phone;
        public Integer callType;
        public int status;
        public long callingTime;//呼入时间
        public String time;
        public boolean ishold;
    }

    /**
     * Reuses standard extra keys as slots: EXTRA_MIME_TYPES for type, EXTRA_PHONE_NUMBER for
     * number, EXTRA_SHORTCUT_NAME for status; getIntentCallItem and setIntentCallItem use the same
     * keys, so all three must change together. NEW_TASK lets this start from a non-activity
     * context.
     */
    public static void actionStart(Context context, String phone, int callType, int status) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, phone);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, status);
        NotificationUtil.notification(intent, context);
        context.startActivity(intent);
    }

    /**
     * Same extras as actionStart, taken from the fields of a CallItem instead of separate
     * arguments.
     */
    public static void startActivity(Context context, CallItem callItem) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, callItem.callType);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, callItem.phone);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, callItem.status);
        NotificationUtil.notification(intent, context);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, CallItem callItem, String path) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, callItem.callType);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, callItem.phone);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, callItem.status);
        // The key joins "videoPath" with the number, so createFragment finds the path only with
        // the same concatenation; a ringing incoming call with a non-empty path gets no fragment.
        intent.putExtra("videoPath" + callItem.phone, path);
        NotificationUtil.notification(intent, context);
        context.startActivity(intent);
    }

    /**
     * Carries no call extras, only FLAG 100, which restartActivity checks before rebuilding the
     * screen from the calls DefaultCallManager still holds.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FLAG", 100);
        NotificationUtil.notification(intent, context);
        context.startActivity(intent);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.err.println("TelephonyManager PhoneCallActivity "+this.toString());
        //把这个activity保存在栈中
        ActivityStack.getInstance().addActivity(PhoneCallActivity.this);
        // Runs before setContentView, while the window content has not been inflated yet.
        PhoneCallActivity.setTransparent(PhoneCallActivity.this);
        // Lets the call screen wake the display, keep it on, and appear above the lock screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        //初始化距离传感器和熄屏锁
        initWakeLock();
        System.err.println("---->0");
        // Any failure here is swallowed and leaves keyguardLock null, which onDestroy checks
        // before re-enabling.
        try {
            KeyguardManager km =
                    (KeyguardManager) this.getSystemService(this.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("");
            kl.disableKeyguard();
            keyguardLock = kl;
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only on M and later; the hold and clear calls on the manager elsewhere carry the
            // same version guard.
            DefaultCallManager.getInst().setApplication(getApplication());
        }
        System.err.println("---->7");
        // From here until onDestroy, CallItem events posted to the default bus reach changeItem on
        // the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_phone_call);
        System.err.println("---->8");
        initView();
        // Missing extras give a null phone and -1 for both type and status.
        currentCallItem = getIntentCallItem();
        System.err.println("---2>" + currentCallItem.phone + " type=" + currentCallItem.callType + "  status-" + currentCallItem.status);
        // An ACTION_VIEW launch without a number has no call to show, so the activity finishes
        // before any fragment or list work.
        if (Intent.ACTION_VIEW.equalsIgnoreCase(getIntent().getAction())) {//打开系统通话记录
            if (currentCallItem.phone == null || currentCallItem.phone.equals("")) {
                Log.e(this.getClass().getSimpleName(), "currentCallItem.phone is null or blank, " +
                        "activity finished and returned!!!");
                finish();
                return;
            }
        }
        // When the intent has no status (-1) and the manager holds the number, the full item is
        // looked up by number and written back into the intent. That way createFragment sees the
        // real type and status.
        if(!TextUtils.isEmpty(currentCallItem.phone) && currentCallItem.status==-1
                && DefaultCallManager.getInst().getCallItemList().containsKey(currentCallItem.phone)){
            CallItem callItem = DefaultCallManager.getInst().getCallItemList().get(currentCallItem.phone);
            System.err.println("---1>" + callItem.phone + " type=" + callItem.callType + "  status-" + callItem.status);
            setIntentCallItem(callItem);
        }
        // createFragment decides from the intent extras, which the block above may just have
        // rewritten.
        createFragment(9);
        System.err.println("---->9");
        // For a FLAG 100 launch after a destroy, this rewrites the intent and calls createFragment
        // again with the active call.
        restartActivity();
        IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().getPoint("121");
        // A call waiting for its phone account starts SIM selection on Lollipop and later.
        if(currentCallItem.status==Call.STATE_SELECT_PHONE_ACCOUNT && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            System.err.println("------M---->1");
            // The boolean result is not used here; isMultiSim itself opens the SIM dialog or asks
            // for the phone-state permission.
            isMultiSim(this);
        }
    }

    /**
     * The selected index is kept in yourChoice and, on confirm, used as a position in the
     * call-capable account list; if the user confirms without tapping, the previous yourChoice
     * stands, initially 0.
     */
    private void showSingleChoiceDialog() {
        final String[] items = {"卡1", "卡2"};
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("选择");
        // 第二个参数是默认选项，此处设置为0
        singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                yourChoice = which;
            }
        });
        singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // call reads the account list through an M-only API, hence the guard.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    call(PhoneCallActivity.this, yourChoice, currentCallItem.phone);
                }
            }
        });
        singleChoiceDialog.show();
    }

    /**
     * A field so the anonymous dialog listeners can write it and the confirm listener can read it
     * later.
     */
    int yourChoice = 0;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean isMultiSim(Context context) {
        boolean multiSim = false;
        TelecomManager telecomManager = ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE));
        if (telecomManager != null) {
            List<PhoneAccountHandle> phoneAccountsList = null;
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1234 brings the user back through onRequestPermissionsResult, which
                // opens the SIM dialog on grant without counting accounts again.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1234);
            } else {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    phoneAccountsList = telecomManager.getCallCapablePhoneAccounts();
                }
                if (phoneAccountsList != null && phoneAccountsList.size() >= 2) {
                    multiSim = true;
                }
                if (multiSim) {
                    showSingleChoiceDialog();
                }
            }
        }
        return multiSim;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void call(Context context, int slotIndex, String phone) {
        TelecomManager telecomManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            telecomManager = ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE));
        }
        if (telecomManager != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            List<PhoneAccountHandle> phoneAccountsList = telecomManager.getCallCapablePhoneAccounts();
            // An index past the list end, such as 1 with one account, or a missing call, throws
            // and is swallowed, so the call stays waiting for an account.
            try {
                DefaultCallManager.getInst().getCallFromId(currentCallItem.phone).phoneAccountSelected(phoneAccountsList.get(slotIndex),true);
            }catch (Exception e){
            }
        }
    }

    /**
     * Used to register the proximity listener in onResume and unregister it in onPause.
     */
    private SensorManager sensorManager;
    private PowerManager localPowerManager = null;
    /**
     * Created once in initWakeLock and released and nulled in releaseWakeLock; onSensorChanged
     * acquires and releases it in between.
     */
    private PowerManager.WakeLock localWakeLock = null;

    @SuppressLint("InvalidWakeLockTag")
    private void initWakeLock() {
        try {
            sensorManager = (SensorManager) this.getSystemService(this.SENSOR_SERVICE);
            localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            localWakeLock = this.localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "hahaha");
        } catch (Exception e) {
        }
    }

    /**
     * Nulling the field after release means later sensor events throw inside onSensorChanged's try
     * and are ignored.
     */
    private void releaseWakeLock() {
        try {
            if (localWakeLock != null) {
                localWakeLock.release();
                localWakeLock = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Proximity events flow only while the screen is resumed; onPause removes the
            // listener.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
        }
        isActive = true;
        Log.e(this.getClass().getSimpleName(), "onResume isactive=" + isActive);
        // The full screen is visible again, so both floating windows are dismissed; onStop may
        // show one again.
        FloatWindowManager.getInstance().dismissWindow();
        ShowWindowManager.getInstance().dismissWindow();
    }

    @Override
    protected void onPause() {
        // Stops proximity events while the activity is not in the foreground.
        sensorManager.unregisterListener(this);
        super.onPause();
        isActive = false;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        try {
            float[] values = sensorEvent.values;
            if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                if (values[0] == 0.0) {
                    if (localWakeLock.isHeld()) return;
                    localWakeLock.acquire();
                } else {
                    if (!localWakeLock.isHeld()) return;
                    // Turning reference counting off makes this single release drop the lock
                    // whatever number of acquires came before.
                    localWakeLock.setReferenceCounted(false);
                    localWakeLock.release();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DefaultCallManager.getInst().getCurrentCallSize() != 0) {
            if (FloatWindowManager.getInstance().checkPermission(this)) {
                FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
            }
        } else {
            FloatWindowManager.getInstance().clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!FloatWindowManager.getInstance().checkPermission(this)) {
                FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
            } else {
                PhoneCallActivity.this.moveTaskToBack(true);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire();
            wl.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeItem(CallItem callItem) {
        if (callItem.status == Call.STATE_DISCONNECTED) {
            // Closes the switch-confirmation dialog the adapter may have opened for a dialing
            // call.
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            boolean has = false;
            CallItem listedItem = null;
            // Matches by number, and the last matching entry is the one removed.
            for (CallItem item : callItemArrayList) {
                if (item.phone.equals(callItem.phone)) {
                    listedItem = item;
                    has = true;
                }
            }

            if (has) {
                callItemArrayList.remove(listedItem);
                callAdapter.notifyDataSetChanged();
            }
            boolean needVisible = true;
            if (fragmentHashMap.containsKey(callItem.phone)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                PhoneCallFragment fragment = fragmentHashMap.remove(callItem.phone);
                fragmentTransaction.remove(fragment);

                // With one call left, the single key is shown, taken off hold and made current,
                // and the side list is emptied, so no delayed restore is needed.
                if (fragmentHashMap.size() == 1) {
                    Set<String> callitems = fragmentHashMap.keySet();
                    Iterator<String> it = callitems.iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        PhoneCallFragment visiblefragment = fragmentHashMap.get(key);
                        fragmentTransaction.show(visiblefragment);

                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            DefaultCallManager.getInst().hold(visiblefragment.getPhoneNumber(),false);//关闭保持
                        }
                        for (CallItem item : callItemArrayList) {
                            if (item.phone.equals(visiblefragment.getPhoneNumber())) {
                                //在这拿出来 并展示 回调activity也会改成前台的
                                currentCallItem = item;
                            }
                        }
                        callItemArrayList.clear();
                        callAdapter.notifyDataSetChanged();
                    }
                    needVisible = false;
                }
                // If the number had no fragment, needVisible stays true and the delayed restore
                // below still runs.
                fragmentTransaction.commitAllowingStateLoss();
            }
            if (needVisible) {
                // Waits 100 ms before reading the fragment manager. It takes the fragment reported
                // for R.id.framlayout; if its number is in the list, that entry becomes current,
                // leaves the list, and the fragment is shown. Example: fragments A, B, C with list
                // [B, C]; C disconnects, A and B remain, so this restore runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.framlayout);
                            String phone = "";
                            if (topFragment instanceof PhoneCallFragment) {
                                phone = ((PhoneCallFragment) topFragment).getPhoneNumber();
                            }
                            if (callItemArrayList.size() > 0) {
                                for (CallItem item : callItemArrayList) {
                                    if (item.phone.equals(phone)) {
                                        currentCallItem = item;
                                        break;
                                    }
                                }
                                callItemArrayList.remove(currentCallItem);
                                callAdapter.notifyDataSetChanged();
                                FragmentTransaction ftran = getSupportFragmentManager().beginTransaction();
                                ftran.show(topFragment);
                                ftran.commitAllowingStateLoss();
                            }
                        }
                    }
                }, 100);

            }
            // Checked after the transaction; with no fragments left the manager is cleared on M
            // and later, and the activity leaves the foreground and finishes.
            if (fragmentHashMap.size() == 0) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    DefaultCallManager.getInst().clear();//断开所有的后 释放wakelock
                }
                PhoneCallActivity.this.moveTaskToBack(true);
                this.finish();
            }
        } else if (callItem.status == Call.STATE_ACTIVE && callItem.callType == PhoneCallService.CallType.CALL_IN) {
            // A different number means a second call was answered: the old front call, with its
            // resolved name, moves to the list and the intent switches to the new call before
            // createFragment shows it.
            if (!currentCallItem.phone.equals(callItem.phone)) {
                currentCallItem.name = IPermissionPhoneCallStrategy.getInstance(getApplication())
                        .getResouceLisenter().getName(currentCallItem);
                callItemArrayList.add(currentCallItem);
                setIntentCallItem(callItem);
                callAdapter.notifyDataSetChanged();
            } else {
                // Same number: only the status in the intent is refreshed, so createFragment
                // rebuilds the existing fragment's arguments.
                setIntentCallItem(callItem);
            }
            createFragment(4);
        } else if (callItem.status == Call.STATE_RINGING && callItem.callType == PhoneCallService.CallType.CALL_IN) {
            // A ringing incoming call only raises noticeCallView with the number; no fragment is
            // made until it turns active.
            noticeCallView.setPhoneStr(callItem.phone);
            noticeCallView.showView();
        } else if (callItem.status == Call.STATE_HOLDING) {//正在通话中的电话
            boolean alreadyListed = false;
            // The number check keeps a call that reports holding more than once from being listed
            // twice, and the front call is never added.
            for (CallItem localCallItem : callItemArrayList) {
                if (localCallItem.phone.equals(callItem.phone)) {
                    alreadyListed = true;
                }
            }
            if (currentCallItem != null && !alreadyListed && !currentCallItem.phone.equals(callItem.phone)) {
                callItem.name = IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().getName(callItem);
                callItemArrayList.add(callItem);
            }
            callAdapter.notifyDataSetChanged();
        } else if (callItem.status == Call.STATE_DIALING) {
            // The front call's own dialing event is ignored, so only a new outgoing call goes past
            // this point.
            if (this.currentCallItem.phone.equals(callItem.phone)) {
                return;
            }
            // The front call is named, listed and put on hold, and then the new dialing call
            // becomes the front through the intent and createFragment.
            currentCallItem.name = IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().getName(currentCallItem);
            callItemArrayList.add(currentCallItem);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DefaultCallManager.getInst().hold(currentCallItem.phone, true);//打开保持
            }
            callAdapter.notifyDataSetChanged();
            setIntentCallItem(callItem);
            createFragment(1);
        } else if (callItem.status == REMOVE_FRAGMENT) {
            closeFragment(callItem);
        }
    }

    /**
     * Reads the three launch extras; name is left null and callingTime 0, and absent type or
     * status default to -1.
     */
    private CallItem getIntentCallItem() {
        String phone = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        Integer callType = getIntent().getIntExtra(Intent.EXTRA_MIME_TYPES, -1);
        int status = getIntent().getIntExtra(Intent.EXTRA_SHORTCUT_NAME, -1);
        CallItem callItem = new CallItem();
        callItem.phone = phone;
        callItem.callType = callType;
        callItem.status = status;
        return callItem;
    }


    /**
     * Overwrites only the three call extras on the activity's own intent; the video path and
     * start-time extras stay as they were.
     */
    private void setIntentCallItem(CallItem callItem) {
        if (callItem == null) {
            return;
        }
        getIntent().putExtra(Intent.EXTRA_PHONE_NUMBER, callItem.phone);
        getIntent().putExtra(Intent.EXTRA_MIME_TYPES, callItem.callType);
        getIntent().putExtra(Intent.EXTRA_SHORTCUT_NAME, callItem.status);
    }

    private void createFragment(int status) {
        // The decision comes from the intent extras, so callers rewrite the intent first.
        CallItem intentCallItem = getIntentCallItem();
        System.err.println("---->1");
        // A fragment is built only for an outgoing call, an active call or a ringing incoming call.
        // A ringing incoming call with a video path gets no fragment here.
        if (intentCallItem.callType == PhoneCallService.CallType.CALL_OUT || intentCallItem.status == Call.STATE_ACTIVE || (intentCallItem.callType == PhoneCallService.CallType.CALL_IN && intentCallItem.status == Call.STATE_RINGING)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Looked up with the same "videoPath" plus number key that startActivity with a path
            // writes.
            String videoPath = getIntent().getStringExtra("videoPath" + intentCallItem.phone);
            if (intentCallItem.callType == PhoneCallService.CallType.CALL_IN && intentCallItem.status == Call.STATE_RINGING && !TextUtils.isEmpty(videoPath)) {
                System.err.println("---->2");
            } else {
                System.err.println("---->3");
                if (fragmentHashMap.containsKey(intentCallItem.phone)) {
                    PhoneCallFragment fragment = fragmentHashMap.get(intentCallItem.phone);
                    Bundle bundle = new Bundle();
                    bundle.putString(Intent.EXTRA_PHONE_NUMBER, intentCallItem.phone);
                    bundle.putSerializable(Intent.EXTRA_MIME_TYPES, intentCallItem.callType);
                    bundle.putSerializable(Intent.EXTRA_SHORTCUT_NAME, intentCallItem.status);
                    // The start time is stored under the bare phone number as key; restartActivity
                    // writes callingTime there so the fragment receives it.
                    long startTime = getIntent().getLongExtra(intentCallItem.phone, -1);
                    if (startTime != -1) {
                        bundle.putLong(intentCallItem.phone, startTime);
                    }
                    fragment.setArguments(bundle);
                    PhoneCallFragment currentFragment = fragmentHashMap.get(currentCallItem.phone);
                    // Already in front: only the visibility hint is set, and the method returns
                    // before commit, so the transaction is dropped and currentCallItem is left as
                    // it was.
                    if (currentFragment == fragment) {
                        currentFragment.setUserVisibleHint(true);
                        return;
                    }
                    if (currentCallItem != null) {
                        currentFragment.setUserVisibleHint(false);
                        transaction.hide(currentFragment);
                    }
                    System.err.println("---->4");
                    transaction.show(fragment);
                    fragment.setUserVisibleHint(true);
                } else {
                    // First time for this number: a new fragment is added to R.id.framlayout and
                    // recorded in fragmentHashMap under the number.
                    PhoneCallFragment fragment = new PhoneCallFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Intent.EXTRA_PHONE_NUMBER, intentCallItem.phone);
                    bundle.putSerializable(Intent.EXTRA_MIME_TYPES, intentCallItem.callType);
                    bundle.putSerializable(Intent.EXTRA_SHORTCUT_NAME, intentCallItem.status);
                    long startTime = getIntent().getLongExtra(intentCallItem.phone, -1);
                    if (startTime != -1) {
                        bundle.putLong(intentCallItem.phone, startTime);
                    }
                    System.err.println("---->6");
                    fragment.setArguments(bundle);
                    fragmentHashMap.put(intentCallItem.phone, fragment);
                    transaction.add(R.id.framlayout, fragment);
                    fragment.setUserVisibleHint(true);
                }
                transaction.commitAllowingStateLoss();
                // currentCallItem becomes the fresh object rebuilt from the intent, which carries
                // no name.
                currentCallItem = intentCallItem;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void closeFragment(CallItem callItem) {
        boolean visible = true;
        if (fragmentHashMap.containsKey(callItem.phone)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PhoneCallFragment fragment = fragmentHashMap.remove(callItem.phone);
            transaction.remove(fragment);
            if (fragmentHashMap.size() == 1) {
                Set<String> fragments = fragmentHashMap.keySet();
                for (String key : fragments) {
                    PhoneCallFragment remainingFragment = fragmentHashMap.get(key);
                    transaction.show(remainingFragment);
                }
                visible = false;
            } else {
                visible = true;
            }
            transaction.commitAllowingStateLoss();
        }
        if (visible) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.framlayout);
                        String phone = "";
                        if (topFragment instanceof PhoneCallFragment) {
                            phone = ((PhoneCallFragment) topFragment).getPhoneNumber();
                        }
                        if (callItemArrayList.size() > 0) {
                            for (CallItem item : callItemArrayList) {
                                if (item.phone.equals(phone)) {
                                    currentCallItem = item;
                                    break;
                                }
                            }
                            callItemArrayList.remove(currentCallItem);
                            callAdapter.notifyDataSetChanged();
                            FragmentTransaction ftran = getSupportFragmentManager().beginTransaction();
                            ftran.show(topFragment);
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                // The call brought to the front is taken off hold.
                                DefaultCallManager.getInst().hold(phone,false);
                            }
                            ftran.commitAllowingStateLoss();
                        }
                    }
                }
            }, 100);

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void changeItemFromList(CallItem callItem) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragmentHashMap.get(currentCallItem.phone));
        transaction.show(fragmentHashMap.get(callItem.phone));
        transaction.commitAllowingStateLoss();
        DefaultCallManager.getInst().hold(callItem.phone, false);//关闭保持
        boolean has = false;
        CallItem listedCurrentItem = null;
        for (CallItem item : callItemArrayList) {
            if (item.phone.equals(callItem.phone)) {
                has = true;
            }
            if (item.phone.equals(currentCallItem.phone)) {
                listedCurrentItem = item;
            }
        }
        if (null != listedCurrentItem) {
            callItemArrayList.remove(listedCurrentItem);
        }
        if (has) {
            // callItem comes from callItemArrayList through the adapter, so this remove by object
            // finds the same instance.
            callItemArrayList.remove(callItem);
        }
        currentCallItem.name = IPermissionPhoneCallStrategy.getInstance(getApplication())
                .getResouceLisenter().getName(currentCallItem);
        callItemArrayList.add(currentCallItem);
        currentCallItem = callItem;
        callAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1://为其他访问通讯录的对体进行的授权操作 统一回了
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
                break;
            case 1234:
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    showSingleChoiceDialog();
                }
                break;
        }
    }

    private void initView() {
        // Hides the navigation bar in sticky immersive mode, so it returns only briefly after a
        // swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 20 dp gap below each list row, converted to pixels through dip2px.
                outRect.bottom = dip2px(getApplication(), 20f);
            }
        });
        // callAdapter exists only after this line; onCreate calls initView before any code that
        // notifies it.
        recyclerView.setAdapter(callAdapter = new CallAdapter());
        noticeCallView = findViewById(R.id.noticeCallView);
    }

    /**
     * Rounds to the nearest pixel: 20 dp at density 1.5 gives 30.5, cast to 30; at density 2.625
     * it gives 53.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private class CallViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView status;

        public CallViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
        }
    }

    /**
     * Rows come straight from callItemArrayList and show the name, or the number when no name was
     * resolved.
     */
    private class CallAdapter extends RecyclerView.Adapter<CallViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull CallViewHolder holder, int position) {
            CallItem item = callItemArrayList.get(position);
            holder.name.setText(TextUtils.isEmpty(item.name)?item.phone:item.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click while the current call is still dialing offers to disconnect it
                    // instead of switching.
                    CallItem trackedCurrentItem = DefaultCallManager.getInst().getCallItemList().get(currentCallItem.phone);
                    if (trackedCurrentItem.status == Call.STATE_DIALING) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PhoneCallActivity.this).setTitle("提示").setMessage("当前正在接通中，如果切换将会结束当前通话").setPositiveButton("结束当前通话", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DefaultCallManager.getInst().disconnect(currentCallItem.phone);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Kept in a field so the disconnect branch of changeItem can dismiss it if
                        // the call ends first.
                        alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        // position is captured at bind time; each list change calls
                        // notifyDataSetChanged, which rebinds the rows with new positions.
                        changeItemFromList(callItemArrayList.get(position));
                    }
                }
            });
        }

        @NonNull
        @Override
        public CallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CallViewHolder(LayoutInflater.from(PhoneCallActivity.this.getApplicationContext()).inflate(R.layout.call_item, null));
        }

        @Override
        public int getItemCount() {
            return callItemArrayList.size();
        }
    }

    private final int FINISH = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks a destroyed instance, which restartActivity needs before it rebuilds from the
        // manager's calls.
        STAUS=1;
        NotificationUtil.cancle(this.getApplication());
        releaseWakeLock();
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        EventBus.getDefault().unregister(this);
        //移除activity
        ActivityStack.getInstance().removeActivity(PhoneCallActivity.this);
        FloatWindowManager.getInstance().clear();
        ShowWindowManager.getInstance().clear();
    }

    /**
     * Does nothing before KitKat, then makes the status bar see-through and asks the content's
     * child layouts to fit the system windows.
     */
    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        transparentStatusBar(activity);
        setRootView(activity);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void transparentStatusBar(Activity activity) {
        // On Lollipop and later the window draws its own bar backgrounds with a transparent status
        // colour and translucent navigation; KitKat only has the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static void setRootView(Activity activity) {
        // Each ViewGroup child of the content frame gets padding for the system bars and clips its
        // children to that padding.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    /**
     * This runs only after a destroyed instance (STAUS 1) is restarted with FLAG 100 while the
     * manager still has calls. The active call becomes the foreground, and the last one seen
     * wins if there are several. Every other call goes to the list. STAUS is reset only on this
     * path.
     */
    public void restartActivity() {
        Log.e(this.getClass().getSimpleName(),"STATUS="+STAUS);
        if(STAUS==1 && DefaultCallManager.getInst().getCallItemList().size()!=0){
            int flag = getIntent().getIntExtra("FLAG", -1);
            if(flag==100){
                STAUS=0;
                HashMap<String,CallItem> callItemList = DefaultCallManager.getInst().getCallItemList();
                CallItem activeItem = null;
                // Walks the manager's map in HashMap order; each active call is written into the
                // intent, with callingTime stored under its number as the start-time extra.
                for (String phone : callItemList.keySet()) {
                    CallItem callItem = callItemList.get(phone);
                    if(callItem.status==Call.STATE_ACTIVE){
                        activeItem=callItem;
                        getIntent().putExtra(activeItem.phone, activeItem.callingTime);
                        setIntentCallItem(activeItem);
                        continue;
                    }
                    // Every call that is not active goes to the side list, which is refreshed
                    // after createFragment.
                    callItemArrayList.add(callItem);
                }
                // If no call was active, the intent still holds the extras from launch, which for
                // a FLAG 100 start carry no number.
                createFragment(4);
                callAdapter.notifyDataSetChanged();
            }
        }
    }
}
