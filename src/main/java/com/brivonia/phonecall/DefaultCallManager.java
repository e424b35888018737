/*
 * Keeps a process-wide registry of live telecom Call objects keyed by number, and exposes answer,
 * hang-up, hold, tone, mute and speaker controls over them. setApplication must run first: it
 * stores the Application used to start activities and services, and it registers the dynamic
 * call-state listener. addCall stores a call, holds one other call when more than one is live, and
 * opens PhoneCallActivity unless the incoming-window flag is set. disconnect and removeCall drop
 * entries from both the call map and the static hold flags. Mute and speaker changes only record a
 * flag here and pass an action string to PhoneCallService.
 */
package com.brivonia.phonecall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telecom.Call;
import android.telecom.VideoProfile;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.M)
public class DefaultCallManager {
	private static final String TAG = "DefaultCallManager";
	private static DefaultCallManager sInst;
	/**
	 * Keyed by getCallId, so two calls from the same number share one key and the later one
	 * replaces the earlier.
	 */
	private HashMap<String, Call> mCallList = new HashMap<>();
	private HashMap<String, Set<IDefaultCallInterface>> mCallStateList = new HashMap<>();

	private boolean isSpeakOn = false;
	private boolean isMute = false;
	/**
	 * Static, so hold flags outlive any single manager instance. Only disconnect and removeCall
	 * remove an entry.
	 */
	private static HashMap<String, Boolean> holdMap = new HashMap<>();

	public static Application application;
	/**
	 * Both maps keep a single number. CallReceiver fills them at hang-up and skips a number that
	 * already has a value.
	 */
	public static HashMap<String, String> callTime = new MaxHashMap<>(1);
	public static HashMap<String, String> startTime = new MaxHashMap<>(1);

	private final CallReceiver.CallStateReceiverDynamic mPhoneStateListener = new CallReceiver.CallStateReceiverDynamic();

	public static class MaxHashMap<K,V> extends HashMap<K, V> {
		int maxLength;
		public MaxHashMap(int maxLength) {
			super();
			this.maxLength = maxLength;
		}

		@Override
		public V put(K key, V value) {
			// When the map is full, put clears it first, even if the key is already present.
			// Example with maxLength 1: put "a" and then "b" leaves only "b".
			if (size() >= maxLength) {
				clear();
				return super.put(key, value);
			}
			return super.put(key, value);
		}
	}

