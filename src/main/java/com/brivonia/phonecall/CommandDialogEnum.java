package com.brivonia.phonecall;

/**
 * Keys for getCommandResult. Only PhoneEndDialog has a display rule there.
 */
public enum CommandDialogEnum {
	ChargeStartDialog, // 开始充电弹框
	ChargeEndDialog, // 停止充电弹框
	WifiChangeDialog, // 网络变化弹框
	PhoneEndDialog, // 电话结束弹框
	UnInstallDialog, // 卸载弹框
	TimingDialog, // 定时弹框
	ExitDialog, // 退出弹框
	AwakenLockDialog // 锁屏弹框
}
