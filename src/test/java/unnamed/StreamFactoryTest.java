/*
 * Checks that each of the four StreamFactory modes writes an object graph and reads back an equal
 * one with shared references still shared. Each mode is also expected to refuse classes outside
 * what it accepts with InvalidClassException, and to carry an exception's cause across. The two
 * BandMonitor modes are further expected to add the bytes they move to the traffic totals.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.brilevik.trsp.bandmonitoring.BandMonitorOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StreamFactoryTest {

	static class Bean implements Serializable {
		String name;
		int n;
		TimeUnit unit;
		Object next;

		Bean(String name, int n, TimeUnit unit, Object next) {
			this.name = name;
			this.n = n;
			this.unit = unit;
			this.next = next;
		}

		public boolean equals(Object o) {
			Bean b = (Bean) o;
			return name.equals(b.name) && n == b.n && unit == b.unit && Objects.equals(next, b.next);
		}

		/**
		 * Hashing on n alone stays consistent with equals, which compares n among other fields.
		 */
		public int hashCode() {
			return n;
		}
	}

	/**
	 * One bean appears twice in the list to test shared identity; a null entry and a nested bean
	 * with a null unit and a non-ASCII string cover edge values, and a byte array is added.
	 */
	private static Map<String, Object> graph() {
		Bean shared = new Bean("s", 7, TimeUnit.SECONDS, null);
		List<Object> list = new ArrayList<>();
		list.add(1);
		list.add(2L);
		list.add(null);
		list.add(shared);
		list.add(shared);
		Map<String, Object> m = new HashMap<>();
		m.put("list", list);
		m.put("bean", new Bean("b", -3, TimeUnit.DAYS, new Bean("n", 0, null, "x\u00e8")));
		m.put("date", new Date(12345));
		m.put("bytes", "raw".getBytes());
		return m;
	}

	@Test
	void everyModeReadsBackWhatItWroteAndNoOtherClass() throws Exception {
		assertInstanceOf(ObjectStreamFactory.class, StreamFactory.getInstance());
		StreamFactory[] modes = { new ObjectStreamFactory(), new PacketStreamFactory(),
				new BandMonitorObjectStreamFactory(), new BandMonitorPacketStreamFactory() };
		// Nothing is written through this stream; since each factory makes its own streams, the
		// deltas below can only move if the totals are shared among all BandMonitor streams.
		TrafficStats stats = new BandMonitorOutputStream(OutputStream.nullOutputStream());
		for (StreamFactory f : modes) {
			int out0 = stats.getTotalOut(), in0 = stats.getTotalIn();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			StreamOutput out = f.createObjectOutput(bytes);
			Map<String, Object> sent = graph();
			out.writeObject(sent);
			out.writeObject(graph());
			ByteArrayInputStream bin = new ByteArrayInputStream(bytes.toByteArray());
			ObjectInput in = f.createObjectInput(bin);
			for (int i = 0; i < 2; i++) {
				Map<?, ?> got = (Map<?, ?>) in.readObject();
				assertEquals("raw", new String((byte[]) got.get("bytes")), f.getClass().getName());
				got.remove("bytes");
				// Map equality compares byte arrays by identity, so they are checked as text and
				// removed from both maps first.
				sent.remove("bytes");
				assertEquals(sent, got, f.getClass().getName());
				List<?> list = (List<?>) got.get("list");
				// Positions 3 and 4 held one shared bean and must come back as one object.
				assertSame(list.get(3), list.get(4));
			}
			boolean monitored = f.getClass().getSimpleName().startsWith("BandMonitor");
			assertEquals(monitored ? bytes.size() : 0, stats.getTotalOut() - out0);
			// Input counts what was consumed: everything written minus what is still unread.
			assertEquals(monitored ? bytes.size() - bin.available() : 0, stats.getTotalIn() - in0);
			ByteArrayOutputStream other = new ByteArrayOutputStream();
			// File is written without complaint but is expected to be refused on reading.
			f.createObjectOutput(other).writeObject(new File("x"));
			assertThrows(InvalidClassException.class, () -> f.createObjectInput(new ByteArrayInputStream(other.toByteArray())).readObject());
			ByteArrayOutputStream error = new ByteArrayOutputStream();
			f.createObjectOutput(error).writeObject(new SendFailedException("no link", new ConnectException("refused")));
			assertInstanceOf(ConnectException.class, ((Throwable) f.createObjectInput(new ByteArrayInputStream(error.toByteArray())).readObject()).getCause());
		}
	}
}
