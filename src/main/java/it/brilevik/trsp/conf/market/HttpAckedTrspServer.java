/*
 * Server configuration for acked HTTP. A ServerListener created immediately serves as the receiver
 * connection. The sender is described by an HttpAckedServerMeta carrying the endpoint address and
 * two timing properties. The inner meta is the endpoint's transport conf, and the whole is a
 * NestedConnectionConf whose implementation is NetTrspServer.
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

public class HttpAckedTrspServer 
	implements TrspConf {
		
		public ConnectionConf createConfig(TrspEndpoint endpoint, TrspProperties prop) {
			return buildServerConfig((ServerEndpoint)endpoint
					, prop);
		}
		
		private NestedConnectionConf buildServerConfig(ServerEndpoint endpoint
				, TrspProperties prop){
			ServerListenerMeta sl =  new ServerListenerMeta();
			sl.setConnectionImpl(ServerListener.class.getName());
			// The receiver is instantiated at configuration time, while the sender is only
			// described by its meta.
			TrspConnection sc = TrspConnectionFactory.create(sl);
			
			HttpAckedServerMeta scs =  new HttpAckedServerMeta();
			scs.setAddress(endpoint.getAddress());
			scs.setConnectionImpl(HttpAckedServerConnection.class.getName());
			// Read without a "trsp." prefix and set even when null.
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
