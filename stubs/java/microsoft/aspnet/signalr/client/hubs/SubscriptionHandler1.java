// Stand-in for the old SignalR Java client's SubscriptionHandler1: the handler of a client method
// that takes one argument.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler1<E> {
	void run(E p1);
}
