/*
 * Configuration for a connection with a separate sender and receiver. Each side can be held as an
 * already created TrspConnection or as a ConnectionMeta describing one. The builders here fill
 * different slots: HttpTrspClient sets only the two metas, while the server builders set a ready
 * receiver connection plus a sender meta. Unset slots stay null, and the implementation class name
 * comes from ConnectionConf.
 */
package it.brilevik.trsp.conf.market;

import unnamed.ConnectionMeta;
import unnamed.TrspConnection;

/**
 * 
 * Configurazione di una connessione che gestisce in parallelo un receiver e un sender (biconnessione)
 */
public class DuplexConnectionConf extends ConnectionConf {
	private static final long serialVersionUID = -1514348894958793989L;

	private TrspConnection senderConnection;
	private TrspConnection receiverConnection;

	private ConnectionMeta senderConnectionMeta;
	private ConnectionMeta receiverConnectionMeta;

	public TrspConnection getReceiverConnection() {
		return receiverConnection;
	}
	public void setReceiverConnection(TrspConnection receiverConnection) {
		this.receiverConnection = receiverConnection;
	}
	public ConnectionMeta getReceiverConnectionMeta() {
		return receiverConnectionMeta;
	}
	public void setReceiverConnectionMeta(ConnectionMeta receiverConnectionMeta) {
		this.receiverConnectionMeta = receiverConnectionMeta;
	}
	public TrspConnection getSenderConnection() {
		return senderConnection;
	}
	public void setSenderConnection(TrspConnection senderConnection) {
		this.senderConnection = senderConnection;
	}
	public ConnectionMeta getSenderConnectionMeta() {
		return senderConnectionMeta;
	}
	public void setSenderConnectionMeta(ConnectionMeta senderConnectionMeta) {
		this.senderConnectionMeta = senderConnectionMeta;
	}

}
