package unnamed;

/**
 * Builds the connection class a meta names and configures it with the meta.
 */
public class TrspConnectionFactory {

	public static TrspConnection create(ConnectionMeta meta) {
		TrspConnection c;
		try {
			// The class needs an accessible no-argument constructor. A class that does not
			// implement TrspConnection throws an unwrapped ClassCastException.
			c = (TrspConnection) Class.forName(meta.getConnectionImpl()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// A missing class, a missing constructor or a constructor that throws all become this
			// exception, naming the class.
			throw new IllegalArgumentException("Cannot create connection " + meta.getConnectionImpl(), e);
		}
		c.configure(meta);
		return c;
	}
}
