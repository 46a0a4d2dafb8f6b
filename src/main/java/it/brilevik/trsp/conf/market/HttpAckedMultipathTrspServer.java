/*
 * Builds the server configuration for a ServerEndpoint. A ServerListener connection is created
 * right away through TrspConnectionFactory and becomes the receiver. An HttpAckedServerMeta with
 * the endpoint address, ack wait and rewrite delay becomes the sender meta. Everything is wrapped
 * in a NestedConnectionConf run by NetTrspServer, with the endpoint's transport conf as inner
 * meta.
 */
package it.brilevik.trsp.conf.market;

import unnamed.HttpAckedServerConnection;
import unnamed.HttpAckedServerMeta;
import unnamed.NetTrspServer;
import unnamed.ServerEndpoint;
import unnamed.ServerListener;
import unnamed.ServerListenerMeta;
import unnamed.TrspConnection;
import unnamed.TrspConnectionFactory;
import unnamed.TrspEndpoint;
import unnamed.TrspProperties;

public class HttpAckedMultipathTrspServer
	implements TrspConf{
	
	public ConnectionConf createConfig(TrspEndpoint endpoint, TrspProperties prop) {
		// A non-server endpoint fails here with ClassCastException.
		return buildServerConfig((ServerEndpoint)endpoint
				, prop);
	}
	
	private NestedConnectionConf buildServerConfig(ServerEndpoint endpoint
			, TrspProperties prop){
		ServerListenerMeta sl =  new ServerListenerMeta();
		sl.setConnectionImpl(ServerListener.class.getName());
		TrspConnection sc = TrspConnectionFactory.create(sl);
	
		HttpAckedServerMeta scs =  new HttpAckedServerMeta();
		scs.setAddress(endpoint.getAddress());
		scs.setConnectionImpl(HttpAckedServerConnection.class.getName());
		// Unprefixed keys are copied as read, including null, unlike the client builders, which
		// skip empty values.
		scs.setMaxAckWait(prop.getProperty("maxAckWait"));
		scs.setRewriteOnErrorDelayTime(prop.getProperty("rewriteOnErrorDelayTime"));
		
		NestedConnectionConf scc = new NestedConnectionConf();
		scc.setTrspConnectionImpl(NetTrspServer.class.getName());
		scc.setReceiverConnection(sc);
		scc.setSenderConnectionMeta(scs);
		scc.setInnerMeta(endpoint.getTransportConf());
		
		return scc;
	}
}
