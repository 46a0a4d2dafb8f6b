/*
 * Declares the sink the library calls back into. Every method gets the dsv and data path; the last
 * two pass an instance value where the first seven pass an event.
 */
package unnamed;

/**
 * Receives the events the native GK_API_JAVA library delivers, registered through
 * {@link GkApi#registerCallback(long, GkCallback)}.
 */
public interface GkCallback
{

	void onActorEvent(long dsv, long dataPath, long event);

	void onNotifierEvent(long dsv, long dataPath, long event);

	void onServerEvent(long dsv, long dataPath, long event);

	void onLocationEvent(long dsv, long dataPath, long event);

	void onProtocolEvent(long dsv, long dataPath, long event);

	void onSubscriptionEvent(long dsv, long dataPath, long event);

	void onMessageEvent(long dsv, long dataPath, long event);

	void onNodeDown(long dsv, long dataPath, long instance);

	void onConnectionClosed(long dsv, long dataPath, long instance);

}
