/*
 * Shows an after-call screen with the number, its location, the contact name, the duration or
 * missed or not-connected status, buttons to call back, send a text or add a contact, and a
 * container for an ad. The screen is either this started activity, or a floating view from
 * `FloatADWindowManager` bound by an instance that is never started. Data comes from the static
 * maps of `DefaultCallManager`, and the static `application` and `STARTTIME` are shared by all
 * entry points. `initview` must run before `initdata` and `initADdata`, which use the views it
 * finds.
 */
package com.brivonia.ad;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.library.common.cache.SPUtils;
import com.brivonia.MyDialogActivity;
import com.brivonia.permission.FloatWindowManager;
import com.brivonia.phonecall.ActivityStack;
import com.brivonia.phonecall.DefaultCallManager;
import com.brivonia.phonecall.IPermissionPhoneCallStrategy;
import com.brivonia.phonecall.NotificationUtil;
import com.brivonia.phonecall.PhoneCallService;
import com.brivonia.phonecall.R;
import com.brivonia.phonecall.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class EndCallShowADAcitivity extends AppCompatActivity {

    /**
     * Set by every entry point and by onCreate. The floating path and the click handlers start
     * activities through it when no started activity exists.
     */
    static Application application;
    /**
     * True from onCreate until onDestroy, and shared by all instances because it is static.
     */
    static boolean isActivity = false;
    /**
     * Time of the last accepted launch in startActivity3 and startActivity4. A request within 5000
     * ms of it is dropped: a launch at t=10000 stores 10000, one at t=14000 gives 4000 < 5000 and
     * returns, and one at t=15000 goes through.
     */
    static long STARTTIME = 0;
    static WeakReference<View> weakReference;
    private LinearLayout ll_phone;
    private TextView tv_wei_jie_tong;
    private TextView tv_wei_jie_lai_dian;
    private LinearLayout ll_add_contact;
    View rootView;

    /**
     * With overlay permission this shows the floating view. Otherwise it opens this activity in a
     * new task.
     */
    public static void startActivity2(Activity context) {

        application = context.getApplication();
        FloatWindowManager manager = FloatWindowManager.getInstance();
        if (manager.checkPermission(context)) {
            showAD();
        } else {
            Intent intent = new Intent(context, EndCallShowADAcitivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * The instance created here has no lifecycle and only binds the floating view. Because its
     * isStartActivity stays false, its buttons dismiss the window instead of calling finish, and
     * they start activities through application with NEW_TASK. If showAdView returns false, the
     * activity is launched instead, and the NEW_TASK flag is required because the launch comes
     * from an Application context.
     */
    private static void showAD() {

        EndCallShowADAcitivity endCallShowADAcitivity = new EndCallShowADAcitivity();
        // Never started, so it has no intent of its own: an empty one gives initview and initdata
        // their defaults.
        endCallShowADAcitivity.setIntent(new Intent());
        if (FloatADWindowManager.getInstance().showAdView(application)) {
            View adView = FloatADWindowManager.getInstance().getFloatView();
            endCallShowADAcitivity.initview(adView);
            endCallShowADAcitivity.initdata();
            endCallShowADAcitivity.initADdata();
        } else {
            Intent intent = new Intent(application, EndCallShowADAcitivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    /**
     * The throttle is checked first, then the switch, which must be exactly 1. STARTTIME is
     * updated only after both pass, so a rejected request does not restart the 5-second window.
     * The intent is handed to NotificationUtil rather than started here, with CLEAR_TASK so a
     * launch replaces any existing task.
     */
    public static void startActivity3(Application application, String phone, int phoneType) {

        EndCallShowADAcitivity.application = application;

        if (System.currentTimeMillis() - STARTTIME < 5 * 1000) {
            return;
        }

        SPUtils spUtils = SPUtils.getInstance();
        if (1 != spUtils.getInt("phone_call_down_switch")) {
            return;
        }
        System.err.println(" TelephonyManager  |||  " + System.currentTimeMillis());
        STARTTIME = System.currentTimeMillis();

        Intent intent = new Intent(application, EndCallShowADAcitivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PHONETYPE", phoneType);
        intent.putExtra("PHONENUM", phone);
        NotificationUtil.notification(intent, application);

    }

    /**
     * The switch is checked first with a default of 1, so a disabled switch returns before
     * application is stored. PERIOD is sent instead of PHONETYPE, so phoneType stays -1 and PERIOD
     * decides the status in initdata.
     */
    public static void startActivity4(Application application, String phone, String period) {
        if (1 != SPUtils.getInstance().getInt("phone_call_down_switch", 1)) {
            return;
        }
        EndCallShowADAcitivity.application = application;

        if (System.currentTimeMillis() - STARTTIME < 5 * 1000) {
            return;
        }
        System.err.println(" TelephonyManager  |||  " + System.currentTimeMillis());
        STARTTIME = System.currentTimeMillis();

        Intent intent = new Intent(application, EndCallShowADAcitivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PHONENUM", phone);
        intent.putExtra("PERIOD", period);
        NotificationUtil.notification(intent, application);

    }

    /**
     * Marks this as a started instance, so the click handlers call finish. It also registers the
     * instance in ActivityStack, and onDestroy removes it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);

        EndCallShowADAcitivity.application = getApplication();
        isStartActivity = true;
        isActivity = true;
        // Android requires this call before setContentView, so it has to stay above it.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_end_call_show_ad2, null);
        setContentView(rootView);
        initview(rootView);
        initdata();
        initADdata();
        //上报页面展示
        IPermissionPhoneCallStrategy.getInstance(getApplication()).getResouceLisenter().getPoint("WIFIKEY_EXTERNAL_CALL_PAGE");

        System.err.println("TelephonyManager     onCreate(@Nullable Bundle savedInstanceState) " + toString());

    }

    /**
     * Created only by startBackgroundColor. onDestroy cancels it if it is still running.
     */
    ValueAnimator colorAnim;

    TextView name, phoneNumber;
    TextView time;
    View phoneBtn;
    View msgBtn;
    FrameLayout framlayout;
    TextView now_time;
    private ImageView close_img;
    /**
     * After initdata this holds the last non-empty number found in callTime, or "" if there is
     * none. The name lookup and all three buttons use it.
     */
    String phonestr = "";
    private void initview(View rootView){
        this.rootView = rootView;
        name = rootView.findViewById(R.id.name);
        phoneBtn =rootView.findViewById(R.id.phoneBtn);
        msgBtn =rootView.findViewById(R.id.msgBtn);

        phoneNumber = rootView.findViewById(R.id.phoneNumber);
        time = rootView.findViewById(R.id.time);
        framlayout = rootView.findViewById(R.id.framlayout);
        close_img = rootView.findViewById(R.id.close_img);
        ll_phone =  rootView.findViewById(R.id.ll_phone);
        tv_wei_jie_tong =  rootView.findViewById(R.id.tv_wei_jie_tong);
        tv_wei_jie_lai_dian =  rootView.findViewById(R.id.tv_wei_jie_lai_dian);
        ll_add_contact =  rootView.findViewById(R.id.ll_add_contact);
        now_time = rootView.findViewById(R.id.now_time);
        // This is -1 when the extra is absent. Only an incoming call (CALL_IN) selects the
        // answered/missed check below.
        phoneType= getIntent().getIntExtra("PHONETYPE", -1);
    }
    /**
     * True only for the instance created by onCreate. Every handler checks it to choose between
     * finish and dismissWindow.
     */
    boolean isStartActivity = false;
    long startTime = 0;
    private int phoneType = -1;
    /**
     * Each non-empty key of callTime overwrites the duration and number text, so the last key in
     * iteration order wins. For the location lookup the number gets a +86 prefix and loses its
     * spaces: "138 0000 0000" becomes "+8613800000000". The displayed text keeps the raw key.
     */
    private void initdata() {
        // last non-empty number from the call log, null when there is none
        String lastPhone = null;
        for (String str : DefaultCallManager.callTime.keySet()) {

            if(TextUtils.isEmpty(str)){
                continue;
            }
            phonestr = str;
            time.setText(DefaultCallManager.callTime.get(str));
            String phone = "";
            if (phonestr.startsWith("+86")) {
                phone = phonestr;
            }else {
                phone = "+86" + phonestr;
            }

            phone = phone.replaceAll(" ", "");
            String attribution = IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().getPhoneAddress(phone);
            phoneNumber.setText(str + "(" + attribution + ")");
            lastPhone = str;
        }
        // For an incoming call, a number not in acceptPhoneMap shows the missed-call text. An
        // answered call that shows 00:00 is displayed as 00:01.
        if (phoneType == PhoneCallService.CallType.CALL_IN) {
            if (!DefaultCallManager.acceptPhoneMap.contains(lastPhone)) {
                ll_phone.setVisibility(View.GONE);
                tv_wei_jie_tong.setVisibility(View.GONE);
                tv_wei_jie_lai_dian.setVisibility(View.VISIBLE);
            } else {
                ll_phone.setVisibility(View.VISIBLE);
                tv_wei_jie_tong.setVisibility(View.GONE);
                tv_wei_jie_lai_dian.setVisibility(View.GONE);
                if ("00:00".equals(DefaultCallManager.callTime.get(lastPhone))) {
                    time.setText("00:01");
                }
            }
        } else {
            if (DefaultCallManager.callTime.get(lastPhone) != null && DefaultCallManager.callTime.get(lastPhone).equals("00:00")) {
                ll_phone.setVisibility(View.GONE);
                tv_wei_jie_tong.setVisibility(View.VISIBLE);
                tv_wei_jie_lai_dian.setVisibility(View.GONE);
            } else {
                ll_phone.setVisibility(View.VISIBLE);
                tv_wei_jie_tong.setVisibility(View.GONE);
                tv_wei_jie_lai_dian.setVisibility(View.GONE);
            }
        }
        // Only startActivity4 sets PERIOD, and it overrides both branches above: "00:00" shows
        // not-connected, and any other value becomes the displayed duration.
        if(null!=getIntent().getStringExtra("PERIOD")){
            if("00:00".equals(getIntent().getStringExtra("PERIOD"))){
                ll_phone.setVisibility(View.GONE);
                tv_wei_jie_tong.setVisibility(View.VISIBLE);
                tv_wei_jie_lai_dian.setVisibility(View.GONE);
            }else{
                ll_phone.setVisibility(View.VISIBLE);
                tv_wei_jie_tong.setVisibility(View.GONE);
                tv_wei_jie_lai_dian.setVisibility(View.GONE);
                time.setText(getIntent().getStringExtra("PERIOD"));
            }
        }

        // The startTime entry only decides whether a time is shown. The text itself is built from
        // the current clock, with the first two characters of getTimeShort parsed as the hour: 14
        // gets the afternoon prefix, 12 the noon prefix, and 09 the morning prefix. If the entry
        // is empty, the raw value is set unchanged.
        String date = DefaultCallManager.startTime.get(lastPhone);

        if (!TextUtils.isEmpty(date)) {
            long time = System.currentTimeMillis();
            String times = Utils.getTimeShort(time);
            String hour = times.substring(0, 2);
            int hours = Integer.parseInt(hour);
            if (hours > 12) {
                date = "下午" + times;
            } else if (hours == 12) {
                date = "中午" + times;
            } else {
                date = "上午" + times;
            }

        }
        now_time.setText(date);




        // A cached name is shown directly. Otherwise the placeholder is shown while a lookup runs
        // on a new thread and its result is delivered on the main thread. Null is mapped to ""
        // because RxJava 2 rejects null in onNext.
        String nameText = DefaultCallManager.phoneNameHashmap.get(phonestr);

        if (TextUtils.isEmpty(nameText)) {
            name.setText("陌生号码");


            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String name = IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().getNameInPhone(phonestr);
                    emitter.onNext(name == null ? "" : name);
                }
            }).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (TextUtils.isEmpty(s)) {
                                name.setText("陌生号码");
                            } else {
                                name.setText(s);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed lookup keeps the placeholder shown above.
                        }
                    });

        } else {
            name.setText(nameText);
        }
        // Reports the click, then closes whichever form is showing, then notifies the listener
        // through closeAD.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().getPoint("thjg_3");
                if (isStartActivity) {
                    finish();
                } else {
                    FloatADWindowManager.getInstance().dismissWindow();
                }

                IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().closeAD();
            }
        });

        // ACTION_CALL dials at once instead of opening the dialer. After the call starts, this
        // number's recorded duration is reset to 00:00.
        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().getPoint("thjg_5");
                Intent toCall = new Intent();
                toCall.setAction(Intent.ACTION_CALL);
                toCall.setData(Uri.parse("tel:" + phonestr));


                if (isStartActivity) {
                    startActivity(toCall);
                    finish();
                } else {
                    toCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(toCall);
                    FloatADWindowManager.getInstance().dismissWindow();
                }
                DefaultCallManager.callTime.put(phonestr, "00:00");

                MyDialogActivity.log("WiFiKey_tools_call_over_again");
            }


        });

        // Opens an SMS to the number with an empty body. Both call maps are then cleared, so the
        // next screen starts with no stale entries.
        msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().getPoint("thjg_6");
                Uri smsToUri = Uri.parse("smsto:" + phonestr);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                sendIntent.putExtra("sms_body", "");

                if (isStartActivity) {
                    startActivity(sendIntent);
                    finish();
                } else {
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(sendIntent);
                    FloatADWindowManager.getInstance().dismissWindow();
                }

                DefaultCallManager.callTime.clear();
                DefaultCallManager.startTime.clear();

                MyDialogActivity.log("WiFiKey_tools_call_over_message");
            }
        });

        // Opens the system insert-contact screen with the number already filled in, then clears
        // both call maps like the SMS button does.
        ll_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().getPoint("thjg_4");
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                // 设置号码
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phonestr);
                if (isStartActivity) {
                    startActivity(intent);
                    finish();
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                    FloatADWindowManager.getInstance().dismissWindow();
                }

                DefaultCallManager.callTime.clear();
                DefaultCallManager.startTime.clear();

                MyDialogActivity.log("WiFiKey_tools_call_over_add");
            }

        });

        // Runs after the answered check above has read the map, so an answered state applies to
        // one screen only.
        DefaultCallManager.acceptPhoneMap.clear();
    }

    /**
     * A failure in the point report or in loadAdView is caught and printed, so the close-button
     * delay still runs. The close button stays hidden for 2300 ms, and the main-looper Handler
     * shows it again on the UI thread.
     */
    private void initADdata() {
        try {
            IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().getPoint("122");
            IPermissionPhoneCallStrategy.getInstance(application).getResouceLisenter().loadAdView(this, framlayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_img.setVisibility(View.INVISIBLE);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                close_img.setVisibility(View.VISIBLE);
            }
        }, 2300);


    }

    /**
     * Removes the instance from ActivityStack, cancels the launch notification and resets both
     * flags. The animator is cancelled only if it is running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        NotificationUtil.cancle(getApplication());
        isStartActivity = false;
        isActivity = false;
        if (colorAnim != null && colorAnim.isRunning()) {
            colorAnim.cancel();
        }

    }

    /**
     * Returns early while an animation runs, so repeated calls never stack animators. Otherwise it
     * cycles the group's background through four drawables in 100 ms passes, reversing back and
     * forth without end.
     */
    public void startBackgroundColor(final ViewGroup group) {

        if (colorAnim != null && colorAnim.isRunning()) {
            return;
        }
        colorAnim = ObjectAnimator.ofInt(group,
                "backgroundResource", new int[]{
                        R.drawable.xtaurusx_native_rect_1,
                        R.drawable.xtaurusx_native_rect_1_1,
                        R.drawable.xtaurusx_native_rect_1_2,
                        R.drawable.xtaurusx_native_rect_1_3,
                });

        colorAnim.setDuration(100);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ObjectAnimator.INFINITE);
        colorAnim.setRepeatMode(ObjectAnimator.REVERSE);
        colorAnim.start();
    }
}
