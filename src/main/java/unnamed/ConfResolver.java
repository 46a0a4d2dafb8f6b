package unnamed;

import it.brilevik.trsp.conf.market.ConnectionConf;

/**
 * Picks the conf a transport request's channel is built from.
 */
public class ConfResolver {

	public static ConnectionConf resolve(TrspRequest request, Object req) {
		// The second argument is not read: the conf always comes from the request itself.
		return request.getConnectionConf();
	}
}
