// Stand-in for the old SignalR Java client's HubConnection (that client is not served by a registry
// here): only the members this app calls, over a plain protocol of the stand-in's own, not SignalR's.
// start() sends one HTTP/1.0 GET to the hub URL + "?" + the query, through the JVM's proxy settings
// (http.proxyHost/http.proxyPort) when they are set, and returns once the reply's headers have come:
// status 200 means connected. The reply then stays open and the server writes one line per message,
// "<hub> <client method> <URL-encoded argument>", each handed to that hub proxy's handler; the server
// ends the reply to drop the connection. stateChanged: Connected after a start, Disconnected when the
// server ends a started connection; stop() closes it quietly, and a newer start() replaces it. A
// failed start or a broken connection goes to the error callback. useDefaultUrl is not used: the URL
// is taken as given.
package microsoft.aspnet.signalr.client.hubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.StateChangedCallback;

public class HubConnection {
	private static final int TIMEOUT = 15000;

	private final String url;
	private final String query;
	private final Logger logger;
	private final Map<String, HubProxy> proxies = new HashMap<String, HubProxy>();
	private volatile ErrorCallback errorCallback;
	private volatile StateChangedCallback stateCallback;
	private Socket socket;

	public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
		this.url = url;
		this.query = queryString;
		this.logger = logger;
	}

	public synchronized HubProxy createHubProxy(String hubName) {
		HubProxy proxy = new HubProxy();
		proxies.put(hubName, proxy);
		return proxy;
	}

	public void error(ErrorCallback callback) {
		errorCallback = callback;
	}

	public void stateChanged(StateChangedCallback callback) {
		stateCallback = callback;
	}

	public SignalRFuture<Void> start() {
		Socket s = new Socket();
		BufferedReader in;
		try {
			URI uri = new URI(url + "?" + query);
			Proxy proxy = ProxySelector.getDefault().select(uri).get(0);
			String target = uri.toString();
			if (proxy.type() == Proxy.Type.HTTP) {
				InetSocketAddress address = (InetSocketAddress) proxy.address();
				s.connect(new InetSocketAddress(address.getHostString(), address.getPort()), TIMEOUT);
			} else {
				s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), TIMEOUT);
				target = uri.getRawPath() + "?" + uri.getRawQuery();
			}
			s.setSoTimeout(TIMEOUT);
			OutputStream out = s.getOutputStream();
			out.write(("GET " + target + " HTTP/1.0\r\nHost: " + uri.getHost() + "\r\n\r\n").getBytes("UTF-8"));
			out.flush();
			in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String status = in.readLine();
			if (status == null || !status.matches("HTTP/\\S+ 200\\b.*")) {
				throw new IOException("the hub replied " + status);
			}
			for (String header = in.readLine(); header != null && header.length() > 0; header = in.readLine()) {
			}
			s.setSoTimeout(0);
		} catch (Exception e) {
			close(s);
			logger.log("cannot connect to " + url + ": " + e, LogLevel.Critical);
			if (errorCallback != null) {
				errorCallback.onError(e);
			}
			return new SignalRFuture<Void>(e);
		}
		synchronized (this) {
			close(socket);
			socket = s;
		}
		logger.log("connected to " + url, LogLevel.Information);
		if (stateCallback != null) {
			stateCallback.stateChanged(ConnectionState.Disconnected, ConnectionState.Connected);
		}
		Thread thread = new Thread(() -> read(s, in), "hub-connection");
		thread.setDaemon(true);
		thread.start();
		return new SignalRFuture<Void>(null);
	}

	public void stop() {
		synchronized (this) {
			close(socket);
			socket = null;
		}
	}

	private void read(Socket s, BufferedReader in) {
		IOException broken = null;
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] parts = line.split(" ", 3);
				HubProxy proxy;
				synchronized (this) {
					proxy = proxies.get(parts[0]);
				}
				if (proxy != null && parts.length == 3) {
					proxy.invoke(parts[1], URLDecoder.decode(parts[2], "UTF-8"));
				}
			}
		} catch (IOException e) {
			broken = e;
		}
		synchronized (this) {
			if (s != socket) {
				return; // stopped or replaced
			}
			close(s);
			socket = null;
		}
		logger.log("the connection to " + url + " has ended", LogLevel.Information);
		if (broken != null && errorCallback != null) {
			errorCallback.onError(broken);
		}
		if (stateCallback != null) {
			stateCallback.stateChanged(ConnectionState.Connected, ConnectionState.Disconnected);
		}
	}

	private static void close(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
