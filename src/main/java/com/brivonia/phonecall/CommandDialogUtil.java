/*
 * Decides from stored preference values whether the end-of-call dialog may show now. When it may,
 * it records the showing by raising the count, setting the next allowed time and stamping the
 * current time. Only PhoneEndDialog is handled, and every other type returns false.
 */
package com.brivonia.phonecall;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

/**
 * 控制各种弹框出现策略
 */
public class CommandDialogUtil {

	public static boolean getCommandResult(Context context, CommandDialogEnum cmdDialog) {
		boolean flag = false;
		switch (cmdDialog) {
			case PhoneEndDialog:
				int phoneEndSwitchs = SPUtils.getInt(context, "phone_end_dialog_switchs");
				// 显示次数
				int phoneEndShowNum = SPUtils.getInt(context, "phone_end_dialog_show_num");
				// 下次允许显示的时间
				long phoneEndLastDisplayTime = SPUtils.getLong(context, "phone_end_dialog_last_time");
				// 显示时间间隔（分钟）
				int phoneEndTimeStep = SPUtils.getInt(context, "phone_end_dialog_time_num");
				// 上次显示的时间
				long nowDisplayTime = SPUtils.getLong(context, "phone_end_dialog_now_time");
				// 配置的显示次数总数
				int phoneEndTotalNum = SPUtils.getInt(context, "phone_end_dialog_show_total_num");
				// The count is per day: a showing on an earlier day starts the count again.
				if (nowDisplayTime != 0 && !DateUtils.isToday(nowDisplayTime)) {
					// The reset happens only in local variables; the stored values change only
					// when a showing is allowed.
					phoneEndShowNum = 0;
					nowDisplayTime = 0;
				}

				// A total of -1 removes the count limit; with a total of 3 and a count of 3
				// nothing shows. The switch must be 1 or -1, and a step of -1 skips the wait.
				if ((phoneEndShowNum < phoneEndTotalNum || phoneEndTotalNum == -1)// 为-1时没有次数限制
						&&(nowDisplayTime == 0 || DateUtils.isToday(nowDisplayTime))
						&& (phoneEndSwitchs == 1 || phoneEndSwitchs == -1)
						&& (System.currentTimeMillis() > phoneEndLastDisplayTime || phoneEndTimeStep == -1)) {
					SPUtils.put(context, "phone_end_dialog_show_num", ++phoneEndShowNum);
					// The step is in minutes. Example: a step of 5 sets the next allowed time to
					// now + 300000 ms.
					SPUtils.put(context, "phone_end_dialog_last_time", System.currentTimeMillis() + 60 * 1000 * phoneEndTimeStep);
					SPUtils.put(context, "phone_end_dialog_now_time", System.currentTimeMillis());
					flag = true;
				}
				Log.i(CommandDialogUtil.class.getSimpleName(), "  switchs:" + phoneEndSwitchs + "  totalNum:" + phoneEndTotalNum + "  showNum:" + phoneEndShowNum + "  lastTime:" + phoneEndLastDisplayTime + "  nowTime:" + nowDisplayTime + "  timeNum:" + phoneEndTimeStep);
				break;
			default:
				break;
		}

		return flag;
	}

}
