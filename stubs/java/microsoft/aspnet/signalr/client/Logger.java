// Stand-in for the old SignalR Java client's Logger (that client is not served by a registry here):
// what the connection calls to report what it does.
package microsoft.aspnet.signalr.client;

public interface Logger {
	void log(String message, LogLevel level);
}
