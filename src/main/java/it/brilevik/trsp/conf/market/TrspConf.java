/*
 * Contract turning an endpoint plus properties into a ConnectionConf.
 */
package it.brilevik.trsp.conf.market;

import unnamed.TrspEndpoint;
import unnamed.TrspProperties;

public interface TrspConf {

	public abstract ConnectionConf createConfig(TrspEndpoint endpoint, TrspProperties prop);

}
