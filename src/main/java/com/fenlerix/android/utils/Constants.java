package com.fenlerix.android.utils;

import android.content.Context;

/**
 * 全局常量与当前状态
 */
public class Constants {
	/** 应用的 Context，应用启动时设置 */
	public static Context CONTEXT;
	/** 设备号（IMEI），应用启动时设置 */
	public static String MOBILEIMEI = "";
	/** 设备信息，应用启动时设置 */
	public static String DEVEICEINFO = "";
	/** 当前部门名称（部门信箱、部门访谈） */
	public static String TabCurTitle = "";
	/** 当前部门编号，为空时不按部门 */
	public static String TabDeptID = "";
	/** 政府信箱导航标记 */
	public static int D_Goverment;
}
