/*
 * Handles the department list response. A null result and the empty anyType{} text both show a
 * failure toast; any other text is parsed into the activity by parseDepartments.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 部门列表的返回：交给 AddresseeActivity.parseDepartments
 */
class DepartmentListCallback implements WebServiceHelper.WebServiceCallBack {
	private AddresseeActivity activity;

	DepartmentListCallback(AddresseeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		ProgressDialogUtils.dismissProgressDialog();
		// Mapping null to anyType{} folds both failure cases into the single check below.
		String text = result == null ? "anyType{}" : result.getProperty("GetAllDeptmentInfoByWebResult").toString();
		if (text.equals("anyType{}")) {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
		} else {
			AddresseeActivity.parseDepartments(activity, text);
		}
	}
}
