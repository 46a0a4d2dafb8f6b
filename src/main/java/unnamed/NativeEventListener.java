/*
 * Twelve event methods, each receiving three long values; NativeResolver forwards b through j to a
 * registered GkCallback.
 */
package unnamed;

public interface NativeEventListener
{

	void k(long a, long b, long c);
	 
	void b(long a, long b, long c);
	
	void c(long a, long b, long c);
	
	void d(long a, long b, long c);
	
	void e(long a, long b, long c);
	
	void g(long a, long b, long c);
	
	void f(long a, long b, long c);	
	
	void l(long a, long b, long c);
	 
	void m(long a, long b, long c);
	
	void h(long a, long b, long c);
	
	void i(long a, long b, long c);
	
	void j(long a, long b, long c);
	
	
}
