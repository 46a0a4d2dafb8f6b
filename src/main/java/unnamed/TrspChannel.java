package unnamed;

import it.brilevik.trsp.conf.market.ConnectionConf;

/**
 * A transport channel: configured from a ConnectionConf, it sends objects and hands what comes
 * back to its listener.
 */
public interface TrspChannel {

	void setListener(ChannelListener listener);

	void configure(ConnectionConf conf);

	/**
	 * A failed send is reported by SendFailedException, not by a return value.
	 */
	void send(Object o) throws SendFailedException;

	void close();
}
