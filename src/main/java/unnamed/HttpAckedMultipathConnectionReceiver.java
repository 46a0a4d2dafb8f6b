package unnamed;

/**
 * Acked receiver that, each time a connection attempt fails, moves on to the next of its urls:
 * its own url, then the comma separated optionalServers, round again. The multipath sender sends
 * to the server this receiver reads from.
 */
public class HttpAckedMultipathConnectionReceiver extends HttpAckedConnectionReceiver {

	private String[] urls;
	/**
	 * volatile: the sender reads it on its own thread while the reading thread moves it.
	 */
	private volatile int index;

	public void configure(ConnectionMeta meta) {
		super.configure(meta);
		String opt = ((HttpAckedMultipathConnectionMeta) meta).getOptionalServers();
		String all = this.meta.getUrl() + (opt == null ? "" : "," + opt);
		// Example: url "a" and optionalServers "b, c" give a, b, c.
		urls = all.split("\\s*,\\s*");
	}

	protected String getUrl() {
		return urls[index];
	}

	protected boolean retry(int failures) throws InterruptedException {
		// Moved before the wait, so the next attempt and the sender both use the next url; after
		// the last url it wraps to 0.
		index = (index + 1) % urls.length;
		return super.retry(failures);
	}
}
