/*
 * Checks the GetVersion SOAP reply against the installed app's versionName and shows
 * MainActivity1's updateDialog when they differ. isNewVersion does the work and is reused by
 * MainActivity2VersionHandler. It fills the given DataBean as a side effect, and
 * MainActivity2VersionHandler later reads that bean to start the download.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.content.Context;
import android.util.Xml;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.bean.DataBean;

import java.io.StringReader;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 首页1的版本检查：服务器的版本与本应用不同时提示新版本
 */
class MainActivity1VersionHandler implements WebServiceHelper.WebServiceCallBack {
	private final MainActivity1 activity;

	MainActivity1VersionHandler(MainActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		if (isNewVersion(activity, result, activity.dataBean)) {
			activity.updateDialog.show();
		}
	}

	/**
	 * 把 GetVersion 的 item（name、version、length、url、forceUp）读进 bean，版本与本应用不同时返回 true
	 */
	static boolean isNewVersion(Context context, SoapObject result, DataBean bean) {
		if (result == null) {
			return false;
		}
		String xml = result.getProperty("GetVersionResult").toString();
		if (xml.equals("anyType{}")) {
			return false;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			// Attributes are read by position, not by name, so the item's attribute order must be
			// name, version, length, url, forceUp. If several item elements appear, the last one
			// wins.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
					bean.SetAppName(parser.getAttributeValue(0));
					bean.SetAppVersion(parser.getAttributeValue(1));
					bean.SetAppLength(parser.getAttributeValue(2));
					bean.SetAppUrl(parser.getAttributeValue(3));
					bean.setAppforceUp(parser.getAttributeValue(4));
				}
			}
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// Any difference counts as new, including an older server version; server 2.0 against
			// installed 2.1 still returns true.
			return !bean.GetAppVersion().equals(version);
		} catch (Exception e) {
			// A parse error, a missing package entry or an item with fewer than five attributes
			// all end here and report no update.
			e.printStackTrace();
			return false;
		}
	}
}
