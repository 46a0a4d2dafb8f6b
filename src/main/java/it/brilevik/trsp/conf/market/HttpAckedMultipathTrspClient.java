/*
 * Refines the acked HTTP client builder for multipath connections. Both sides get an
 * HttpAckedMultipathConnectionMeta, which the inherited buildConfig passes to the configure
 * methods. Each override first lets the parent chain fill the URL, tuning and ack settings, then
 * replaces the implementation class name with the multipath receiver or sender.
 */
package it.brilevik.trsp.conf.market;

import unnamed.ClientEndpoint;
import unnamed.ConnectionMeta;
import unnamed.HttpAckedMultipathConnectionMeta;
import unnamed.HttpAckedMultipathConnectionReceiver;
import unnamed.HttpAckedMultipathConnectionSender;
import unnamed.TrspProperties;

public class HttpAckedMultipathTrspClient extends HttpAckedTrspClient {
	
	@Override
	protected ConnectionMeta newReceiverMeta(){
		return new HttpAckedMultipathConnectionMeta();
	}
	
	@Override
	protected ConnectionMeta newSenderMeta(){
		return new HttpAckedMultipathConnectionMeta();
	}

	@Override
	protected ConnectionMeta configureReceiver(ClientEndpoint endpoint, ConnectionMeta meta, TrspProperties prop){
		// The cast holds because the meta passed in comes from newReceiverMeta above.
		HttpAckedMultipathConnectionMeta receiverMeta = (HttpAckedMultipathConnectionMeta) super.configureReceiver(endpoint, meta, prop);
		// Set after the super call so it replaces the acked receiver class written there.
		receiverMeta.setConnectionImpl(HttpAckedMultipathConnectionReceiver.class.getName());
		
		String s = prop.getProperty("trsp.HttpAckedMultipathConnectionReceiver.optionalServers");
		// Optional servers are applied only when the property is non-empty; otherwise the meta
		// keeps what it already holds.
		if(s!=null && s.length()!=0){
			receiverMeta.setOptionalServers(s);
		}
		
		return receiverMeta;
	}
	
	@Override
	protected ConnectionMeta configureSender(ClientEndpoint endpoint, ConnectionMeta meta, TrspProperties prop){
		HttpAckedMultipathConnectionMeta senderMeta = (HttpAckedMultipathConnectionMeta) super.configureSender(endpoint, meta, prop);
		senderMeta.setConnectionImpl(HttpAckedMultipathConnectionSender.class.getName());
		
		return senderMeta;
	}
}
