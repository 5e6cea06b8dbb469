// The push hub of the stand-in server, for the SignalR client stand-in (stubs/java/microsoft/aspnet/
// signalr/client/hubs/HubConnection.java, which describes the protocol). A device connects with a GET
// to 203.0.113.10/govSignalRNew/signalr whose query has IEMI=<device id>; the reply stays open, and
// each message the server is given for that device goes down it as the line
// "TestHub displayMsg <URL-encoded text>". Messages for a device that is not connected wait until it
// connects. A device's newer connection replaces (ends) its older one.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

final class StandInHub {
	/** host + lower-case path of the hub */
	static final String PATH = "203.0.113.10/govsignalrnew/signalr";

	private final Map<String, HttpExchange> clients = new HashMap<>();
	private final Map<String, List<String>> waiting = new HashMap<>();

	/** the IEMI parameter of the request's query, or null */
	static String iemi(URI uri) {
		String query = uri.getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("IEMI=") && pair.length() > 5) {
				return URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** a device connects: the reply starts, gets the waiting messages and stays open */
	synchronized void connect(HttpExchange ex, String iemi) throws IOException {
		ex.sendResponseHeaders(200, 0);
		ex.getResponseBody().flush();
		HttpExchange older = clients.put(iemi, ex);
		if (older != null) {
			older.close();
		}
		List<String> texts = waiting.remove(iemi);
		for (String text : texts == null ? new ArrayList<String>() : texts) {
			push(iemi, text);
		}
	}

	/** true: written to the device's connection; false: kept until it connects */
	synchronized boolean push(String iemi, String text) {
		HttpExchange ex = clients.get(iemi);
		if (ex != null) {
			try {
				OutputStream out = ex.getResponseBody();
				out.write(("TestHub displayMsg " + URLEncoder.encode(text, StandardCharsets.UTF_8) + "\n")
						.getBytes(StandardCharsets.UTF_8));
				out.flush();
				return true;
			} catch (IOException e) {
				clients.remove(iemi);
				ex.close();
			}
		}
		waiting.computeIfAbsent(iemi, k -> new ArrayList<>()).add(text);
		return false;
	}

	/** ends the device's connection, as a network drop would */
	synchronized void drop(String iemi) {
		HttpExchange ex = clients.remove(iemi);
		if (ex != null) {
			ex.close();
		}
	}
}
