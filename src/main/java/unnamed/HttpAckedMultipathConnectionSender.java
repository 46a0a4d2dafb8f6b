package unnamed;

/**
 * Acked sender that sends to the server its channel's multipath receiver reads from now.
 */
public class HttpAckedMultipathConnectionSender extends HttpAckedConnectionSender {

	protected String getUrl() {
		// Asks the receiver on every call, so once the server switches, the next send follows it.
		return owner.receiver.getUrl();
	}
}
