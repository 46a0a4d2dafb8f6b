package standin;

import it.brilevik.trsp.conf.market.ConnectionConf;
import it.brilevik.trsp.conf.market.HttpTrspServer;
import it.brilevik.trsp.conf.market.NestedConnectionConf;
import it.brilevik.trsp.conf.market.TrspConf;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import unnamed.ChannelFactory;
import unnamed.ServerEndpoint;
import unnamed.ServerListener;
import unnamed.TrspChannel;
import unnamed.TrspRuntime;

/**
 * Stand-in for the market and clearing back-end, which cannot be had here: runs the project's
 * own transport server (NetTrspServer) on a loopback port, with MarketHandler as its inner
 * channel. Settings (system properties): standin.port (default 8710; 0 takes a free port) and
 * standin.conf, the TrspConf of the server side (default HttpTrspServer; HttpAckedTrspServer or
 * HttpAckedMultipathTrspServer for the acked clients).
 */
public class StandInServer {

	private final TrspChannel server;
	private final InetSocketAddress address;
	private final ConnectionConf inner;

	public StandInServer(int port, String confClass) throws ReflectiveOperationException {
		inner = new ConnectionConf();
		inner.setTrspConnectionImpl(MarketHandler.class.getName());
		ServerEndpoint endpoint = new ServerEndpoint(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), inner);
		TrspConf tc = (TrspConf) Class.forName(confClass).getDeclaredConstructor().newInstance();
		NestedConnectionConf nc = (NestedConnectionConf) tc.createConfig(endpoint, TrspRuntime.getProperties());
		server = ChannelFactory.createChannel(nc.getTrspConnectionImpl());
		server.configure(nc);
		address = ((ServerListener) nc.getReceiverConnection()).getAddress();
	}

	/** The url clients reach this server at. */
	public String getUrl() {
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/trsp";
	}

	/** The handler answering this server's requests. */
	public MarketHandler getHandler() {
		return (MarketHandler) MarketHandler.HANDLERS.get(inner);
	}

	public void close() {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(Integer.getInteger("standin.port", 8710).intValue(),
				System.getProperty("standin.conf", HttpTrspServer.class.getName()));
		System.out.println("Stand-in server at " + s.getUrl());
	}
}
