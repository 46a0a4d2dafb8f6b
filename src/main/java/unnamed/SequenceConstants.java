package unnamed;

/**
 * NO_SEQUENCE marks what carries no sequence number; on a receiving stream it is the keep-alive.
 */
public interface SequenceConstants {

	/**
	 * This is a String, not a Sequenced, so it carries no number.
	 */
	Object NO_SEQUENCE = "NO_SEQUENCE";
}
