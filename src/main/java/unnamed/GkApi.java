/*
 * Declares only signatures and holds no state, so the order of calls and the meaning of each
 * returned code come from the library. Several names are overloaded, and Java picks the overload
 * at compile time from the argument types and counts.
 */
package unnamed;

/**
 * The calls of the native GK_API_JAVA library, as {@link NativeResolver} wraps them.
 * Each returns the library's result code.
 */
public interface GkApi
{

	int registerCallback(long dataPath, GkCallback callback);

	/**
	 * These three overloads differ only in how many strings come before the final long, so the
	 * argument count alone selects one.
	 */
	int addDirectConnection(long dsv, String a, String b, String c, long d);

	int addDirectConnection(long dsv, String a, String b, String c, String d, String e, long f);

	int addDirectConnection(long dsv, String a, String b, String c, String d, String e, String f, long g);

	int findActor(String s1, String a, long[] b, int[] c, String[] d, int[] e);

	int subscribeActor(long dsv, long[] b);

	int deleteActor(long dsv, long b);

	int setServer(long dsv, long b);

	int addNotifier(long dsv);

	int deleteNotifier(long dsv, int[] a);

	int setNotifier(long dsv, int[] a, String[] b);

	int identifyLocked(String user);

	int sendFromUser(long dsv, GkObject a, long b, long[] c);

	int release(long dsv);

	int deleteProtocolNode(int id, long dsv);

	int sendEvent(long dsv, long dest, GkObject a, long b);

	int handleIncoming(long dsv, long from, GkPacket a, long b, byte c, byte d);

	int sendToUser(long dsv, GkObject event, long instance, long destinations[]);

	int addActorLocation(long dsv, long instance, long originNode);

	int registerNotifier(long dsv, long[] b);

	int setServerAddresses(long dsv, String[] address, long[] port);

	/**
	 * The two setTryingNode overloads differ only in array type, so a bare null second argument is
	 * ambiguous and does not compile; cast it.
	 */
	int setTryingNode(long dsv, byte[][] msg);

	int setTryingNode(long dsv, String[] messenger);

	int unsubscribeActor(long dsv, long[] daemon);

	int queryDaemons(long dsv, long daemon[]);

	int locateEntity(String entity_name, int instance_number, GkObject host_name);

	int setOsName(GkObject daemon, String os_name);

	int listDaemons(long doe, long[] ds);

	/**
	 * The four getAttribute overloads are told apart by the array's element type, so an untyped
	 * null array is likewise ambiguous.
	 */
	int getAttribute(long doe, String attribute, double[] value);

	int getAttribute(long doe, String attribute, int[] value);

	int getAttribute(long doe, String attribute, long[] value);

	int getAttribute(long doe, String attribute, String[] value);

	int bindDaemon(GkObject doe, long daemon);

	/**
	 * setAttribute resolves by the value's static type: an int literal picks the int form, and a
	 * long needs an L suffix or a long variable to reach the long form.
	 */
	int setAttribute(GkObject doe, String attribute, double value);

	int setAttribute(GkObject doe, String attribute, int value);

	int setAttribute(GkObject doe, String attribute, long value);

	int setAttribute(GkObject doe, String attribute, String value);

	int configure(String[] a, String[] b, String[] c, String[] d);

}
