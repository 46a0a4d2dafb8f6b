/*
 * Checks that loading ResolverProviderImpl in a fresh class loader reports the missing native
 * library on standard error. The provider is still expected to hand out one NativeResolver, whose
 * native calls then fail. A callback registered under an id is expected to receive the events sent
 * through the resolver's NativeEventListener side.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NativeResolverTest
{

	@Test
	void resolverIsCreatedAndReportsTheLibraryAbsent() throws Exception
	{
		// a fresh loader, so the static block runs here whatever ran before
		URL classes = ResolverProviderImpl.class.getProtectionDomain().getCodeSource().getLocation();
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		Object resolver;
		// With the platform loader as parent, application classes come only from this URL, so a
		// new copy of ResolverProviderImpl is defined and initialised here.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader()))
		{
			// Standard error is captured only while the class loads, and finally restores it even
			// if loading fails.
			System.setErr(new PrintStream(buf, true));
			Class<?> impl = loader.loadClass(ResolverProviderImpl.class.getName());
			Object provider = impl.getConstructor().newInstance();
			resolver = impl.getMethod("getResolver").invoke(provider);
			// getResolver is expected to return the same object each time.
			assertSame(resolver, impl.getMethod("getResolver").invoke(provider));
		}
		finally
		{
			System.setErr(err);
		}
		// Class names are compared because classes defined by two different loaders are never
		// equal.
		assertEquals(NativeResolver.class.getName(), resolver.getClass().getName());
		assertTrue(buf.toString().contains("UnsatisfiedLinkError"), buf.toString());
		assertTrue(buf.toString().contains("GK_API_JAVA"), buf.toString());

		GkApi api = new ResolverProviderImpl().getResolver();
		// In the test's own loader too, a native call is expected to fail because the library is
		// absent.
		assertThrows(UnsatisfiedLinkError.class, () -> api.identifyLocked("user"));
	}

	@Test
	void registeredCallbackReceivesEachEvent()
	{
		List<String> seen = new ArrayList<String>();
		GkCallback cb = new GkCallback()
		{
			void add(String name, long a, long b, long c) { seen.add(name + " " + a + " " + b + " " + c); }
			public void onActorEvent(long a, long b, long c) { add("actor", a, b, c); }
			public void onNotifierEvent(long a, long b, long c) { add("notifier", a, b, c); }
			public void onServerEvent(long a, long b, long c) { add("server", a, b, c); }
			public void onLocationEvent(long a, long b, long c) { add("location", a, b, c); }
			public void onProtocolEvent(long a, long b, long c) { add("protocol", a, b, c); }
			public void onSubscriptionEvent(long a, long b, long c) { add("subscription", a, b, c); }
			public void onMessageEvent(long a, long b, long c) { add("message", a, b, c); }
			public void onNodeDown(long a, long b, long c) { add("nodeDown", a, b, c); }
			public void onConnectionClosed(long a, long b, long c) { add("closed", a, b, c); }
		};
		GkApi api = new ResolverProviderImpl().getResolver();
		assertEquals(0, api.registerCallback(7, cb));
		// The resolver is also a NativeEventListener; each call below passes the registered id 7
		// first.
		NativeEventListener nat = (NativeEventListener) api;
		nat.b(7, 1, 2);
		nat.c(7, 2, 3);
		nat.d(7, 3, 4);
		nat.e(7, 4, 5);
		nat.f(7, 5, 6);
		nat.g(7, 6, 7);
		nat.h(7, 7, 8);
		nat.i(7, 8, 9);
		nat.j(7, 9, 10);
		nat.k(7, 1, 1);
		nat.l(7, 1, 1);
		nat.m(7, 1, 1);
		assertEquals(List.of("actor 7 1 2", "notifier 7 2 3", "server 7 3 4", "location 7 4 5", "protocol 7 5 6",
				"subscription 7 6 7", "message 7 7 8", "nodeDown 7 8 9", "closed 7 9 10"), seen);
	}

}
