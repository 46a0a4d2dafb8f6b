package unnamed;

/**
 * The transport settings as the codec reads them: the same instance as TrspRuntime's.
 */
public class TrspConfig
{
	public static TrspProperties getProperties()
	{
		// Not a copy: a change made through either class is seen by both.
		return TrspRuntime.getProperties();
	}
}
