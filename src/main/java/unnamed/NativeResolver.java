/*
 * Implements GkApi by calling native functions from a library loaded when the class initializes,
 * and implements NativeEventListener so native code can deliver events back. Each wrapped call
 * holds a lock object of its own, so two calls of the same kind never overlap, while calls of
 * different kinds are not ordered against each other. Events b through j look up the GkCallback
 * registered for their first argument and pass all three values to one handler method.
 */
package unnamed;

import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NativeResolver implements NativeEventListener, GkApi
{

    /**
     * Keyed by the boxed value given to registerCallback. Events look it up with their first
     * argument, so the native caller must pass that same value; an event with no registered
     * callback throws NullPointerException.
     */
    private Map callbacks = Collections.synchronizedMap(new HashMap());
    
    // one lock per wrapped native call
    private LockObject lockIdentify = new LockObject();
    private LockObject lockFindActor = new LockObject();
    private LockObject lockSubscribeActor = new LockObject();
    private LockObject lockDeleteActor = new LockObject();
    private LockObject lockSetServer = new LockObject();
    private LockObject lockAddNotifier = new LockObject();
    private LockObject lockDeleteNotifier = new LockObject();
    private LockObject lockSetNotifier = new LockObject();
    private LockObject lockSendFromUser = new LockObject();
    private LockObject lockRelease = new LockObject();
    private LockObject lockDeleteProtocolNode = new LockObject();
    private LockObject lockSendEvent = new LockObject();
    private LockObject lockSendToUser = new LockObject();
    private LockObject lockAddActorLocation = new LockObject();
    /**
     * Shared by all three addDirectConnection overloads, so they exclude each other.
     */
    private LockObject lockDirectConnection = new LockObject();
    private LockObject lockRegisterNotifier = new LockObject();
    private LockObject lockQueryDaemons = new LockObject();
    private LockObject lockSetServerAddresses = new LockObject();
    /**
     * Shared by both setTryingNode overloads.
     */
    private LockObject lockTryingNode = new LockObject();
    private LockObject lockUnsubscribeActor = new LockObject();
    /**
     * This lock and the next serialize the incoming events i and j rather than an outgoing call.
     */
    private LockObject lockNodeDown = new LockObject();
    private LockObject lockConnectionClosed = new LockObject();
    	
	
	static {
		// A failed load is printed and swallowed, so the class still initializes; each native
		// method then throws UnsatisfiedLinkError when it is first called.
		try
		{
			System.loadLibrary("GKApiWrapper/Release/GK_API_JAVA");
		}
		catch (Exception | UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 in every case; a second registration with the same value replaces the first.
	 */
	@Override
	public int registerCallback(long dataPath, GkCallback callback)
	{
		callbacks.put(new Long(dataPath), callback);
		return 0;
	}
	
	/**
	 * The native entry points are overloads of one-letter names, told apart only by parameter
	 * types, and several share a signature and differ only by letter: a, b, c and d all take
	 * (long, long[]). The wrappers below therefore select a native function by both letter and
	 * argument types, and changing either can still compile but reach a different function.
	 */
	public native int a(long a, long[] b);

	public native int b(long a, long[] b);

	public native int a(long a, String[] b);

	public native int a(long a, String[] b, long[] c);
	
	public native int c(long a, long[] b);

	public native int a(long a, int[] b, String[] string);

	public native int a(long a, int[] b);
	
	public native int a(int a, long b);
		
	public native int I(String a);
		
	public native int a(String a, long b[], int[] c);
	
	public native int a(long a);
	
	public native int b(long a);
	
	public native int a(long a, String b, String c, String d, long e);
	
	public native int a(long a, String b, String c, String d, String e, String f, long g);

	public native int a(long a, String b, String c, String d, String e, String f, String g, long h);
	
	public native int a(long a, long b);
	
	public native int d(long a, long[] b);
	
	public native int b(long a, long b);

	public native int a(long dsv, long dataPath, GkObject event, long instance);
	
	public native int a(long dsv, GkObject msgToUser, long dataPath, long dests[]);
	
	public native int a(long dsv, long instance, long originNode);
	
	public native int b(long dsv, GkObject msgFromUser, long dataPath, long dests[]);
	
	/**
	 * Each of b through h forwards its three arguments unchanged to one handler of the callback
	 * found under the first argument, without taking a lock.
	 */
	@Override
	public void b(long dsv, long dataPath, long event){
		((GkCallback)callbacks.get(new Long(dsv))).onActorEvent(dsv, dataPath, event);
	}
	
	@Override
	public void c(long dsv, long dataPath, long event){
		((GkCallback)callbacks.get(new Long(dsv))).onNotifierEvent(dsv, dataPath, event);
	}
	
	@Override
	public void d(long dsv, long dataPath, long event){
		((GkCallback)callbacks.get(new Long(dsv))).onServerEvent(dsv, dataPath, event);
	}
	
	@Override
	public void e(long dsv, long dataPath, long event){
		((GkCallback)callbacks.get(new Long(dsv))).onLocationEvent(dsv, dataPath, event);
	}
	
	@Override
	public void f(long dsv, long dataPath, long event){
		((GkCallback)callbacks.get(new Long(dsv))).onProtocolEvent(dsv, dataPath, event);
	}
	
	@Override
	public void g(long dsv, long dataPath, long event){
		((GkCallback)callbacks.get(new Long(dsv))).onSubscriptionEvent(dsv, dataPath, event);
	}
	
	@Override
	public void h(long dsv, long dataPath, long event){
		((GkCallback)callbacks.get(new Long(dsv))).onMessageEvent(dsv, dataPath, event);
	}
	
	/**
	 * Holding lockNodeDown keeps two node-down deliveries from running their handler at the same
	 * time; j does the same with lockConnectionClosed.
	 */
	@Override
	public void i(long dsv, long dataPath, long instance){
		synchronized (lockNodeDown) {
			((GkCallback)callbacks.get(new Long(dsv))).onNodeDown(dsv, dataPath, instance);
		}
	}
	
	@Override
	public void j(long dsv, long dataPath, long instance){
		synchronized (lockConnectionClosed) {
			((GkCallback)callbacks.get(new Long(dsv))).onConnectionClosed(dsv, dataPath, instance);
		}
	}
	
	// non implementati
	@Override
	public void k(long a, long b, long c) {
		
	}

	@Override
	public void l(long a, long b, long c) {
		
	}
	
	@Override
	public void m(long a, long b, long c) {
		
	}

	/**
	 * The parameters a to g are variables, and a(...) still names the native method because Java
	 * keeps method and variable names apart; each overload reaches the native a that takes the
	 * matching number of Strings.
	 */
	@Override
	public int addDirectConnection(long dsv, String a, String b, String c, long d)
	{
		synchronized (lockDirectConnection)
		{
			return a(dsv, a, b, c, d);
		}
	}
	
	@Override
	public int addDirectConnection(long dsv, String a, String b, String c, String d, String e, long f)
	{
		synchronized (lockDirectConnection)
		{
			return a(dsv, a, b, c, d, e, f);
		}
	}

	@Override
	public int addDirectConnection(long dsv, String a, String b, String c, String d, String e, String f, long g)
	{
		synchronized (lockDirectConnection)
		{
			return a(dsv, a, b, c, d, e, f, g);
		}
	}

	@Override
	public int findActor(String s1, String a, long[] b, int[] c, String[] d, int[] e)
	{
		synchronized (lockFindActor)
		{
			return a(a, b, c);
		}
	}

	/**
	 * Reaches d(long, long[]); registerNotifier, unsubscribeActor and queryDaemons reach c, b and
	 * a with the same parameter types, so only the letter tells them apart.
	 */
	@Override
	public int subscribeActor(long dsv, long[] b)
	{
		synchronized (lockSubscribeActor)
		{
			return d(dsv, b);
		}
	}

	@Override
	public int deleteActor(long dsv, long b)
	{
		synchronized (lockDeleteActor)
		{
			return b(dsv, b);
		}
	}

	/**
	 * Reaches a(long, long), which has the same types as the b(long, long) used by deleteActor.
	 */
	@Override
	public int setServer(long dsv, long b)
	{
		synchronized (lockSetServer)
		{
			return a(dsv, b);
		}
	}

	/**
	 * Reaches a(long), while release reaches b(long) with the same types.
	 */
	@Override
	public int addNotifier(long dsv)
	{
		synchronized (lockAddNotifier)
		{
			return a(dsv);
		}
	}

	@Override
	public int deleteNotifier(long dsv, int[] a)
	{
		synchronized (lockDeleteNotifier)
		{
			return a(dsv, a);
		}
	}

	@Override
	public int setNotifier(long dsv, int[] a, String[] b)
	{
		synchronized (lockSetNotifier)
		{
			return a(dsv, a, b);
		}
	}

	@Override
	public int identifyLocked(String user)
	{
		synchronized (lockIdentify)
		{
			return I(user);
		}
	}

	/**
	 * sendFromUser and sendToUser reach b and a with identical (long, GkObject, long, long[])
	 * signatures, so swapping the letter swaps the function.
	 */
	@Override
	public int sendFromUser(long dsv, GkObject a, long b, long[] c)
	{
		synchronized (lockSendFromUser)
		{
			return b(dsv, a, b, c);
		}
	}

	@Override
	public int release(long dsv)
	{
		synchronized (lockRelease)
		{
			return b(dsv);
		}
	}

	/**
	 * id is an int, so a(int, long) is chosen; if it were a long, the call would resolve to
	 * a(long, long), the function that setServer reaches.
	 */
	@Override
	public int deleteProtocolNode(int id, long dsv)
	{
		synchronized (lockDeleteProtocolNode)
		{
			return a(id, dsv);
		}
	}

	/**
	 * Reaches a(long, long, GkObject, long); here the GkObject is the third argument, whereas in
	 * sendToUser it is the second.
	 */
	@Override
	public int sendEvent(long dsv, long dest, GkObject a, long b)
	{
		synchronized (lockSendEvent)
		{
			return a(dsv, dest, a, b);
		}
	}

	@Override
	public int handleIncoming(long dsv, long from, GkPacket a, long b, byte c, byte d)
	{
		return 4;
	}

	@Override
	public int sendToUser(long dsv, GkObject event, long instance, long destinations[])
	{
		synchronized (lockSendToUser)
		{
			return a(dsv, event, instance, destinations);
		}
	}

	@Override
	public int addActorLocation(long dsv, long instance, long originNode)
	{
		synchronized (lockAddActorLocation)
		{
			return a(dsv, instance, originNode);
		}
	}

	public int notifyInstance(long dsv, long instance, long originNode, long message)
	{
		return 0;
	}

	@Override
	public int registerNotifier(long dsv, long[] b)
	{
		synchronized (lockRegisterNotifier)
		{
			return c(dsv, b);
		}
	}

	@Override
	public int setServerAddresses(long dsv, String[] address, long[] port)
	{
		synchronized (lockSetServerAddresses)
		{
			return a(dsv, address, port);
		}
	}

	@Override
	public int setTryingNode(long dsv, byte[][] msg)
	{
		synchronized (lockTryingNode)
		{
			return 0;
		}
	}

	@Override
    public int setTryingNode(long dsv, String[] messenger)
    {
		synchronized (lockTryingNode)
		{
			return a(dsv, messenger);
		}
    }

	@Override
	public int unsubscribeActor(long dsv, long[] daemon) {
		synchronized (lockUnsubscribeActor)
		{
			return b(dsv, daemon);
		}
	}


	@Override
	public int queryDaemons(long dsv, long daemon[]) 
	{
		synchronized (lockQueryDaemons)
		{		
			return a(dsv, daemon);
		}
	}

	@Override
	public int locateEntity(String entity_name, int instance_number, GkObject host_name) 
	{
		return 0;
	}


	@Override
	public int setOsName(GkObject daemon, String os_name) 
	{
		return 0;
	}

	public int getChannels(long dsv, SocketChannel[]a){

		return 0;
	}

	@Override
	public int listDaemons(long doe, long[] ds) {
		return 0;
	}

	@Override
	public int getAttribute(long doe, String attribute, double[] value) {
		return 0;
	}

	@Override
	public int getAttribute(long doe, String attribute, int[] value) {
	return 0;
	}

	@Override
	public int getAttribute(long doe, String attribute, long[] value) {
		return 0;
	}

	@Override
	public int getAttribute(long doe, String attribute, String[] value) {
		return 0;
	}

	@Override
	public int bindDaemon(GkObject doe, long daemon) {
		return 0;
	}

	@Override
	public int setAttribute(GkObject doe, String attribute, double value) {
		return 0;
	}

	@Override
	public int setAttribute(GkObject doe, String attribute, int value) {
		return 0;
	}

	@Override
	public int setAttribute(GkObject doe, String attribute, long value) {
		return 0;
	}

	@Override
	public int setAttribute(GkObject doe, String attribute, String value) {
		return 0;
	}

	public int sendToAll(long dsv, GkObject a, long b, long c, long[] d) {
		return 0;
	}

	@Override
	public int configure(String[] a, String[] b, String[] c, String[] d) {
		return 0;
	}

}
