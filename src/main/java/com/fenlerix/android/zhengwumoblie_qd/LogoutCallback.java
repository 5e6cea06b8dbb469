/*
 * Empty WebServiceCallBack: it keeps no reference to the PersonalCenter passed in and ignores a
 * null reply like any other.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import com.fenlerix.android.appframework.network.WebServiceHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 注销（SetUserCheckLogin type=0）的回调：个人中心此时已关闭，结果不再处理
 */
public class LogoutCallback implements WebServiceHelper.WebServiceCallBack {
	public LogoutCallback(PersonalCenter activity) {
	}

	@Override
	public void callBack(SoapObject result) {
	}
}
