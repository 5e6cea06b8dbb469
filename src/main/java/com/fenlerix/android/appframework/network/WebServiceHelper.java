/*
 * Runs SOAP 1.1 calls on a pool of three daemon threads and posts each result back to the main
 * thread. The three public overloads stack: the String and MainListener forms wrap a
 * WebServiceCallBack that pulls the text of the methodName plus Result property, and all of them
 * end in call, which turns any exception into null.
 */
package com.fenlerix.android.appframework.network;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.fenlerix.android.zhengwumoblie_qd.MainListener;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用 WebService：在后台线程请求，结果（失败为 null）在主线程交给回调
 */
public class WebServiceHelper {
	/** WebService 的命名空间 */
	public static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Timeout in milliseconds passed to HttpTransportSE, 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Bound to the main looper so callbacks can touch views.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * At most three requests run at once and further submissions queue; daemon threads do not keep
	 * the process alive.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "WebServiceHelper");
			t.setDaemon(true);
			return t;
		}
	});

	public interface WebServiceCallBack {
		void callBack(SoapObject result);
	}

	public interface Callback {
		void callback(String result);
	}

	/** 回调得到 &lt;方法名&gt;Result 的文本，失败为 null */
	public static void callWebService(String url, final String methodName, HashMap<String, String> properties,
			final Callback callback) {
		callWebService(url, methodName, properties, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				callback.callback(resultText(result, methodName));
			}
		});
	}

	/** 成功回调 onCallback(&lt;方法名&gt;Result 的文本)，失败回调 onError */
	public static void callWebService(String url, final String methodName, HashMap<String, String> properties,
			final MainListener listener) {
		callWebService(url, methodName, properties, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				String text = resultText(result, methodName);
				// A null text means the request failed, so the listener gets the connection error
				// message instead of onCallback.
				if (text == null) {
					listener.onError("无法连接服务器，请确认网络连接");
				} else {
					listener.onCallback(text);
				}
			}
		});
	}

	private static String resultText(SoapObject result, String methodName) {
		// e.g. methodName "GetList" reads the property "GetListResult"; a null result gives null
		// without reading anything.
		return result == null ? null : result.getProperty(methodName + "Result").toString();
	}

	public static void callWebService(final String url, final String methodName,
			final HashMap<String, String> properties, final WebServiceCallBack webServiceCallBack) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final SoapObject result = call(url, methodName, properties);
				// The result, null or not, is handed to the callback on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						webServiceCallBack.callBack(result);
					}
				});
			}
		});
	}

	/** 同步调用，失败返回 null */
	private static SoapObject call(String url, String methodName, HashMap<String, String> properties) {
		try {
			SoapObject request = new SoapObject(NAMESPACE, methodName);
			// Null properties send a request with no parameters.
			if (properties != null) {
				for (Map.Entry<String, String> entry : properties.entrySet()) {
					request.addProperty(entry.getKey(), entry.getValue());
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet tells ksoap2 to encode the request in the form a .NET service reads.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The SOAPAction is NAMESPACE followed by the method name.
			new HttpTransportSE(url, TIMEOUT).call(NAMESPACE + methodName, envelope);
			// Any exception here, including one from this cast, ends in the catch below.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			// Null is the single failure signal the callers check.
			return null;
		}
	}
}
