/*
 * Builds a ChannelContext from the request's resolved nested configuration: a configured channel
 * of the configured type, with the receiver connection as the request endpoint and the sender
 * connection as the response endpoint.
 */
package unnamed;

import it.brilevik.trsp.conf.market.NestedConnectionConf;

public class ResponseFactory {
	public static final ChannelContext createResponse (TrspRequest request, Object req)
	{
		NestedConnectionConf nc = (NestedConnectionConf)ConfResolver.resolve(request, req);
		ChannelContext cc = new ChannelContext();
		TrspChannel _channel = ChannelFactory.createChannel(nc.getTrspConnectionImpl());
    	_channel.configure(nc);
    	cc.setRequest(nc.getReceiverConnection());
    	cc.setResponse(nc.getSenderConnection());
    	cc.setChannel(_channel);
    	return cc;
	}
}
