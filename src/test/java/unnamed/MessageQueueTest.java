/*
 * Checks MessageQueue as a first in first out queue in which a Replaceable whose key is already
 * queued takes that earlier element's slot. It also checks that dequeue blocks until an element
 * arrives.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MessageQueueTest {

	static class Update implements Replaceable {
		final String key;

		Update(String key) {
			this.key = key;
		}

		public boolean isReplaceable() {
			return true;
		}

		public String getReplaceKey() {
			return key;
		}
	}

	@Test
	void fifoWithReplaceablesKeepingTheirFirstSlot() {
		MessageQueue q = new MessageQueue();
		Update first = new Update("k");
		Update latest = new Update("k");
		q.enqueue("a");
		q.enqueue(first);
		q.enqueue("b");
		q.enqueue(latest);
		// latest replaced first in its slot, so three elements remain, not four.
		assertEquals(3, q.size());
		assertEquals("a", q.dequeue());
		assertSame(latest, q.dequeue());
		assertEquals("b", q.dequeue());
		assertEquals(0, q.getSizes()[1]);
	}

	@Test
	void blockedDequeueWakesOnEnqueue() throws Exception {
		MessageQueue q = new MessageQueue();
		CompletableFuture<Object> got = CompletableFuture.supplyAsync(q::dequeue);
		// The sleep lets the async dequeue block before x arrives; if it starts later, it still
		// finds x waiting.
		Thread.sleep(200);
		q.enqueue("x");
		assertEquals("x", got.get(5, TimeUnit.SECONDS));
	}
}
