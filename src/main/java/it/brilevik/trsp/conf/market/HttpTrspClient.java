/*
 * Template for client configurations. buildConfig gets a DuplexConnectionConf from newConfig,
 * names DuplexClientConnection as the implementation, creates sender and receiver metas with the
 * factory methods and hands each one to its configure method. Subclasses override the factory and
 * configure methods and call super first, so the fields set here are the base they refine.
 */
package it.brilevik.trsp.conf.market;

import unnamed.ClientEndpoint;
import unnamed.ConnectionMeta;
import unnamed.DuplexClientConnection;
import unnamed.HttpConnectionMeta;
import unnamed.HttpConnectionReceiver;
import unnamed.HttpConnectionSender;
import unnamed.TrspEndpoint;
import unnamed.TrspProperties;

public class HttpTrspClient implements TrspConf {

	public ConnectionConf createConfig(TrspEndpoint endpoint, TrspProperties prop) {
		return buildConfig((ClientEndpoint) endpoint, prop);
	}

	protected ConnectionConf buildConfig(ClientEndpoint endpoint, TrspProperties prop) {
		// The cast needs newConfig to return a DuplexConnectionConf; an override that returns a
		// plain ConnectionConf fails here.
		DuplexConnectionConf connectionMeta = (DuplexConnectionConf) newConfig();
		setClientImpl(connectionMeta);

		ConnectionMeta senderMeta = newSenderMeta();
		ConnectionMeta receiverMeta = newReceiverMeta();

		// The sender is configured before the receiver; each configure method returns the meta it
		// was given.
		connectionMeta.setSenderConnectionMeta(configureSender(endpoint, senderMeta, prop));
		connectionMeta.setReceiverConnectionMeta(configureReceiver(endpoint, receiverMeta, prop));

		return connectionMeta;
	}

	protected ConnectionConf newConfig() {
		return new DuplexConnectionConf();
	}

	protected ConnectionMeta newReceiverMeta() {
		return new HttpConnectionMeta();
	}

	protected ConnectionMeta newSenderMeta() {
		return new HttpConnectionMeta();
	}

	protected void setClientImpl(ConnectionConf connectionMeta) {
		connectionMeta.setTrspConnectionImpl(DuplexClientConnection.class.getName());
	}

	protected ConnectionMeta configureReceiver(ClientEndpoint endpoint, ConnectionMeta meta, TrspProperties prop) {
		HttpConnectionMeta receiverMeta = (HttpConnectionMeta) meta;
		receiverMeta.setConnectionImpl(HttpConnectionReceiver.class.getName());
		// Only the receiver side gets the server reference.
		receiverMeta.setServerRef(endpoint.getServerRef());

		// "trsp.url" takes precedence; when it is absent or empty, endpoint.getUrl() is used, and
		// the sender applies the same rule, so both sides share one URL.
		String s = prop.getProperty("trsp.url");
		if (s == null || s.length() == 0){
			s = endpoint.getUrl();
		}
		receiverMeta.setUrl(s);

		// The optional tuning keys below are applied only when non-empty, and each value is passed
		// unparsed to its setter.
		s = prop.getProperty("trsp.HttpConnectionReceiver.kAliveTOut");
		if (s != null && s.length() != 0) {
			receiverMeta.setKeepAliveTimeout(s);
		}
		s = prop.getProperty("trsp.useMsgsAsKAlive");
		if (s != null && s.length() != 0) {
			receiverMeta.setUseMsgsAsKeepAlive(s);
		}

		s = prop
				.getProperty("trsp.HttpConnectionReceiver.loadbalancer.url");
		if (s != null && s.length() != 0) {
			receiverMeta.setLoadBalancerUrl(s);
		}

		return receiverMeta;
	}

	protected ConnectionMeta configureSender(ClientEndpoint endpoint, ConnectionMeta meta, TrspProperties prop) {
		HttpConnectionMeta senderMeta = (HttpConnectionMeta) meta;
		senderMeta.setConnectionImpl(HttpConnectionSender.class.getName());

		String s = prop.getProperty("trsp.url");
		if (s == null || s.length() == 0){
			s= endpoint.getUrl();
		}
		senderMeta.setUrl(s);
		s = prop.getProperty("trsp.HttpConnectionSender.send.delay");
		if (s != null && s.length() != 0){
			senderMeta.setSendDelay(s);
		}
		s = prop.getProperty("trsp.max.send.per.connection");
		if (s != null && s.length() != 0){
			senderMeta.setMaxSendPerConnection(s);
		}
		s = prop.getProperty("trsp.max.msgs.per.defSckReadTOut");
		if (s != null && s.length() != 0){
			senderMeta.setMaxMsgsPerReadTimeout(s);
		}

		return senderMeta;
	}

}
