/*
 * Times phone calls and records their start and length, and separately opens an end-of-call
 * screen. The broadcast receiver takes any broadcast other than a new outgoing call that carries
 * an incoming number, stores the number in the static phoneNumberStr, and registers its listener.
 * On OFFHOOK the listener stamps the time in memory and in stored preferences under "CALL_Time".
 * On IDLE it unregisters and writes the duration and start time into DefaultCallManager's callTime
 * and startTime maps. The nested dynamic listener, registered by DefaultCallManager, times calls
 * under "call_start" and starts EndCallShowADAcitivity after a ringing or off-hook period ends.
 */
package com.brivonia.phonecall;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivonia.MyDialogActivity;
import com.brivonia.ad.EndCallShowADAcitivity;

/**
 * 输出电话  主动电话
 * 输入电话 被动电话
 */
public class CallReceiver extends BroadcastReceiver {

	/**
	 * Static, so every receiver instance shares it; it holds the last incoming number seen and is
	 * read at hang-up.
	 */
	public static String phoneNumberStr;
	private Context mContext;
	private long offhookTime;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Outgoing-call broadcasts are ignored entirely.
		if (!TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {// 非去电时
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			this.mContext = context;
			// A broadcast with no incoming number registers no listener and leaves phoneNumberStr
			// at its previous value.
			if (intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) == null) {
				return;
			}
			phoneNumberStr = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	/**
	 * Its state is per receiver instance: offhookTime stays 0 unless this instance saw OFFHOOK, so
	 * the persisted "CALL_Time" is the fallback.
	 */
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE://挂断
					// The call is over, so this instance stops listening; the next call's broadcast
					// registers its own receiver.
					((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
					if (ActivityStack.getInstance().isAdded(EndCallShowADAcitivity.class.getSimpleName())
							|| TextUtils.isEmpty(phoneNumberStr)) {
						return;
					}

					// The duration is written only when none is stored yet for this number.
					String knownDuration = DefaultCallManager.callTime.get(phoneNumberStr);
					long startTime = SPUtils.getLong(mContext, "CALL_Time");
					if (TextUtils.isEmpty(knownDuration)) {
						// The duration comes from the in-memory off-hook time, else from the
						// stored start, else is 0. Example: offhookTime is 0 and the stored start
						// is 65000 ms before now, so 65000 is formatted.
						String duration = Utils.getTimeShort2((offhookTime == 0 ?
								(startTime == 0 ? 0 : System.currentTimeMillis() - startTime)
								: System.currentTimeMillis() - offhookTime));
						// callTime holds at most one entry, so this put drops any other number's
						// duration.
						DefaultCallManager.callTime.put(phoneNumberStr, duration);
					}

					// The start time uses offhookTime even when it is 0. Clearing "CALL_Time"
					// afterwards stops the next call from reusing this start.
					if (TextUtils.isEmpty(DefaultCallManager.startTime.get(phoneNumberStr))) {
						DefaultCallManager.startTime.put(phoneNumberStr, Utils.getTimeShort(offhookTime));
						SPUtils.put(mContext, "CALL_Time", 0l);
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK://摘机
					// Also stored, so that a receiver instance that never saw this OFFHOOK still
					// has a start time to work from at IDLE.
					offhookTime = System.currentTimeMillis();
					SPUtils.put(mContext, "CALL_Time", offhookTime);
					break;
				default:
					break;
			}

		}
	};

	/**
	 * 动态注册电话状态广播
	 */
	public static class CallStateReceiverDynamic extends PhoneStateListener {

		/**
		 * Starts true, so an IDLE report that comes before any RINGING or OFFHOOK opens no screen.
		 */
		private boolean mLock = true;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			Log.e("callcall", state + "  " + incomingNumber);
			Application app = DefaultCallManager.application;
			if (app == null) {
				return;
			}
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE://挂断
					long startTime = SPUtils.getLong(app, "call_start");
					// A stored start of 0 means no ringing or off-hook was recorded, so the shown
					// time stays "00:00".
					String timeStr = "00:00";
					if (startTime != 0) {
						timeStr = Utils.getTimeShort2(System.currentTimeMillis() - startTime);
					}
					// Clearing the gate here means repeated IDLE reports after one call open the
					// screen only once.
					if (!mLock) {
						mLock = true;
						MyDialogActivity.log("WiFiKey_tools_call_over_action");
						EndCallShowADAcitivity.startActivity4(app, incomingNumber, timeStr);
					}
					break;

				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// Both states overwrite "call_start". An answered incoming call is therefore
					// timed from OFFHOOK, which comes after RINGING, while an unanswered one is
					// timed from RINGING.
					mLock = false;
					SPUtils.put(app, "call_start", System.currentTimeMillis());
					break;

				default:
					break;
			}
		}
	}
}
