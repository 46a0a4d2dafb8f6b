package unnamed;

/**
 * Creates the channel class a ConnectionConf names; the caller configures it.
 */
public class ChannelFactory {

	public static TrspChannel createChannel(String className) {
		try {
			// The class needs a no-argument constructor. Any reflection failure becomes
			// IllegalArgumentException, with the cause kept.
			return (TrspChannel) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create channel " + className, e);
		}
	}
}
