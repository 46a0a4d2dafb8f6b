/*
 * Checks that InterruptTimer interrupts the given thread after its timeout unless it is cancelled
 * first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class InterruptTimerTest {

	@Test
	void interruptsAfterTheTimeoutUnlessCancelled() throws Exception {
		InterruptTimer timer = new InterruptTimer(Thread.currentThread(), 100);
		timer.start();
		assertThrows(InterruptedException.class, () -> Thread.sleep(5000));

		InterruptTimer cancelled = new InterruptTimer(Thread.currentThread(), 200);
		cancelled.start();
		Thread.sleep(50);
		cancelled.cancel();
		cancelled.join();
		// Sleeping well past the timeout of 200 shows the cancelled timer set no interrupt;
		// interrupted() also clears any flag that was set.
		Thread.sleep(300);
		assertFalse(Thread.interrupted());
	}
}
