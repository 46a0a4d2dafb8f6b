package unnamed;

import java.io.Serializable;

/**
 * Where a transport connection goes: a client endpoint (a server's url) or a server endpoint (an
 * address to listen on). TrspConf implementations turn it into a ConnectionConf.
 */
public abstract class TrspEndpoint implements Serializable {
	/**
	 * Kept fixed so serialized endpoints stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
}
