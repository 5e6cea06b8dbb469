// Stand-in for the old SignalR Java client's ConnectionState: the two states the stand-in connection has.
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
	Connected, Disconnected
}
