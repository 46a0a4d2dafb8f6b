package unnamed;

import it.brilevik.trsp.conf.market.ConnectionConf;

/** Test inner channel of a server: answers each object o with "echo:" + o. */
public class EchoChannel implements TrspChannel {
	private ChannelListener listener;

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}

	public void configure(ConnectionConf conf) {
	}

	public void send(Object o) {
		listener.sendResponse("echo:" + o);
	}

	public void close() {
	}
}
