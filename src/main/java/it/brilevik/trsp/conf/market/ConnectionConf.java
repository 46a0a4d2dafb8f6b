package it.brilevik.trsp.conf.market;

import java.io.Serializable;

/**
 * 
 * Configurazione comune a tutti i tipi di connessione: la classe che implementa la connessione.
 */
public class ConnectionConf implements Serializable {
	/**
	 * Serializable, so changing fields needs care with serialVersionUID.
	 */
	private static final long serialVersionUID = 1261969545701703922L;

	/**
	 * Fully qualified class name of the connection implementation.
	 */
	private String trspConnectionImpl;

	public String getTrspConnectionImpl() {
		return trspConnectionImpl;
	}

	public void setTrspConnectionImpl(String trspConnectionImpl) {
		this.trspConnectionImpl = trspConnectionImpl;
	}

	
}
