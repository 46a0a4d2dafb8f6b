package it.brilevik.trsp.conf.market;

import unnamed.ClientEndpoint;
import unnamed.TrspEndpoint;
import unnamed.TrspProperties;

public class LocalTrsp 
	implements TrspConf {

	public ConnectionConf createConfig(TrspEndpoint x, TrspProperties prop) {
		// Reuses the configuration of the referenced server instead of building a new one.
		return ((ClientEndpoint)x).getServerRef()
			.getServer().getTransportConf();
	}



}
