/*
 * Holds one exchange's request and response endpoints, its channel and a sequence marker that
 * starts as NO_SEQUENCE.
 */
package unnamed;

public class ChannelContext
{
	private ConnectionEndpoint request;
	private ConnectionEndpoint response;
	private TrspChannel channel;
	private Object sequence = SequenceConstants.NO_SEQUENCE;
	
	public ConnectionEndpoint getRequest() {
		return request;
	}

	public void setRequest(ConnectionEndpoint request) {
		this.request = request;
	}

	public TrspChannel getChannel() {
		return channel;
	}

	public void setChannel(TrspChannel channel) {
		this.channel = channel;
	}

	public ConnectionEndpoint getResponse() {
		return response;
	}

	public void setResponse(ConnectionEndpoint response) {
		this.response = response;
	}

	/**
	 * Returns NO_SEQUENCE itself, or else a new SequenceRef built from the stored Sequenced
	 * value's number; any other stored type throws ClassCastException, and a null sequence throws
	 * NullPointerException.
	 */
	public Object getSequence() {
		
		Object original = sequence;
		
		if (original.equals(SequenceConstants.NO_SEQUENCE))
			return original;
		
		return new SequenceRef(((Sequenced)original).getSequenceNumber());
		
	}

	public void setSequence(Object sequence) {
		this.sequence = sequence;
	}
}
