package unnamed;

import it.brilevik.trsp.conf.market.ConnectionConf;

/**
 * A request for a transport channel, naming the conf the channel is built from.
 */
public interface TrspRequest {

	ConnectionConf getConnectionConf();
}
