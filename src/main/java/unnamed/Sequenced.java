package unnamed;

/**
 * Something numbered in a sequence.
 */
public interface Sequenced {

	long getSequenceNumber();
}
