/*
 * Acts as the telecom framework's in-call service: it tracks each added call, shows the call
 * screen or a foreground notification for it, and follows its state changes. onCallAdded records a
 * call item and its direction in callTypeHashMap, keyed by the call id, and registers
 * callStateCallback on the call. Each state change updates DefaultCallManager's item list, informs
 * an open call screen through EventBus or starts that screen, and then runs updateNotification.
 * ACTIVE starts a one-second ticker that publishes elapsed time and rewrites the notification;
 * DISCONNECTING and DISCONNECTED stop it. Speaker and mute changes arrive as intent actions sent
 * through startService.
 */
package com.brivonia.phonecall;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.brivonia.ad.EndCallShowADAcitivity;
import com.brivonia.permission.ShowWindowManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * API 23 is the level at which InCallService and its audio-route and mute calls exist.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallService extends InCallService {

    /**
     * Call id to CallType.CALL_IN or CALL_OUT, or 0 when the state at add time was neither; the
     * callback and the notification extras read it and fall back to 0 when the id is absent.
     */
    HashMap<String, Integer> callTypeHashMap = new HashMap<>();

    /**
     * Non-null while the duration ticker runs; startTiming returns early on non-null, so at most
     * one ticker runs even with several active calls, and stopTiming resets it to null.
     */
    private Disposable mTimingSubscription;

    @Override
    public void onCreate() {
        super.onCreate();
        setAudioRoute(CallAudioState.ROUTE_EARPIECE);
        // DefaultCallManager gets the Application here, before any onCallAdded can reach it.
        DefaultCallManager.getInst().setApplication(getApplication());
    }


    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        // A call whose id is empty is dropped before anything is stored or registered, so its
        // later state changes never reach callStateCallback.
        if (TextUtils.isEmpty(DefaultCallManager.getInst().getCallId(call))) {
            return;
        }

        // Stays 0 for a call first seen in any other state, for example one already active or
        // holding.
        int type = 0;
        if (call.getState() == Call.STATE_RINGING) {
            //来电
            type = CallType.CALL_IN;
        } else if (call.getState() == Call.STATE_CONNECTING || call.getState() == Call.STATE_DIALING || call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
            type = CallType.CALL_OUT;
        }
        DefaultCallManager.getInst().addCall(call);
        String phone = DefaultCallManager.getInst().getCallId(call);
        callTypeHashMap.put(phone, type);
        PhoneCallActivity.CallItem callItem = new PhoneCallActivity.CallItem();
        callItem.phone = phone;
        callItem.callType = type;
        // The call's state at add time, kept as the item's first status.
        callItem.status = call.getState();
        callItem.callingTime = System.currentTimeMillis();
        DefaultCallManager.getInst().addCallItem(callItem);
        // Registered only after the item is stored, so the first state change finds it in the item
        // list.
        call.registerCallback(callStateCallback);
        // True when the call screen is on ActivityStack; it decides between starting the screen
        // and posting to it.
        boolean isShow = ActivityStack.getInstance().isAdded(PhoneCallActivity.class.getSimpleName());
        if (!isShow && type == CallType.CALL_IN) {
            String videoPath = IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().getVideoPath(phone);
            // The video path is passed only when it is non-empty and the file exists; otherwise
            // the screen starts without one.
            if (TextUtils.isEmpty(videoPath) || !FileUtils.isFileExist(videoPath)) {
                PhoneCallActivity.startActivity(this, callItem);
            } else {
                PhoneCallActivity.startActivity(this, callItem, videoPath);
            }
            // Resets the displayed duration for this number before the call is answered.
            IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().callTime(phone, "00:00");
            setAudioRoute(CallAudioState.ROUTE_EARPIECE);
        } else {
            // An incoming call while the screen is open is left to that screen, which shows its
            // banner for the ringing item: no notification is posted for it here.
            if (isShow && type == CallType.CALL_IN) {
                EventBus.getDefault().post(callItem);
                return;
            }
            // Outgoing or untyped calls get a foreground notification with a connecting status
            // right away, whether or not the screen is open.
            IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().callTime(phone, "00:00");
            generateDialingNotification(phone, "正在接通");
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        // Tells DefaultCallManager to drop the call, then detaches the callback so this service
        // gets no further state changes for it.
        DefaultCallManager.getInst().disconnect(DefaultCallManager.getInst().getCallId(call));
        call.unregisterCallback(callStateCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as on a restart of the service, changes nothing; one action can match at
        // most one of the four constants, so each intent makes at most one change.
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), CallSet.speakerOn)) {
                setAudioRoute(CallAudioState.ROUTE_SPEAKER);
            } else if (TextUtils.equals(intent.getAction(), CallSet.speakerOff)) {
                setAudioRoute(CallAudioState.ROUTE_EARPIECE);
            }
            if (TextUtils.equals(intent.getAction(), CallSet.muteOn)) {
                setMuted(true);
            } else if (TextUtils.equals(intent.getAction(), CallSet.muteOff)) {
                setMuted(false);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Delivers a CallSet action to this running service through onStartCommand, where the audio
     * route or mute state is changed.
     */
    public static void startService(Application application, String action) {
        Intent intent = new Intent(application, PhoneCallService.class);
        intent.setAction(action);
        application.startService(intent);
    }

    /**
     * Intent actions understood by onStartCommand.
     */
    public static class CallSet {
        public static final String speakerOn = "speakerOn";
        public static final String speakerOff = "speakerOff";
        public static final String muteOn = "muteOn";
        public static final String muteOff = "muteOff";
    }

    /**
     * Call direction values; 0, used elsewhere in this class, means the direction is not known.
     */
    public static class CallType {
        public static final int CALL_IN = 1;
        public static final int CALL_OUT = 2;
    }


    /**
     * Shared by every tracked call and detached in onCallRemoved; each state change first updates
     * the stored item and then the screen, the end-call flow and the notification.
     */
    private Call.Callback callStateCallback = new Call.Callback() {

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);


            String phone = DefaultCallManager.getInst().getCallId(call);
            // Looks up the stored item; a call with no item gets a new one, which is stored back
            // with the new status.
            PhoneCallActivity.CallItem callItem = DefaultCallManager.getInst().getCallItemList().get(phone);
            if (callItem == null) {
                callItem = new PhoneCallActivity.CallItem();
                callItem.phone = phone;
            }

            callItem.status = state;
            DefaultCallManager.getInst().getCallItemList().put(phone, callItem);

            switch (state) {
                case Call.STATE_NEW:
                    DefaultCallManager.getInst().updateItemStatus(phone, Call.STATE_NEW);
                    break;
                case Call.STATE_ACTIVE:
                    DefaultCallManager.getInst().updateItemStatus(phone, Call.STATE_ACTIVE);

                    // A fresh item with the call's recorded direction goes to the screen, not the
                    // stored one.
                    PhoneCallActivity.CallItem activeItem = new PhoneCallActivity.CallItem();
                    activeItem.status = Call.STATE_ACTIVE;
                    activeItem.phone = DefaultCallManager.getInst().getCallId(call);

                    int activeType = 0;
                    if (callTypeHashMap.get(activeItem.phone) != null) {
                        activeType = callTypeHashMap.get(activeItem.phone);
                    }

                    activeItem.callType = activeType;

                    if (!TextUtils.isEmpty(activeItem.phone)) {
                        // Collects the ids of calls that reached ACTIVE.
                        DefaultCallManager.acceptPhoneMap.add(activeItem.phone);
                    }

                    // A running screen is updated through EventBus; otherwise it is started with
                    // this item.
                    if (ActivityStack.getInstance().isAdded(PhoneCallActivity.class.getSimpleName())) {
                        EventBus.getDefault().post(activeItem);
                        System.err.println("======= EventBus.getDefault().post========>Call.STATE_ACTIVE   phone=" + phone);
                    } else {
                        System.err.println("=======    PhoneCallActivity.startActivity========>Call.STATE_ACTIVE   phone=" + phone);
                        PhoneCallActivity.startActivity(getApplication(), activeItem);
                    }

                    break;
                case Call.STATE_HOLDING:
                    DefaultCallManager.getInst().updateItemStatus(phone, Call.STATE_HOLDING);

                    PhoneCallActivity.CallItem holdingItem = new PhoneCallActivity.CallItem();
                    holdingItem.phone = DefaultCallManager.getInst().getCallId(call);
                    // DefaultCallManager marks the call as held before the item is posted; this is
                    // posted whether or not the screen is open.
                    DefaultCallManager.getInst().hold(holdingItem.phone, true);

                    holdingItem.status = Call.STATE_HOLDING;
                    int holdingType = 0;
                    if (callTypeHashMap.get(holdingItem.phone) != null) {
                        holdingType = callTypeHashMap.get(holdingItem.phone);
                    }
                    holdingItem.callType = holdingType;
                    EventBus.getDefault().post(holdingItem);
                    break;
                case Call.STATE_DIALING:
                    DefaultCallManager.getInst().updateItemStatus(phone, Call.STATE_DIALING);

                    PhoneCallActivity.CallItem dialingItem = new PhoneCallActivity.CallItem();
                    dialingItem.phone = DefaultCallManager.getInst().getCallId(call);
                    dialingItem.status = Call.STATE_DIALING;
                    int dialingType = 0;
                    if (callTypeHashMap.get(dialingItem.phone) != null) {
                        dialingType = callTypeHashMap.get(dialingItem.phone);
                    }
                    dialingItem.callType = dialingType;

                    // Same choice as for ACTIVE: post to an open screen, or start it.
                    if (ActivityStack.getInstance().isAdded(PhoneCallActivity.class.getSimpleName())) {
                        EventBus.getDefault().post(dialingItem);
                    } else {
                        PhoneCallActivity.startActivity(getApplication(), dialingItem);
                    }

                    System.err.println("===============>Call.STATE_DIALING   phone=" + phone);
                    break;
                case Call.STATE_RINGING:
                    DefaultCallManager.getInst().updateItemStatus(phone, Call.STATE_RINGING);
                    break;
                case Call.STATE_DISCONNECTED:

                    // Order here: drop the stored item, let DefaultCallManager react, post the end
                    // state, maybe show the end-call screen, record a zero duration, then
                    // disconnect.
                    DefaultCallManager.getInst().removeItem(phone);

                    DefaultCallManager.getInst().onCallStateChanged(call, state);

                    PhoneCallActivity.CallItem disconnectedItem = new PhoneCallActivity.CallItem();
                    disconnectedItem.phone = DefaultCallManager.getInst().getCallId(call);

                    int disconnectedType = 0;
                    if (callTypeHashMap.get(disconnectedItem.phone) != null) {
                        disconnectedType = callTypeHashMap.get(disconnectedItem.phone);
                    }
                    disconnectedItem.callType = disconnectedType;
                    disconnectedItem.status = Call.STATE_DISCONNECTED;

                    EventBus.getDefault().post(disconnectedItem);
                    Log.e("aaa", "===============>STATE_DISCONNECTED   phone=" + disconnectedItem.phone + " callItem.callType=  " + disconnectedItem.callType.toString());

                    // The end-call screen starts and the floating window is dismissed only while
                    // DefaultCallManager counts at most one call, a count taken before the
                    // disconnect at the end of this case.
                    if (DefaultCallManager.getInst().getCurrentCallSize() <= 1) {
                        EndCallShowADAcitivity.startActivity3(getApplication(), disconnectedItem.phone, disconnectedItem.callType);
                        ShowWindowManager.getInstance().dismissWindow();
                    }


                    // Both values are whole seconds before now; an outgoing call is recorded as
                    // "00:00" when creation came at most about 2 s before connect. Example:
                    // created 10 s ago, connected 9 s ago gives 10 <= 11, so "00:00"; created 30 s
                    // ago, connected 5 s ago gives 30 > 7, so the time is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            long newStartTime = call.getDetails().getConnectTimeMillis();
                            long createTime = call.getDetails().getCreationTimeMillis();

                            int time = (int) ((System.currentTimeMillis() - newStartTime) / 1000);
                            int creationTime = (int) ((System.currentTimeMillis() - createTime) / 1000);
                            if (creationTime <= time + 2) {
                                if ((disconnectedItem.callType) == CallType.CALL_OUT) {
                                    DefaultCallManager.callTime.put(disconnectedItem.phone, "00:00");
                                }
                            }
                        } catch (Exception e) {
                            // If the details cannot be read, or on API levels below 26, an
                            // outgoing call is always recorded as "00:00".
                            if ((disconnectedItem.callType) == CallType.CALL_OUT) {
                                DefaultCallManager.callTime.put(disconnectedItem.phone, "00:00");
                            }
                        }
                    } else {
                        if ((disconnectedItem.callType) == CallType.CALL_OUT) {
                            DefaultCallManager.callTime.put(disconnectedItem.phone, "00:00");
                        }
                    }

                    DefaultCallManager.getInst().disconnect(disconnectedItem.phone);
                    break;
                case Call.STATE_PULLING_CALL:
                    DefaultCallManager.getInst().updateItemStatus(phone, Call.STATE_PULLING_CALL);
                    break;
                default:
                    break;
            }

            // Runs for every state, after the item, screen and end-call steps above.
            updateNotification(call, state);
        }
    };

    int index = 0;

    /**
     * Normalized number to contact name, filled on first lookup; an empty name is cached too, so
     * the resource listener is asked once per number for the life of this service.
     */
    HashMap<String, String> nameMap = new HashMap<>();

    /**
     * Maps a call state to its notification work: status text for dialing, ringing, connecting and
     * disconnecting, the ticker for ACTIVE, and removal of the foreground notification on
     * DISCONNECTED.
     */
    private void updateNotification(Call call, int state) {
        switch (state) {
            case Call.STATE_NEW:
                break;
            case Call.STATE_DIALING:
                Log.i("CallerShowIncallService", "STATE_DIALING");
                generateDialingNotification(DefaultCallManager.getInst().getCallId(call), "正在呼叫");
                break;
            case Call.STATE_RINGING:
                Log.i("CallerShowIncallService", "STATE_RINGING");
                generateDialingNotification(DefaultCallManager.getInst().getCallId(call), "来电");
                break;
            case Call.STATE_HOLDING:
                Log.i("CallerShowIncallService", "STATE_HOLDING");
                break;
            case Call.STATE_ACTIVE:
                Log.i("CallerShowIncallService", "STATE_ACTIVE");
                startTiming(DefaultCallManager.getInst().getCallId(call));
                break;
            case Call.STATE_DISCONNECTED:
                Log.i("CallerShowIncallService", "STATE_DISCONNECTED");
                // A call hung up by the other side comes here without DISCONNECTING, so the
                // ticker stops here too.
                stopTiming();
                // Leaves the foreground state and removes its notification.
                stopForeground(true);
                break;
            case Call.STATE_CONNECTING:
                Log.i("CallerShowIncallService", "STATE_CONNECTING");
                generateDialingNotification(DefaultCallManager.getInst().getCallId(call), "正在连接");
                break;
            case Call.STATE_DISCONNECTING:
                Log.i("CallerShowIncallService", "STATE_DISCONNECTING");
                stopTiming();
                // The ticker stops first, so a later tick cannot overwrite this status text.
                generateDialingNotification(DefaultCallManager.getInst().getCallId(call), "正在挂断");
                break;
            case Call.STATE_SELECT_PHONE_ACCOUNT:
                Log.i("CallerShowIncallService", "STATE_SELECT_PHONE_ACCOUNT");
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call when no ticker runs; afterwards startTiming can start a new one.
     */
    private void stopTiming() {
        if (mTimingSubscription != null && !mTimingSubscription.isDisposed()) {
            mTimingSubscription.dispose();
        }
        mTimingSubscription = null;
    }

    /**
     * Publishes the time once at once, then every second on the main thread; a second call is
     * ignored while a ticker exists, so the first phone passed keeps being shown.
     */
    private void startTiming(final String phone) {
        Log.i("CallerShowIncallService", "startTiming called.");
        if (mTimingSubscription != null) {
            return;
        }
        postTime(phone);

        // The interval first emits one second after subscribing, which is why postTime runs once
        // just before.
        mTimingSubscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("CallerShowIncallService", "interval error : " + throwable.getMessage());
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                refreshDurationInfo(phone);
            }
        });
    }

    /**
     * Returns "00:00" without posting when the id has no call; otherwise posts the connect time as
     * a CallingNoticeTimeEvent and stores the formatted elapsed time and start time under this
     * phone.
     */
    private String postTime(String phone) {
        String txt = "00:00";

        if (DefaultCallManager.getInst().getCallFromId(phone) == null) {
            return txt;
        }

        long time = DefaultCallManager.getInst().getCallFromId(phone).getDetails().getConnectTimeMillis();
        CallingNoticeTimeEvent event = new CallingNoticeTimeEvent(time);

        EventBus.getDefault().post(event);

        // The elapsed time passed on is in milliseconds since connect.
        txt = Utils.getTimeShort2((int) ((System.currentTimeMillis() - time)));
        DefaultCallManager.callTime.put(phone, txt);
        DefaultCallManager.startTime.put(phone, Utils.getTimeShort(time));

        return txt;
    }

    /**
     * Any exception is caught here, so one failing tick does not end the interval subscription.
     */
    private void refreshDurationInfo(String phone) {
        try {
            String txt = postTime(phone);

            generateDialingNotification(phone, txt);
        } catch (Exception e) {
        }
    }

    private void generateDialingNotification(String phone, String callStatusTxt) {
        // Spaces and the "+86" prefix are stripped for the name cache, the notification id and
        // the extras the screen does not read; the call lookups and the screen's number and type
        // use the call id as DefaultCallManager keys it.
        String callId = phone;
        phone = phone.replace(" ", "");
        phone = phone.replace("+86", "");
        String name = "";
        PhoneCallActivity.CallItem callItem = new PhoneCallActivity.CallItem();
        callItem.phone = phone;

        // The name lookup key is the normalized number.
        if (nameMap.containsKey(phone)) {
            name = nameMap.get(phone);
        } else {
            name = IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().getName(callItem);
            nameMap.put(phone, name);
        }

        // One channel serves every call notification; creating a channel that already has this id
        // does not add another.
        String channelId = getPackageName() + "_CHANNELID";
        String channelName = getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance makes the channel silent.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Drawable icon = IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().getAppIconDrawable();
        Bitmap largeIcon = drawableToBitmap(icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        // With no contact name the title shows a fixed label followed by the number.
        if (TextUtils.isEmpty(name)) {
            builder.setContentTitle("陌生号码" + "  " + phone);
            builder.setContentText(callStatusTxt);
        } else {
            builder.setContentTitle(name + " ");
            builder.setContentText(callStatusTxt);
        }

        builder.setSound(null);
        builder.setSmallIcon(IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().getIcon());
        builder.setLargeIcon(largeIcon);
        builder.setDefaults(8);
        // Updates under the same id, such as the per-second duration text, alert only the first
        // time.
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(false);

        Intent main = new Intent(this, PhoneCallActivity.class);

        main.putExtra("PARAMS_MAIN_PHONE_ID", phone);
        main.putExtra("PARAMS_SUB_PHONE_ID", DefaultCallManager.getInst().getSubCallId(phone));
        main.putExtra(Intent.EXTRA_PHONE_NUMBER, callId);
        main.putExtra("CALLTYPE", callTypeHashMap.get(phone));
        main.putExtra(Intent.EXTRA_MIME_TYPES, callTypeHashMap.get(callId));
        // When the call id is not known to DefaultCallManager, nothing is posted and the service
        // does not enter or stay in its foreground update for this call.
        if (DefaultCallManager.getInst().getCallFromId(callId) == null) {
            return;
        }
        main.putExtra(Intent.EXTRA_SHORTCUT_NAME, DefaultCallManager.getInst().getCallFromId(callId).getState());

        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by those of the latest call.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, main, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        int notificationID = 0;
        if (phone != null) {
            // The id is the normalized number's hash, so each number keeps its own notification
            // and repeated updates replace it.
            notificationID = phone.hashCode();
        }
        startForeground(notificationID, builder.build());


    }

    /**
     * The drawable must report a positive intrinsic size, which becomes the bitmap size; an opaque
     * drawable gets RGB_565 (2 bytes per pixel), any other gets ARGB_8888 so transparency is kept.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bmp;
    }
}
