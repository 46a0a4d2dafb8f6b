package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.util.Message;
import it.brilevik.trsp.conf.market.ConnectionConf;
import it.brilevik.trsp.conf.market.TrspConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import unnamed.ChannelException;
import unnamed.ChannelFactory;
import unnamed.ChannelListener;
import unnamed.ClientEndpoint;
import unnamed.ConnectionEvent;
import unnamed.InquireRequest;
import unnamed.NotificationData;
import unnamed.Request;
import unnamed.SendFailedException;
import unnamed.SubmitRequest;
import unnamed.SubscribeRequest;
import unnamed.TrspChannel;
import unnamed.TrspLog;
import unnamed.TrspRuntime;
import unnamed.UnsubscribeRequest;

/**
 * The client's one session with the server: its user and language, and the transport channel its
 * tools' requests go out on. What the server sends back reaches the tool named by the echoed
 * Message, on the transport's receiving thread. It is also the tools' connection manager.
 */
public class Session implements ChannelListener {

	private final String url;
	private final String user;
	private final String language;
	/**
	 * Tools register on the starting thread and are looked up on the receiving thread, hence the
	 * synchronized map.
	 */
	private final Map tools = Collections.synchronizedMap(new HashMap());
	private TrspChannel channel;
	private ConnectionEvent state;
	/**
	 * A single thread keeps requests in the order they were sent. Being a daemon, it does not keep
	 * the JVM alive.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Session sender");
		t.setDaemon(true);
		return t;
	});

	public Session(String url, String user, String language) {
		this.url = url;
		this.user = user;
		this.language = language;
	}

	/**
	 * Opens the channel the conf describes and waits until it is connected.
	 *
	 * @throws ChannelException when the link fails or is not up within the timeout
	 */
	public void open(TrspConf trspConf, long timeoutMillis) throws ChannelException {
		ConnectionConf conf = trspConf.createConfig(new ClientEndpoint(url, null), TrspRuntime.getProperties());
		channel = ChannelFactory.createChannel(conf.getTrspConnectionImpl());
		channel.setListener(this);
		channel.configure(conf);
		// An absolute deadline, so repeated wake-ups do not extend the total wait.
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (this) {
			// The first connection event of any type ends the wait. The loop also covers spurious
			// wake-ups.
			while (state == null && System.currentTimeMillis() < end) {
				try {
					// wait(0) would wait with no limit, so at least 1 ms is passed.
					wait(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					// An interrupt stops waiting. With no event yet, the check below fails the
					// open.
					break;
				}
			}
			// A first event other than CONNECTED fails the open just like the timeout does, and
			// the channel and sender are closed.
			if (state == null || state.getType() != ConnectionEvent.CONNECTED) {
				close();
				throw new ChannelException("Cannot connect to " + url + ": "
						+ (state == null ? "no answer within " + timeoutMillis + " ms" : state.getCause() != null ? state.getCause().toString() : state.toString()));
			}
		}
	}

	public void close() {
		// After shutdown, later send calls are rejected by the executor with
		// RejectedExecutionException.
		sender.shutdown();
		if (channel != null)
			channel.close();
	}

	public String getUser() {
		return user;
	}

	public String getLanguage() {
		return language;
	}

	public Locale getLocale() {
		// The language is read as a BCP 47 tag, e.g. "en".
		return Locale.forLanguageTag(language);
	}

	/**
	 * @return the urls of the servers the session reaches
	 */
	public List getServers() {
		List l = new ArrayList();
		l.add(url);
		return l;
	}

	/**
	 * @return a message of this session for the given tool
	 */
	public Message createMessage(String toolId) {
		return new Message(language, user, toolId);
	}

	void register(ToolInstance tool) {
		tools.put(tool.getToolInfo().getId(), tool);
	}

	/**
	 * Sends a request on the session's sending thread, in order, without blocking the caller; if it
	 * cannot be sent, the tool gets a failed reply.
	 */
	public void send(final Request request) {
		sender.execute(() -> post(request));
	}

	private void post(Request request) {
		try {
			channel.send(request);
		} catch (SendFailedException e) {
			// The failure is reported as the reply kind matching the request, so it reaches the
			// same callback a server answer would. nullCode is false and errorClass is the
			// exception message.
			int kind = request instanceof SubmitRequest ? NotificationData.SUBMIT_REPLY
					: request instanceof InquireRequest ? NotificationData.INQUIRE_REPLY
					: request instanceof SubscribeRequest ? NotificationData.SUBSCRIBE_REPLY
					: request instanceof UnsubscribeRequest ? NotificationData.UNSUBSCRIBE_REPLY : NotificationData.NOTIFICATION;
			sendResponse(new NotificationData(kind, request.getMessage(), request.getContext(), false, e.getMessage(),
					String.valueOf(e.getCause()), null, true));
		}
	}

	/**
	 * Hands a reply or notification to the tool that asked.
	 */
	public void sendResponse(Object r) {
		if (!(r instanceof NotificationData)) {
			TrspLog.log(Level.WARNING, "Session: unexpected object from the server: " + r);
			return;
		}
		NotificationData n = (NotificationData) r;
		// Answers are routed by the tool id the echoed Message carries. One for an unregistered
		// tool is dropped.
		ToolInstance tool = (ToolInstance) tools.get(n.message.getToolId());
		if (tool == null)
			return;
		// Queue priority and expiration time are always passed as 0.
		if (n.kind == NotificationData.SUBMIT_REPLY)
			tool.onSubmitReply(n.message, n.context, n.nullCode, n.errorClass, n.errorDescription, 0, 0, n);
		else if (n.kind == NotificationData.INQUIRE_REPLY)
			tool.onInquireReply(n.message, n.context, n.nullCode, n.errorClass, n.errorDescription, 0, 0, n);
		else if (n.kind == NotificationData.SUBSCRIBE_REPLY)
			tool.onSubscribeReply(n.message, n.context, n.nullCode, n.errorClass, n.errorDescription, n.requestId, n);
		else if (n.kind == NotificationData.UNSUBSCRIBE_REPLY)
			tool.onUnsubscribeReply(n.message, n.context, n.nullCode, n.errorDescription, n);
		else
			tool.onNotification(n.message, n.context, n.nullCode, n.errorClass, n.errorDescription, n.requestId, n.isComplete, 0,
					n.timestamp, n);
	}

	public void sendError(Throwable t) {
		TrspLog.log(Level.WARNING, "Session: error from the channel: " + t);
	}

	/**
	 * Records the link's state and passes the event on to every tool.
	 */
	public void onConnectionEvent(ConnectionEvent event) {
		// Wakes open, which waits on this object for the first event.
		synchronized (this) {
			state = event;
			notifyAll();
		}
		List l;
		// Iterating a synchronized map needs its lock. The tools are copied under it, and the
		// events are delivered outside it.
		synchronized (tools) {
			l = new ArrayList(tools.values());
		}
		for (Iterator i = l.iterator(); i.hasNext();)
			((ToolInstance) i.next()).onConnectionEvent(event);
	}
}
