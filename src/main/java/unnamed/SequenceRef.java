package unnamed;

import java.io.Serializable;

/**
 * A sequence number on its own; on an acked stream it precedes the object it numbers.
 */
public class SequenceRef implements Sequenced, Serializable {
	private static final long serialVersionUID = 1L;

	private final long sequenceNumber;

	/**
	 * There is no range check: any long, including a negative one, is kept.
	 */
	public SequenceRef(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * Sequence number 42 prints as "SequenceRef[42]".
	 */
	public String toString() {
		return "SequenceRef[" + sequenceNumber + "]";
	}
}
