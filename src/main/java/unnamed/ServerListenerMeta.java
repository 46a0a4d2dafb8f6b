package unnamed;

/**
 * Meta of the ServerListener; the address it listens on comes from the server's sender meta.
 */
public class ServerListenerMeta extends ConnectionMeta {
	private static final long serialVersionUID = 1L;
}
