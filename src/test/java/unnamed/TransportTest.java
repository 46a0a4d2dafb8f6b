/*
 * Tests that each pair of server and client transport confs links clients to a server whose inner
 * channel is EchoChannel; the tests expect "echo:" plus the sent object back. startServer builds
 * the server channel from the server conf on a free port and returns its url. connect builds a
 * client from the client conf and gives it a Listener that queues what arrives. roundTrip checks
 * the CONNECTED url, an echo that reaches only the sender, and a SendFailedException for "fail".
 * Every channel opened goes into a list that is closed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import it.brilevik.trsp.conf.market.ConnectionConf;
import it.brilevik.trsp.conf.market.HttpAckedMultipathTrspClient;
import it.brilevik.trsp.conf.market.HttpAckedMultipathTrspServer;
import it.brilevik.trsp.conf.market.HttpAckedTrspClient;
import it.brilevik.trsp.conf.market.HttpAckedTrspServer;
import it.brilevik.trsp.conf.market.HttpTrspClient;
import it.brilevik.trsp.conf.market.HttpTrspServer;
import it.brilevik.trsp.conf.market.LocalTrsp;
import it.brilevik.trsp.conf.market.NestedConnectionConf;
import it.brilevik.trsp.conf.market.TrspConf;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TransportTest {

	/** Collects what a client channel gets. */
	static class Listener implements ChannelListener {
		/**
		 * Holds responses and errors together, in arrival order, so a test can poll for either.
		 */
		final BlockingQueue got = new LinkedBlockingQueue();
		final BlockingQueue events = new LinkedBlockingQueue();

		public void sendResponse(Object r) {
			got.add(r);
		}

		public void sendError(Throwable t) {
			got.add(t);
		}

		public void onConnectionEvent(ConnectionEvent e) {
			events.add(e);
		}

		/**
		 * Waits up to 10 s for each next event and drops events of other types; returns null when
		 * a wait runs out, so a missing event fails the caller's assertion or its getUrl call.
		 */
		ConnectionEvent event(int type) throws InterruptedException {
			ConnectionEvent e;
			do {
				e = (ConnectionEvent) events.poll(10, TimeUnit.SECONDS);
			} while (e != null && e.getType() != type);
			return e;
		}
	}

	/**
	 * Channels are closed after each test in the order they were opened, the server first.
	 */
	private final List<TrspChannel> open = new ArrayList<>();
	private TrspChannel server;

	@AfterEach
	void closeAll() {
		for (TrspChannel c : open)
			c.close();
	}

	/**
	 * Port 0 lets the system choose a free port; the inner connection conf names EchoChannel as
	 * the channel implementation.
	 */
	private static ServerEndpoint endpoint(int port) {
		ConnectionConf inner = new ConnectionConf();
		inner.setTrspConnectionImpl(EchoChannel.class.getName());
		return new ServerEndpoint(new InetSocketAddress("127.0.0.1", port), inner);
	}

	/** Starts a server of the conf on a free port; returns its url. */
	private String startServer(TrspConf conf) {
		// The server conf's config is a nested one; its receiver connection is the listener whose
		// port forms the returned url.
		NestedConnectionConf nc = (NestedConnectionConf) conf.createConfig(endpoint(0), new TrspProperties());
		server = ChannelFactory.createChannel(nc.getTrspConnectionImpl());
		server.configure(nc);
		open.add(server);
		return "http://127.0.0.1:" + ((ServerListener) nc.getReceiverConnection()).getAddress().getPort() + "/trsp";
	}

	private TrspChannel connect(TrspConf conf, TrspProperties p, String url, Listener l) {
		return connect(conf, p, new ClientEndpoint(url, null), l);
	}

	private TrspChannel connect(TrspConf conf, TrspProperties p, ClientEndpoint ce, Listener l) {
		ConnectionConf cc = conf.createConfig(ce, p);
		TrspChannel ch = ChannelFactory.createChannel(cc.getTrspConnectionImpl());
		// The listener is set before configure so it is in place for any event the channel raises
		// as it connects.
		ch.setListener(l);
		ch.configure(cc);
		open.add(ch);
		return ch;
	}

	private void roundTrip(TrspConf serverConf, TrspConf clientConf) throws Exception {
		String url = startServer(serverConf);
		Listener a = new Listener(), b = new Listener();
		TrspChannel ca = connect(clientConf, new TrspProperties(), url, a);
		connect(clientConf, new TrspProperties(), url, b);
		assertEquals(url, a.event(ConnectionEvent.CONNECTED).getUrl());
		b.event(ConnectionEvent.CONNECTED);
		ca.send("ping");
		assertEquals("echo:ping", a.got.poll(10, TimeUnit.SECONDS));
		// The second client must get nothing within 500 ms, because the echo goes only to the
		// client that sent.
		assertNull(b.got.poll(500, TimeUnit.MILLISECONDS));
		ca.send("fail");
		assertInstanceOf(SendFailedException.class, a.got.poll(10, TimeUnit.SECONDS));
	}

	@Test
	void plainClientReachesPlainServer() throws Exception {
		roundTrip(new HttpTrspServer(), new HttpTrspClient());
	}

	@Test
	void ackedClientReachesAckedServer() throws Exception {
		roundTrip(new HttpAckedTrspServer(), new HttpAckedTrspClient());
	}

	@Test
	void multipathClientReachesMultipathServer() throws Exception {
		roundTrip(new HttpAckedMultipathTrspServer(), new HttpAckedMultipathTrspClient());
	}

	@Test
	void localTrspLinksToServerInSameJvm() throws Exception {
		// There is no url; the client is given a reference to a server endpoint in the same JVM.
		ClientEndpoint ce = new ClientEndpoint(null, new ServerRef(endpoint(0)));
		Listener l = new Listener();
		connect(new LocalTrsp(), new TrspProperties(), ce, l).send("x");
		assertEquals("echo:x", l.got.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void ackedObjectPushedWhileDisconnectedArrivesAfterReconnect() throws Exception {
		String url = startServer(new HttpAckedTrspServer());
		TrspProperties p = new TrspProperties();
		// A 300 ms reconnect delay and a 1000 ms keep-alive timeout let the loss and the reconnect
		// both happen within the 10 s waits.
		p.set("trsp.HttpAckedConnectionReceiver.reconnectDelayTime", "300");
		p.set("trsp.HttpConnectionReceiver.kAliveTOut", "1000");
		Listener l = new Listener();
		DuplexClientConnection ch = (DuplexClientConnection) connect(new HttpAckedTrspClient(), p, url, l);
		l.event(ConnectionEvent.CONNECTED);
		// Drops the receiver's current link; the object the server sends while the link is lost
		// must arrive once the client reconnects.
		ch.receiver.current.disconnect();
		l.event(ConnectionEvent.LOST);
		server.send("pushed");
		l.event(ConnectionEvent.CONNECTED);
		assertEquals("pushed", l.got.poll(10, TimeUnit.SECONDS));
	}

	@Test
	void multipathReceiverMovesToOptionalServer() throws Exception {
		String live = startServer(new HttpAckedMultipathTrspServer());
		int dead;
		// The port is bound and then freed, so nothing listens on the primary url.
		try (ServerSocket s = new ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		TrspProperties p = new TrspProperties();
		p.set("trsp.url", "http://127.0.0.1:" + dead + "/trsp");
		p.set("trsp.HttpAckedMultipathConnectionReceiver.optionalServers", live);
		p.set("trsp.HttpAckedConnectionReceiver.reconnectDelayTime", "100");
		Listener l = new Listener();
		// With a null url, the client takes its primary url from trsp.url and must fall back to
		// the live optional server.
		TrspChannel ch = connect(new HttpAckedMultipathTrspClient(), p, (String) null, l);
		assertEquals(live, l.event(ConnectionEvent.CONNECTED).getUrl());
		ch.send("ping");
		assertEquals("echo:ping", l.got.poll(10, TimeUnit.SECONDS));
	}
}
