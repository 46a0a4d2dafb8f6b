/*
 * Checks that SwapQueue keeps elements first in first out while spilling them to
 * diskqueue-<name>.<n> block files in the given directory. Each file is expected to be deleted
 * once it has been read back. The other tests cover a blocked dequeue that must wait again, and
 * appendMarker's open descriptors.
 */
package it.brilevik.trsp.smartenq.swapqueue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwapQueueTest {

	@TempDir
	Path dir;

	@Test
	void spillsToBlockFilesAndGivesBackEveryElementInOrder() throws Exception {
		SwapQueue q = new SwapQueue(3, 4, "t", dir.toString());
		for (int i = 0; i < 13; i++)
			q.enqueue(Integer.valueOf(i));
		// 3 in memory, blocks .0 (3..6) and .1 (7..10), 11 and 12 still buffered
		assertEquals(13, q.size());
		assertTrue(new File(dir.toFile(), "diskqueue-t.0").exists());
		assertTrue(new File(dir.toFile(), "diskqueue-t.1").exists());
		for (int i = 0; i < 5; i++)
			assertEquals(i, q.dequeue());
		// Dequeuing 0 to 4 empties memory and takes 3 and 4 from block .0, whose file is then
		// expected gone.
		assertTrue(!new File(dir.toFile(), "diskqueue-t.0").exists());
		q.enqueue(Integer.valueOf(13));
		// 13 enqueued, 5 dequeued and 1 more enqueued give 9.
		assertEquals(9, q.size());
		for (int i = 5; i < 14; i++)
			assertEquals(i, q.dequeue());
		assertEquals(0, q.size());
		assertEquals(0, dir.toFile().list().length);
	}

	@Test
	void waitingDequeueWaitsAgainWhenAnotherConsumerTookTheElement() throws Exception {
		SwapQueue q = new SwapQueue(3, 4, "t", dir.toString());
		Object[] got = new Object[1];
		Thread consumer = new Thread(() -> got[0] = q.dequeue());
		consumer.start();
		while (consumer.getState() != Thread.State.WAITING)
			Thread.sleep(10);
		// Locking the queue here assumes its methods lock on it too, so the waiting consumer
		// cannot take "a" between enqueue and dequeue and must wait again for "b".
		synchronized (q) {
			q.enqueue("a");
			assertEquals("a", q.dequeue());
		}
		while (consumer.getState() != Thread.State.WAITING && consumer.isAlive())
			Thread.sleep(10);
		q.enqueue("b");
		consumer.join(5000);
		assertEquals("b", got[0]);
	}

	@Test
	void appendMarkerClosesTheFileWhenItIsEmpty() throws Exception {
		// appendMarker is expected to create this fixed name in the working directory; scanning
		// /proc/self/fd, which exists on Linux only, checks that no open descriptor still points
		// at it.
		File marker = new File("filename");
		new SwapQueue(3, 4, "t", dir.toString()).appendMarker();
		try {
			for (File fd : new File("/proc/self/fd").listFiles())
				assertNotEquals(marker.getCanonicalFile(), fd.getCanonicalFile());
		} finally {
			marker.delete();
		}
	}
}
