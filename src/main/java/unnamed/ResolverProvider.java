/*
 * Supplies the GkApi; ResolverProviderImpl supplies a cached NativeResolver.
 */
package unnamed;

public interface ResolverProvider {
	public GkApi getResolver ();
}
