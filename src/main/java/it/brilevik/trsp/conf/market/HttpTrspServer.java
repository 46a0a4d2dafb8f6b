/*
 * Plain HTTP server configuration. It has the same layout as the acked server builders: a
 * ServerListener created now as the receiver, and an HttpServerMeta carrying the endpoint address
 * and HttpServerConnection as the sender meta. The endpoint transport conf is the inner meta and
 * NetTrspServer is the implementation.
 */
package it.brilevik.trsp.conf.market;

import unnamed.HttpServerConnection;
import unnamed.HttpServerMeta;
import unnamed.NetTrspServer;
import unnamed.ServerEndpoint;
import unnamed.ServerListener;
import unnamed.ServerListenerMeta;
import unnamed.TrspConnection;
import unnamed.TrspConnectionFactory;
import unnamed.TrspEndpoint;
import unnamed.TrspProperties;

public class HttpTrspServer implements TrspConf {

	public ConnectionConf createConfig(TrspEndpoint endpoint, TrspProperties prop) {
		// prop is not passed on, so properties do not affect this configuration.
		return buildServerConfig((ServerEndpoint)endpoint);
	}

	private NestedConnectionConf buildServerConfig(ServerEndpoint endpoint) {

		ServerListenerMeta sl =  new ServerListenerMeta();
		sl.setConnectionImpl(ServerListener.class.getName());
		TrspConnection sc = TrspConnectionFactory
				.create(sl);

		HttpServerMeta scs =  new HttpServerMeta();
		scs.setAddress(endpoint.getAddress());
		scs.setConnectionImpl(HttpServerConnection.class.getName());

		NestedConnectionConf scc = new NestedConnectionConf();
		scc.setTrspConnectionImpl(NetTrspServer.class.getName());
		scc.setReceiverConnection(sc);
		scc.setSenderConnectionMeta(scs);
		scc.setInnerMeta(endpoint.getTransportConf());

		return scc;
	}

}
