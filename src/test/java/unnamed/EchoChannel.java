package unnamed;

import it.brilevik.trsp.conf.market.ConnectionConf;

/** Test inner channel of a server: answers each object o with "echo:" + o, and fails to send "fail". */
public class EchoChannel implements TrspChannel {
	private ChannelListener listener;

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}

	public void configure(ConnectionConf conf) {
	}

	public void send(Object o) throws SendFailedException {
		// "fail" always fails, so tests can exercise the send failure path.
		if ("fail".equals(o))
			throw new SendFailedException("Cannot send " + o, null);
		// The response goes to the listener within send, so setListener must come first.
		listener.sendResponse("echo:" + o);
	}

	public void close() {
	}
}
