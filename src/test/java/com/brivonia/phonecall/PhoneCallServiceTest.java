/*
 * Robolectric tests that drive PhoneCallService with android.telecom.Call objects built by
 * reflection. Every call on a Call's in-call adapter reaches a dynamic proxy that records its name
 * in telecom, so assertions can check what the screens asked Telecom to do. setUp installs a
 * resource listener backed by the contacts map. That listener always gives "北京" as the place,
 * records the ad slot it is handed, and can fail lookups through lookupError. A typical test
 * starts the activity named in the next started intent, acts on its views, then removes the call
 * and destroys the activity so state does not carry into the next test.
 */
package com.brivonia.phonecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallAdapter;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.telecom.IInCallAdapter;
import com.brivonia.ad.EndCallShowADAcitivity;
import com.brivonia.ad.FloatADWindowManager;
import com.library.common.cache.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The call screen driven through PhoneCallService the way Telecom calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneCallServiceTest {
    private Application app;
    private PhoneCallService service;
    /** What the calls asked Telecom to do, e.g. "answerCall", "playDtmfTone 5". */
    private final List<String> telecom = new ArrayList<>();
    private final Map<String, String> contacts = new HashMap<>();
    private Activity adActivity;
    private FrameLayout adFrame;
    /** When set, the contact lookup fails with it, as it does without the contacts permission. */
    private RuntimeException lookupError;

    @Before
    public void setUp() {
        // Robolectric provides a fresh application for each test.
        app = RuntimeEnvironment.getApplication();
        contacts.put("13800138000", "张三");
        contacts.put("13700137000", "李四");
        // Installed before the service starts, so every name, place and ad lookup during the test
        // goes through this stub.
        IPermissionPhoneCallStrategy.getInstance(app).setResouceLisenter(new IPermissionPhoneCallStrategy.GetResouceLisenter() {
            public String getName(PhoneCallActivity.CallItem callItem) {
                // Unknown numbers give "" here, while getNameInPhone returns null for them.
                return contacts.containsKey(callItem.phone) ? contacts.get(callItem.phone) : "";
            }

            public String getNameInPhone(String phone) {
                if (lookupError != null) {
                    throw lookupError;
                }
                return contacts.get(phone);
            }

            public Drawable getAppIconDrawable() {
                return app.getDrawable(R.drawable.refuse_call);
            }

            public String getPhoneAddress(String phone) {
                return "北京";
            }

            public void callTime(String phone, String time) {
                // Call times land in DefaultCallManager.callTime, where the end-call tests read
                // them back.
                DefaultCallManager.callTime.put(phone, time);
            }

            public int getIcon() {
                return R.drawable.refuse_call;
            }

            public String getVideoPath(String phone) {
                return null;
            }

            public void loadAdView(Activity activity, FrameLayout frameLayout) {
                adActivity = activity;
                adFrame = frameLayout;
            }

            public void getPoint(String point) {
            }

            public void closeAD() {
            }
        });
        // setupService creates the service and runs onCreate.
        service = Robolectric.setupService(PhoneCallService.class);
    }

    @After
    public void tearDown() {
        // Some tests replace RxJava's new-thread scheduler and error handler; resetting keeps
        // those hooks out of later tests.
        RxJavaPlugins.reset();
    }

    private Call newCall(String number, int state) {
        // Every method of the binder interface is recorded by name and returns null. playDtmfTone
        // also records its second argument, so pressing 5 records "playDtmfTone 5".
        IInCallAdapter binder = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    telecom.add(method.getName() + (method.getName().equals("playDtmfTone") ? " " + args[1] : ""));
                    return null;
                });
        // Calls Call's non-public constructor with the argument list it declares on this platform
        // level, giving each call its own adapter and proxy.
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(android.telecom.Phone.class, null),
                ClassParameter.from(String.class, "TC@" + number),
                ClassParameter.from(InCallAdapter.class, new InCallAdapter(binder)),
                ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 29));
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder()
                .setHandle(Uri.fromParts("tel", number, null))
                .setState(state)
                .setConnectTimeMillis(System.currentTimeMillis() - 65_000)
                .build());
        // The state is set on the call as well as on its details, so both report the same value.
        shadowOf(call).setState(state);
        return call;
    }

    private void changeState(Call call, int state) {
        shadowOf(call).setState(state);
        // Sets the new state and then fires the call's registered callbacks, the way Telecom
        // reports a change.
        shadowOf(call).triggerStateChanged(state);
    }

    private Intent nextStarted(Class<?> activity) {
        Intent intent;
        // Takes started intents in order and discards the ones for other components, such as
        // services, so intents started before the match are used up too.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        // Fails the test when no matching activity was started.
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }

    /**
     * Lets background look-ups finish and their results reach the main thread. It waits in real time:
     * SystemClock.sleep would only move Robolectric's simulated clock, not the look-ups' threads.
     */
    private void waitForText(TextView view, String text) {
        // At most 100 rounds of 20 ms, about two seconds, before the assertion below reports the
        // last text seen.
        for (int i = 0; i < 100 && !text.contentEquals(view.getText()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs whatever the look-ups have posted to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void incomingCallOpensCallScreenWithNameAndPlace() {
        // Granted so the screen is allowed to look up the contact name.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Call call = newCall("13800138000", Call.STATE_RINGING);
        service.onCallAdded(call);

        Intent intent = nextStarted(PhoneCallActivity.class);
        assertEquals("13800138000", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class, intent).setup();
        View fragment = screen.get().findViewById(R.id.framlayout);
        // The number is shown in 3-4-4 groups with dashes, then two spaces and the place from
        // getPhoneAddress.
        assertEquals("138-0013-8000  北京", ((TextView) fragment.findViewById(R.id.tv_call_number)).getText().toString());
        waitForText((TextView) fragment.findViewById(R.id.tv_call_number_label), "张三");
        // While the call is ringing, the answer button is visible.
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.tv_phone_hold_up).getVisibility());

        service.onCallRemoved(call);
        screen.pause().stop().destroy();
    }

    @Test
    public void callScreenButtonsAndKeypadActOnTheCall() {
        // Granted so the speaker and mute buttons are allowed to change the audio.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        Call call = newCall("13900139000", Call.STATE_RINGING);
        service.onCallAdded(call);
        ActivityController<PhoneCallActivity> screen =
                Robolectric.buildActivity(PhoneCallActivity.class, nextStarted(PhoneCallActivity.class)).setup();
        View fragment = screen.get().findViewById(R.id.framlayout);

        // tv_phone_hold_up answers the call: exactly one answerCall reaches Telecom.
        fragment.findViewById(R.id.tv_phone_hold_up).performClick();
        assertEquals(Arrays.asList("answerCall"), telecom);

        fragment.findViewById(R.id.loudvolume).performClick();
        // The button hands its request to the service as a started intent; delivering that intent
        // here (start ids 1 and 2) runs the service's handling before the audio state is checked.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());
        fragment.findViewById(R.id.MuteBtn).performClick();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertTrue(service.getCallAudioState().isMuted());

        fragment.findViewById(R.id.bohaopan).performClick();
        // Gives the keypad's show animation time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View keyboard = fragment.findViewById(R.id.keyboardView);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Position 4 in the keypad list is the "5" key, as the tone and text assertions confirm.
        View key5 = ((RecyclerView) keyboard.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(4).itemView;
        // Pressing down starts the tone; lifting up stops it and enters the digit.
        key5.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key5.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("5", ((EditText) keyboard.findViewById(R.id.edite)).getText().toString());

        fragment.findViewById(R.id.tv_phone_hang_up).performClick();
        // The whole record in order; hanging up sends disconnectCall and finishes the screen.
        assertEquals(Arrays.asList("answerCall", "playDtmfTone 5", "stopDtmfTone", "disconnectCall"), telecom);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void notificationShowsWhileCallIsOn() {
        // The end-call switch is stored as 0 here, while endedCallShowsCallTimeAndAdSlot stores 1
        // and expects the end page.
        SPUtils.getInstance().put("phone_call_down_switch", 0);
        Call call = newCall("10086", Call.STATE_DIALING);
        service.onCallAdded(call);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // Unknown numbers are titled with the stranger label, two spaces and the number, and a
        // dialing call shows the connecting text.
        assertEquals("陌生号码  10086", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("正在接通", notification.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(shadowOf(service).isForegroundStopped());

        changeState(call, Call.STATE_DISCONNECTED);
        // Once the call is disconnected, the service leaves the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void endedCallShowsCallTimeAndAdSlot() {
        SPUtils.getInstance().put("phone_call_down_switch", 1);
        Call call = newCall("13700137000", Call.STATE_RINGING);
        service.onCallAdded(call);
        // Walks through the states a real call passes, so the service sees it become active and
        // then end.
        changeState(call, Call.STATE_ACTIVE);
        changeState(call, Call.STATE_DISCONNECTING);
        changeState(call, Call.STATE_DISCONNECTED);

        ActivityController<EndCallShowADAcitivity> page =
                Robolectric.buildActivity(EndCallShowADAcitivity.class, nextStarted(EndCallShowADAcitivity.class)).setup();
        Activity activity = page.get();
        // 65 seconds since connect is shown as "01:05".
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_phone).getVisibility());
        // On this page the number and place are joined as number(place).
        assertEquals("13700137000(北京)", ((TextView) activity.findViewById(R.id.phoneNumber)).getText().toString());
        waitForText((TextView) activity.findViewById(R.id.name), "李四");
        // loadAdView was handed this activity and its framlayout, so the ad slot belongs to the
        // end-call page.
        assertSame(activity, adActivity);
        assertSame(activity.findViewById(R.id.framlayout), adFrame);
        page.pause().stop().destroy();
    }

    @Test
    public void numberWithCountryCodeStillGetsNotification() {
        Call call = newCall("+8613600136000", Call.STATE_DIALING);
        service.onCallAdded(call);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // The country code is stripped: "+8613600136000" is shown as 13600136000.
        assertEquals("陌生号码  13600136000", notification.extras.getString(Notification.EXTRA_TITLE));
        service.onCallRemoved(call);
    }

    @Test
    public void secondIncomingCallShowsBanner() {
        Call first = newCall("13500135000", Call.STATE_RINGING);
        service.onCallAdded(first);
        ActivityController<PhoneCallActivity> screen =
                Robolectric.buildActivity(PhoneCallActivity.class, nextStarted(PhoneCallActivity.class)).setup();

        Call second = newCall("13400134000", Call.STATE_RINGING);
        service.onCallAdded(second);
        NoticeCallView banner = screen.get().findViewById(R.id.noticeCallView);
        // A second ringing call while the screen is up shows the banner with an animation, and the
        // banner is filled with that caller's place.
        assertNotNull(banner.getAnimation());
        assertEquals(View.VISIBLE, banner.getVisibility());
        waitForText((TextView) banner.findViewById(R.id.address), "北京");

        service.onCallRemoved(first);
        service.onCallRemoved(second);
        screen.pause().stop().destroy();
    }

    @Test
    public void movingAwayFromEarReleasesProximityLock() {
        Call call = newCall("13300133000", Call.STATE_RINGING);
        service.onCallAdded(call);
        ActivityController<PhoneCallActivity> screen =
                Robolectric.buildActivity(PhoneCallActivity.class, nextStarted(PhoneCallActivity.class)).setup();
        // The latest wake lock is the one the call screen took for the proximity sensor.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

        // A reading of 0 counts as near and holds the lock; 5 counts as away and releases it.
        screen.get().onSensorChanged(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertTrue(lock.isHeld());
        screen.get().onSensorChanged(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertFalse(lock.isHeld());

        service.onCallRemoved(call);
        screen.pause().stop().destroy();
    }

    @Test
    public void closedCallScreenBringsLockScreenBack() {
        Call call = newCall("13200132000", Call.STATE_RINGING);
        service.onCallAdded(call);
        ActivityController<PhoneCallActivity> screen =
                Robolectric.buildActivity(PhoneCallActivity.class, nextStarted(PhoneCallActivity.class)).setup();
        KeyguardManager.KeyguardLock keyguard = app.getSystemService(KeyguardManager.class).newKeyguardLock("test");
        // While the call screen is up, the keyguard is disabled; closing the screen must enable it
        // again.
        assertFalse(shadowOf(keyguard).isEnabled());

        service.onCallRemoved(call);
        screen.pause().stop().destroy();
        assertTrue(shadowOf(keyguard).isEnabled());
    }

    @Test
    public void dialWithNumberOnlyOpensCallScreen() {
        Intent dial = new Intent(Intent.ACTION_DIAL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10010");
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class, dial).setup();
        // An ACTION_DIAL intent carrying only a number, with no Telecom call, must not make the
        // screen finish itself.
        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void cancelledKeyPressStopsTone() {
        Call call = newCall("13900139001", Call.STATE_RINGING);
        service.onCallAdded(call);
        ActivityController<PhoneCallActivity> screen =
                Robolectric.buildActivity(PhoneCallActivity.class, nextStarted(PhoneCallActivity.class)).setup();
        View fragment = screen.get().findViewById(R.id.framlayout);
        fragment.findViewById(R.id.bohaopan).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View keyboard = fragment.findViewById(R.id.keyboardView);
        View key5 = ((RecyclerView) keyboard.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(4).itemView;

        key5.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A cancelled press still stops the tone but enters no digit.
        key5.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(Arrays.asList("playDtmfTone 5", "stopDtmfTone"), telecom);
        assertEquals("", ((EditText) keyboard.findViewById(R.id.edite)).getText().toString());

        service.onCallRemoved(call);
        screen.pause().stop().destroy();
    }

    @Test
    public void recordingRefusedForGoodOpensSettings() {
        Call call = newCall("13100131000", Call.STATE_RINGING);
        service.onCallAdded(call);
        ActivityController<PhoneCallActivity> screen =
                Robolectric.buildActivity(PhoneCallActivity.class, nextStarted(PhoneCallActivity.class)).setup();
        MenuView menu = screen.get().findViewById(R.id.framlayout).findViewById(R.id.menuView);

        menu.findViewById(R.id.recording).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions[0]);
        // The first tap only requests the permission and opens no settings.
        assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Refused with "don't ask again", so no rationale is due; the user taps again later.
        menu.clickHasMap.clear();
        menu.findViewById(R.id.recording).performClick();
        // Without a grant or a rationale, the second tap sends the user to the app's details
        // settings.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        service.onCallRemoved(call);
        screen.pause().stop().destroy();
    }

    @Test
    public void callOverlayShowsTheNumberEachCall() {
        // The shadow lists every view added to the window manager, so adding and removing the
        // overlay can be counted.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        NoticeUtils notice = NoticeUtils.getInstance(app);
        notice.initView();
        notice.show("13800138000", true);
        assertEquals(1, windows.getViews().size());
        // The overlay groups the digits 3-4-4 with spaces.
        assertEquals("138 0013 8000", ((TextView) windows.getViews().get(0).findViewById(R.id.tv_call_number)).getText().toString());
        notice.clear();
        // clear removes the overlay view from the window manager.
        assertEquals(0, windows.getViews().size());

        // Getting the instance again after clear must still give a working overlay for the next
        // call.
        notice = NoticeUtils.getInstance(app);
        notice.initView();
        notice.show("13700137000", false);
        assertEquals(1, windows.getViews().size());
        assertEquals("137 0013 7000", ((TextView) windows.getViews().get(0).findViewById(R.id.tv_call_number)).getText().toString());
        notice.clear();
    }

    @Test
    public void numberNotInContactsShowsStrangerLabel() {
        // Trampoline runs new-thread work inline, so the lookup has finished before idle runs.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Call call = newCall("13000130000", Call.STATE_RINGING);
        service.onCallAdded(call);
        ActivityController<PhoneCallActivity> screen =
                Robolectric.buildActivity(PhoneCallActivity.class, nextStarted(PhoneCallActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View fragment = screen.get().findViewById(R.id.framlayout);
        // A number that is not in the contacts gets the stranger label.
        assertEquals("陌生号码", ((TextView) fragment.findViewById(R.id.tv_call_number_label)).getText().toString());
        service.onCallRemoved(call);
        screen.pause().stop().destroy();

        // Opens the end page directly, with the number under "PHONENUM" and a stored call time.
        DefaultCallManager.callTime.put("13000130000", "00:30");
        ActivityController<EndCallShowADAcitivity> page = Robolectric.buildActivity(EndCallShowADAcitivity.class,
                new Intent().putExtra("PHONENUM", "13000130000")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("陌生号码", ((TextView) page.get().findViewById(R.id.name)).getText().toString());
        page.pause().stop().destroy();
    }

    @Test
    public void failedContactLookupKeepsPlaceholder() {
        List<Throwable> errors = new ArrayList<>();
        // Collects the errors RxJava would otherwise hand to its global handler; the last
        // assertion requires none.
        RxJavaPlugins.setErrorHandler(errors::add);
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // From here on, lookups throw the way a refused contacts query does.
        lookupError = new SecurityException("Permission Denial: reading contacts");
        Call call = newCall("13500135001", Call.STATE_RINGING);
        service.onCallAdded(call);
        ActivityController<PhoneCallActivity> screen =
                Robolectric.buildActivity(PhoneCallActivity.class, nextStarted(PhoneCallActivity.class)).setup();
        // The recording grant is answered under request code 1 as well, which starts the name lookup.
        screen.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        service.onCallRemoved(call);
        screen.pause().stop().destroy();

        DefaultCallManager.callTime.put("13500135001", "00:30");
        ActivityController<EndCallShowADAcitivity> page = Robolectric.buildActivity(EndCallShowADAcitivity.class,
                new Intent().putExtra("PHONENUM", "13500135001")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("陌生号码", ((TextView) page.get().findViewById(R.id.name)).getText().toString());
        // The failing lookup is handled inside the app and never reaches RxJava's global error
        // handler.
        assertEquals(Collections.emptyList(), errors);
        page.pause().stop().destroy();
    }

    @Test
    public void endCallPageInFloatingWindowOpensAndCloses() {
        // With the overlay permission granted, startActivity2 shows the page as a floating window
        // instead of an activity.
        ShadowSettings.setCanDrawOverlays(true);
        DefaultCallManager.callTime.put("13700137000", "00:30");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        EndCallShowADAcitivity.startActivity2(screen.get());
        View window = FloatADWindowManager.getInstance().getFloatView();
        // A parent means the view is attached to the window manager; tapping close_img detaches
        // it.
        assertNotNull(window.getParent());
        assertEquals("00:30", ((TextView) window.findViewById(R.id.time)).getText().toString());
        window.findViewById(R.id.close_img).performClick();
        assertNull(window.getParent());

        // Clears the window manager's shared state so it does not carry into other tests.
        FloatADWindowManager.getInstance().clear();
        screen.pause().stop().destroy();
    }

    @Test
    public void callStateListenerStopsWhenCallEnds() {
        SPUtils.getInstance().put("phone_call_down_switch", 0);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Setting the shadow's call state also notifies any listeners registered with
        // TelephonyManager.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        new CallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
        // The call ends here, and the listener the receiver registered must stop with it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "13800138000");

        // The next call is an outgoing one, which no receiver of the earlier call should see.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        // No stored call time for the outgoing call shows that no leftover listener reacted to it.
        assertEquals(0L, com.brivonia.phonecall.SPUtils.getLong(app, "CALL_Time"));
    }

    @Test
    public void callHungUpByOtherSideStopsItsTimer() {
        Call first = newCall("13600136001", Call.STATE_DIALING);
        service.onCallAdded(first);
        changeState(first, Call.STATE_ACTIVE);
        // The first call ends here, so its timer must stop and leave the second call's time alone.
        changeState(first, Call.STATE_DISCONNECTED);

        Call second = newCall("13600136002", Call.STATE_DIALING);
        service.onCallAdded(second);
        changeState(second, Call.STATE_ACTIVE);
        // The second call's time comes from its own connect time, 65 seconds earlier.
        assertEquals("01:05", DefaultCallManager.callTime.get("13600136002"));
        changeState(second, Call.STATE_DISCONNECTED);
    }

    @Test
    public void endCallDialogShowsAgainOnALaterDay() {
        // One dialog out of a total of three was shown yesterday, and the last-time value is 30
        // minutes after now_time.
        long yesterday = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        com.brivonia.phonecall.SPUtils.put(app, "phone_end_dialog_switchs", 1);
        com.brivonia.phonecall.SPUtils.put(app, "phone_end_dialog_show_total_num", 3);
        com.brivonia.phonecall.SPUtils.put(app, "phone_end_dialog_time_num", 30);
        com.brivonia.phonecall.SPUtils.put(app, "phone_end_dialog_show_num", 1);
        com.brivonia.phonecall.SPUtils.put(app, "phone_end_dialog_now_time", yesterday);
        com.brivonia.phonecall.SPUtils.put(app, "phone_end_dialog_last_time", yesterday + 30 * 60 * 1000);

        // On a new day the dialog may be shown again.
        assertTrue(CommandDialogUtil.getCommandResult(app, CommandDialogEnum.PhoneEndDialog));
    }
}
