/*
 * Adapts the plain HTTP client builder to acknowledged connections. Both sides get an
 * HttpAckedConnectionMeta. Each configure override calls the parent first, so the URL and HTTP
 * tuning are set there. It then swaps in the acked receiver or sender class, and the receiver also
 * gets the optional ack timer, reconnect delay and recovery settings.
 */
package it.brilevik.trsp.conf.market;

import unnamed.ClientEndpoint;
import unnamed.ConnectionMeta;
import unnamed.HttpAckedConnectionMeta;
import unnamed.HttpAckedConnectionReceiver;
import unnamed.HttpAckedConnectionSender;
import unnamed.TrspProperties;

/**
 * Genera una HttpAckedConnectionReceiver e una HttpAckedConnectionSender
 *
 */
public class HttpAckedTrspClient
	extends HttpTrspClient {

	@Override
	protected ConnectionMeta newReceiverMeta(){
		return new HttpAckedConnectionMeta();
	}
	
	@Override
	protected ConnectionMeta newSenderMeta(){
		return new HttpAckedConnectionMeta();
	}
	
	@Override
	protected ConnectionMeta configureReceiver(ClientEndpoint endpoint, ConnectionMeta meta, TrspProperties prop){
		HttpAckedConnectionMeta receiverMeta = (HttpAckedConnectionMeta) super.configureReceiver(endpoint, meta, prop);
		// Must follow the super call, which writes HttpConnectionReceiver as the implementation.
		receiverMeta.setConnectionImpl(HttpAckedConnectionReceiver.class.getName());
		
		// Each of the four keys is applied only when present and non-empty; an empty ackTimer
		// leaves the meta's current value untouched. Values are passed as unparsed strings.
		String s = prop.getProperty("trsp.HttpAckedConnectionReceiver.ackTimer");
		if(s!=null && s.length()!=0){
			receiverMeta.setAckTimer(s);
		}
		s = prop.getProperty("trsp.HttpAckedConnectionReceiver.reconnectDelayTime");
		if(s!=null && s.length()!=0){
			receiverMeta.setReconnectDelayTime(s);
		}
		s = prop.getProperty("trsp.HttpAckedConnectionReceiver.recoveryAttempts");
		if(s!=null && s.length()!=0){
			receiverMeta.setRecoveryAttempts(s);
		}
		s = prop.getProperty("trsp.HttpAckedConnectionReceiver.recoveryTimeWait");
		if(s!=null && s.length()!=0){
			receiverMeta.setRecoveryTimeWait(s);
		}
		
		return receiverMeta;
	}
	
	@Override
	protected ConnectionMeta configureSender(ClientEndpoint endpoint, ConnectionMeta meta, TrspProperties prop){
		HttpAckedConnectionMeta senderMeta = (HttpAckedConnectionMeta) super.configureSender(endpoint, meta, prop);
		// Replaces HttpConnectionSender, which the parent set.
		senderMeta.setConnectionImpl(HttpAckedConnectionSender.class.getName());
		
		return senderMeta;
	}
	
}
