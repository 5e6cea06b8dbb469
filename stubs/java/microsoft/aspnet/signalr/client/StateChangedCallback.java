// Stand-in for the old SignalR Java client's StateChangedCallback: told when the connection comes up
// (Disconnected -> Connected) and when the server ends a started connection (Connected -> Disconnected).
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {
	void stateChanged(ConnectionState oldState, ConnectionState newState);
}
