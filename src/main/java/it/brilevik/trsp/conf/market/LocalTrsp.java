/*
 * Builds no new configuration; returns the transport conf of the server that the client endpoint's
 * server reference points to, ignoring properties.
 */
package it.brilevik.trsp.conf.market;

import unnamed.ClientEndpoint;
import unnamed.TrspEndpoint;
import unnamed.TrspProperties;

public class LocalTrsp 
	implements TrspConf {

	public ConnectionConf createConfig(TrspEndpoint endpoint, TrspProperties prop) {
		return ((ClientEndpoint)endpoint).getServerRef()
			.getServer().getTransportConf();
	}



}
