package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import java.util.Map;
import java.util.Observable;

/**
 * Tells its observers of each portfolio definition the margin tool receives; getData gives the
 * last one.
 */
public class RiskDataNotifier extends Observable {

	private static final RiskDataNotifier INSTANCE = new RiskDataNotifier();

	private Map data;

	public static RiskDataNotifier getInstance() {
		return INSTANCE;
	}

	public synchronized Map getData() {
		return data;
	}

	/**
	 * Hands the definition to every observer, on the caller's thread.
	 */
	public void setData(Map data) {
		// setChanged runs under the lock but the observers run outside it. An observer calling
		// getData may see a value that a concurrent setData has already replaced.
		synchronized (this) {
			this.data = data;
			setChanged();
		}
		notifyObservers();
	}
}
