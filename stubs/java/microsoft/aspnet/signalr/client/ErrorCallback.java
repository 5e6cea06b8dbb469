// Stand-in for the old SignalR Java client's ErrorCallback: told when a start fails or a started
// connection breaks.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
	void onError(Throwable error);
}
