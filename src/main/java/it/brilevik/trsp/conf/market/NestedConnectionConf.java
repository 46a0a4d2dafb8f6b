package it.brilevik.trsp.conf.market;

/**
 * 
 * Configurazione di una connessione che usa una 'inner' connection, come strato di connessione.
 */
public class NestedConnectionConf extends DuplexConnectionConf {
	/**
	 * The inner configuration is the layer this connection runs over, e.g. the server endpoint's
	 * transport configuration.
	 */
	private static final long serialVersionUID = 3733840854650546456L;
	private ConnectionConf innerMeta;
	public ConnectionConf getInnerMeta() {
		return innerMeta;
	}
	public void setInnerMeta(ConnectionConf innerMeta) {
		this.innerMeta = innerMeta;
	}
}
