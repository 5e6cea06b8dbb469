/*
 * Sends the device's type value, parsed from the GetDeviceInfoByDeviceID response, to the personal
 * center handler as msg.obj. A failed call or a missing value still sends a message, with obj left
 * null.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.os.Message;
import android.util.Xml;

import com.fenlerix.android.appframework.network.WebServiceHelper;

import java.io.StringReader;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * GetDeviceInfoByDeviceID 的回调：取出设备的消息开关（type，1 为开），交给个人中心的 handler
 */
public class DeviceInfoCallback implements WebServiceHelper.WebServiceCallBack {
	private PersonalCenter activity;

	public DeviceInfoCallback(PersonalCenter activity) {
		this.activity = activity;
	}

	@Override
	public void callBack(SoapObject result) {
		// A message is sent on every path, so the handler always gets a reply.
		Message msg = activity.handler.obtainMessage();
		if (result != null) {
			msg.obj = parseType(result.getProperty("GetDeviceInfoByDeviceIDResult").toString());
		}
		activity.handler.sendMessage(msg);
	}

	// <element><attribute id="type">1</attribute></element>，取不到为 null
	private static String parseType(String xml) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			// Returns the text of the first matching attribute; later matches are never read.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "attribute".equals(parser.getName())
						&& "type".equals(parser.getAttributeValue(null, "id"))) {
					return parser.nextText();
				}
			}
		} catch (Exception e) {
			// Parse errors are logged and end as null, the same result as a missing attribute.
			e.printStackTrace();
		}
		return null;
	}
}
