package unnamed;

/**
 * Told of each object read from a stream.
 */
public interface ReadListener
{
	/**
	 * Gets objects of any type, so an implementation checks what it got.
	 */
	void onRead(Object obj);
}
