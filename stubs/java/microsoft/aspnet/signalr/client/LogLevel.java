// Stand-in for the old SignalR Java client's LogLevel: the two levels the stand-in connection logs at.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
	Critical, Information
}
