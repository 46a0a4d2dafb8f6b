/*
 * Builds one NativeResolver on the first getResolver call and returns that same instance
 * afterwards.
 */
package unnamed;

public class ResolverProviderImpl implements ResolverProvider {

	
	NativeResolver nativeResolver;
	
	public GkApi getResolver() {
		if (nativeResolver == null)
			nativeResolver = new NativeResolver();
		return nativeResolver;
	}

}