    public void setApplication(Application app){
        application=app;
		try {
			TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception from the lookup or from registering the listener is printed and
			// ignored.
			tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Creates the single instance lazily; the synchronized re-check keeps two threads from both
     * creating one.
     */
    public static DefaultCallManager getInst() {
		if (sInst != null)
			return sInst;
		synchronized (DefaultCallManager.class) {
			if (sInst == null)
				sInst = new DefaultCallManager();
		}
		return sInst;
	}


	/**
	 * Separate from mCallList: these items are keyed by their phone field and are filled only
	 * through addCallItem.
	 */
	private HashMap<String, PhoneCallActivity.CallItem> callItemHashMap = new HashMap<>();
	public void addCallItem(PhoneCallActivity.CallItem item){
		callItemHashMap.put(item.phone,item);
	}

	public void removeItem(String phone){
		if (callItemHashMap.containsKey(phone))
			callItemHashMap.remove(phone);
	}

	public void updateItemStatus(String phone,int status){
		if (callItemHashMap.containsKey(phone)){
			PhoneCallActivity.CallItem item = callItemHashMap.get(phone);
			item.status = status;
			callItemHashMap.put(phone,item);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void addCall(Call call) {
		String callId = getCallId(call);
		mCallList.size();
		mCallList.put(callId, call);
		// 多路通话时保持另一路通话
		if (mCallList.size() > 1) {
			String heldCallId = null;
			// Holds whichever other id the HashMap iterates first. With three live calls, which
			// one gets held depends on hash order.
			for (String cid : mCallList.keySet()) {
				if (!TextUtils.equals(cid, callId)) {
					heldCallId = cid;
					break;
				}
			}
			hold(heldCallId, true);
		}
		// The flag only changes on a Xiaomi Mix, so on other devices the call screen always opens
		// here.
		if (!mIncomingWindowShow) {
			int callType = 0;
			if (call.getState() == Call.STATE_RINGING) {
				callType = PhoneCallService.CallType.CALL_IN;
			} else if (call.getState() == Call.STATE_CONNECTING
					|| call.getState() == Call.STATE_DIALING
					|| call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
				callType = PhoneCallService.CallType.CALL_OUT;
			}
			// The call type is CALL_IN for ringing, CALL_OUT for outgoing setup states, and 0 for
			// anything else.
			PhoneCallActivity.actionStart(application, callId, callType, call.getState());
		}
		if (call.getState() != Call.STATE_RINGING){
			return;
		}
	}

	public void addOneMoreCall(){
		try {
			Intent intent = new Intent(Intent.ACTION_CALL_BUTTON);
			// The new-task flag is needed to start an activity from the Application context;
			// failures are swallowed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		}catch (Exception e){
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean answer(String callId) {
		if (mCallList.containsKey(callId)) {
			Call call = mCallList.get(callId);
			call.answer(VideoProfile.STATE_AUDIO_ONLY);
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean disconnect(String callId) {
		if (mCallList.containsKey(callId)) {
			// The call is removed before it is disconnected, so later lookups for this id already
			// fail.
			Call call = mCallList.remove(callId);
			call.disconnect();
			if (holdMap.containsKey(callId))
				holdMap.remove(callId);
			return true;
		}
		return false;
	}

	public Call getCallFromId(String callId) {
		if (mCallList.containsKey(callId))
			return mCallList.get(callId);
		return null;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public String getCallId(android.telecom.Call call) {
		try {
			android.telecom.Call.Details details = call.getDetails();
			// The id is the handle's number with spaces removed: "tel:138 0000 1111" gives
			// "13800001111". Any exception, such as a missing handle, returns null.
			return details.getHandle().getSchemeSpecificPart().replaceAll(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getCurrentCallSize() {
		return mCallList.size();
	}

	public android.telecom.Call getFirstCall() {
		if (mCallList.size() == 0)
			return null;
		return mCallList.values().iterator().next();
	}

	@TargetApi(Build.VERSION_CODES.M)
	public String getNumberFromCallId(String callId) {
		if (!mCallList.containsKey(callId))
			return null;
		String number = "";
		try {
			// Unlike getCallId, spaces are kept. A failed lookup leaves "" in place, and an
			// unknown id returns null.
			number = mCallList.get(callId).getDetails().getHandle().getSchemeSpecificPart();
		} catch (Exception e) {
		}
		return number;
	}

	public String getSubCallId(String callId) {
		String subCallId = null;
		// Returns the last other id iterated when more than one call is live, and null otherwise.
		if (mCallList.size() > 1) {
			for (String cid : mCallList.keySet()) {
				if(!TextUtils.equals(cid, callId))
					subCallId = cid;
			}
		}
		return subCallId;
	}

	public boolean hasDefaultCall() {
		return mCallList.size() > 0 ? true : false;
	}


	public boolean isHold(String callId) {
		boolean isHold = false;
		// An id that was never held, or whose call was removed, reports false.
		if (holdMap.containsKey(callId)) {
			isHold = holdMap.get(callId);
		}
		return isHold;
	}

	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.M)
	public boolean hold(String callId, boolean isHold) {
		// An unknown id changes nothing and returns false.
		if (mCallList.containsKey(callId)) {
			if (isHold) {
				mCallList.get(callId).hold();
				holdMap.put(callId, true);
			} else {
				mCallList.get(callId).unhold();
				holdMap.put(callId, false);
			}
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean isCurrentCallRinging() {
		if (mCallList.size() > 0) {
			for (android.telecom.Call call : mCallList.values()) {
				if (call.getState() == android.telecom.Call.STATE_RINGING)
					return true;
			}
		}
		return false;
	}

	public boolean isMicrophoneMute() {
		return isMute;
	}

	public boolean isSpeakPhoneOn() {
		return isSpeakOn;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void onCallStateChanged(android.telecom.Call call, int state) {
		getCallId(call);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean playNumberTone(String callId, char tone) {
		if (mCallList.containsKey(callId)) {
			mCallList.get(callId).playDtmfTone(tone);
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void registerCallStateListener(String callId, IDefaultCallInterface inter) {
		Set<IDefaultCallInterface> inters = null;
		// The listener set is kept even when no call exists yet. If the call does exist, the
		// listener gets its current state at once.
		if (mCallStateList.containsKey(callId)) {
			inters = mCallStateList.get(callId);
		} else {
			inters = new HashSet<IDefaultCallInterface>();
		}
		inters.add(inter);
		mCallStateList.put(callId, inters);
		if(getCallFromId(callId) == null){
			return;
		}
		inter.onCallStateChaned(getCallFromId(callId).getState());
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void removeCall(android.telecom.Call call) {
		mCallList.remove(getCallId(call));
		holdMap.remove(getCallId(call));
	}

	private boolean mIncomingWindowShow;

	public void setIncomingCallWindowShow(boolean isShow) {
		// Only a Xiaomi Mix tracks the incoming window; on other devices this call does nothing.
		if(!BuildInfoUtil.isXiaomiMix()){
			return;
		}
		Log.i(TAG,"miaomi mix special");
		mIncomingWindowShow = isShow;
		// When the incoming window closes with exactly one live call, the call screen is reopened
		// for it as an incoming call.
		if (!mIncomingWindowShow && mCallList.size() == 1) {
			for (String callId : mCallList.keySet()) {
				Call call = mCallList.get(callId);
				// Calls already ending are skipped, so no screen opens for them.
				if (call == null || call.getState() == Call.STATE_DISCONNECTED || call.getState() == Call.STATE_DISCONNECTING) {
					continue;
				}
				PhoneCallActivity.actionStart(application, callId, PhoneCallService.CallType.CALL_IN, call.getState());
			}
		}
	}

	public void setMicrophoneMute(boolean isMute) {
		String action = "";
		this.isMute = isMute;
		// These action strings tell PhoneCallService what to change.
		action = isMute ? "muteOn" : "muteOff";

		PhoneCallService.startService(application,action);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void setSpeakPhoneOn(boolean isOn) {
		String action = "";

		isSpeakOn = isOn;
		Log.i(TAG,"set speak phone on : " + isOn);
		action = isOn ? "speakerOn" : "speakerOff";

		PhoneCallService.startService(application,action);
	}

	public void unregisterCallStateListener(String callId, IDefaultCallInterface inter) {
		if (!mCallStateList.containsKey(callId))
			return;
		Set<IDefaultCallInterface> inters = mCallStateList.get(callId);
		inters.remove(inter);
		// An empty set is removed, so containsKey means that at least one listener remains.
		if (inters.size() == 0) {
			mCallStateList.remove(callId);
		} else {
			mCallStateList.put(callId, inters);
		}
	}

	public void clear() {
		if (mCallList != null) {
			if (mCallList.size() > 0) {
				for (Call call : mCallList.values()) {
					// Each disconnect failure is ignored so the rest still get disconnected. Hold
					// flags and listeners are left untouched.
					try {
						call.disconnect();
					} catch (Exception e) {

					}
				}
				mCallList.clear();
			}
		}
	}

	public HashMap<String, PhoneCallActivity.CallItem> getCallItemList() {
		// Returns the map itself, so changes made by callers change this manager's items.
		return this.callItemHashMap;
	}


	public static HashMap<String, String> phoneNameHashmap = new HashMap<>();

	@TargetApi(Build.VERSION_CODES.M)
	public Drawable getSlotIcon(String phoneNumber) {
		return null;
	}

	/**
	 * 被接受过的号码
	 */
	public static HashSet<String> acceptPhoneMap = new HashSet<>();

}
