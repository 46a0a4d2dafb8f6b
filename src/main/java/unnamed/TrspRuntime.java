package unnamed;

/**
 * Holds the transport settings of this JVM.
 */
public class TrspRuntime
{
	/**
	 * One instance for the whole JVM, created at class load and never replaced.
	 */
	private static final TrspProperties properties = new TrspProperties();

	public static TrspProperties getProperties()
	{
		return properties;
	}
}
