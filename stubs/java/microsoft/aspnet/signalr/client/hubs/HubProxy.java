// Stand-in for the old SignalR Java client's HubProxy: on() subscribes the handler of a client method
// (one handler a method: a later one replaces it). The stand-in hub sends string arguments only. A
// message that comes before its method has a handler waits for the handler.
package microsoft.aspnet.signalr.client.hubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HubProxy {
	private final Map<String, SubscriptionHandler1<String>> handlers = new HashMap<String, SubscriptionHandler1<String>>();
	private final Map<String, List<String>> waiting = new HashMap<String, List<String>>();

	HubProxy() {
	}

	public <E> void on(String method, final SubscriptionHandler1<E> handler, final Class<E> type) {
		List<String> early;
		synchronized (this) {
			handlers.put(method, arg -> handler.run(type.cast(arg)));
			early = waiting.remove(method);
		}
		if (early != null) {
			for (String arg : early) {
				handler.run(type.cast(arg));
			}
		}
	}

	/** a message from the hub: the client method's name and its argument */
	void invoke(String method, String arg) {
		SubscriptionHandler1<String> handler;
		synchronized (this) {
			handler = handlers.get(method);
			if (handler == null) {
				waiting.computeIfAbsent(method, k -> new ArrayList<String>()).add(arg);
				return;
			}
		}
		handler.run(arg);
	}
}
