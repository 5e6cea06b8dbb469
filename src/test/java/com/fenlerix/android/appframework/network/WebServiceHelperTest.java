/*
 * Checks that WebServiceHelper.callWebService still calls its callback when the endpoint gives no
 * answer, passing a null result, and that it does so on the main looper's thread.
 */
package com.fenlerix.android.appframework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import fenlerix.mobile.governmentwebsite.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {

	@Test
	public void noAnswerGivesNullOnTheUiThread() throws Exception {
		StandIn.server();
		// The callback adds the thread first and the result second, which fixes indexes 0 and 1. A
		// non-empty list is the condition that waitFor polls for.
		final List<Object> got = new ArrayList<Object>();
		WebServiceHelper.callWebService("http://nowhere.example/WebService.asmx", "GetVersion", null,
				new WebServiceHelper.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						got.add(Thread.currentThread());
						got.add(result);
					}
				});
		StandIn.waitFor(() -> !got.isEmpty());
		assertEquals(Looper.getMainLooper().getThread(), got.get(0));
		assertNull(got.get(1));
	}
}
