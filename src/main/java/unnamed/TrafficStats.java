/*
 * Reports total incoming and outgoing counts as ints.
 */
package unnamed;

public interface TrafficStats {
	int getTotalIn ();
	int getTotalOut();
}
