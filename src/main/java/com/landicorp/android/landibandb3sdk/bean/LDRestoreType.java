/*
 * Lists named items, each paired with a single-bit integer tag and a text label returned by
 * getMsg.
 */
package com.landicorp.android.landibandb3sdk.bean;

public enum LDRestoreType{


	/**
	 * The tags run through bits 0 to 23 with no overlap, so several can be OR-ed into one int and
	 * tested with AND; for example HEIGHT | WEIGHT is 0x6.
	 */
	DORMANCYTIME(0x00000001,"系统休眠时间"),HEIGHT(0x00000002,"身高"),WEIGHT(0x00000004,"体重"),
	SEX(0x00000008,"性别"),WALK_STEPLENGTH(0x00000010,"健步步长"),
	RUN_STEPLENGTH(0x00000020,"跑步步长"),SPORT_TARGET(0x00000040,"运动目标"),
	SPORT_RECORD(0x00000080,"运动记录"),SLEEP_TARGET(0x00000100,"睡眠目标"),
	SLEEP_RECORD(0x00000200,"睡眠记录"),ALARM0(0x00000400,"闹钟0"),
	ALARM1(0x00000800,"闹钟1"),ALARM2(0x00001000,"闹钟2"),
	ALARM3(0x00002000,"闹钟3"),ALARM4(0x00004000,"闹钟4"),
	LOST_REMIND(0x00008000,"防丢失提醒"),REMIND(0x00010000,"设置提醒"),
	CARDPACKAGE_LIST(0x00020000,"卡包列表"),CONSUMRECORDS_LIST(0x00040000,"消费记录"),
	BALANCE_REMIND(0x00080000,"余额提醒"),HEART_RECORD(0x00100000,"心率记录"),
	TIME(0x00200000,"时间格式"),DISPLAY(0x00400000,"显示"),SIT_REMINDER(0x00800000,"久坐提醒")
	;
	private int tag;
	private String msg;

	public String getMsg() {
		return msg;
	}

	public int getTag() {
		return tag;
	}

	LDRestoreType(int tag, String str){
		this.tag=tag;
		this.msg=str;
	}
}
