// Stand-in for the old SignalR Java client's SignalRFuture: only get(). The stand-in's start() has
// connected (or failed) before it returns, so get() never waits: it gives null or throws the failure.
package microsoft.aspnet.signalr.client;

import java.util.concurrent.ExecutionException;

public class SignalRFuture<V> {
	private final Exception error;

	public SignalRFuture(Exception error) {
		this.error = error;
	}

	public V get() throws InterruptedException, ExecutionException {
		if (error != null) {
			throw new ExecutionException(error);
		}
		return null;
	}
}
