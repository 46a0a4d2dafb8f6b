/*
 * Relays traffic between the connector and an inner channel. init builds and configures a channel
 * from the nested configuration's inner metadata, listens to it and registers with the connector;
 * received objects are forwarded on that channel, and replies and errors go back through the
 * connector.
 */
package unnamed;

import it.brilevik.trsp.conf.market.NestedConnectionConf;

import java.util.logging.Level;

public class NetTrspServer extends AbstractTrspServer implements ChannelListener
{

	public NetTrspServer() {
		super();
		
	}

	@Override
	protected void init() {
		super.init();
		
		NestedConnectionConf _nc = (NestedConnectionConf)conf;
		channel = ChannelFactory.createChannel(_nc.getInnerMeta().getTrspConnectionImpl());
		channel.setListener(this);
		channel.configure(_nc.getInnerMeta());
		
		getConnector().register(this);
		
	}

	/**
	 * Set only in init, so close and forward need init to have run first.
	 */
	private TrspChannel channel;
	
	public void close ()
	{
		super.close();
		if(TrspLog.isLoggable(Level.FINE)) TrspLog.log(Level.FINE, "Closing inner...");
		channel.close();
	}

	public void sendResponse(Object r)
	{
		try { getConnector().reply(wrapResponse(r)); }
		catch (Exception e) {}
	}
	
	public void sendError(Throwable t)
	{
		try { getConnector().reply(wrapResponse(t)); }
		catch (Exception e) {}
	}

    public void onConnectionEvent(ConnectionEvent event) {
    	if(TrspLog.isLoggable(Level.INFO)) TrspLog.log(Level.INFO, "NetTrspServer: received a connection event: " + event);
    }

	public void forward(Object o)
		throws SendFailedException
	{
		channel.send(o);
	}

	public void doOnReceivedObject(Object o)
	{
		// A channel failure goes back to the requester as an error reply; failures while replying
		// in sendResponse and sendError are dropped.
		try { forward(o); }
		catch (ChannelException e) { sendError(e); }
	}

	public void doOnReceivedThrowable(Throwable t)
	{
		try { forward(t); }
		catch (ChannelException e) {}
		if(TrspLog.isLoggable(Level.INFO))
			TrspLog.log(Level.INFO, "Called 'doOnReceivedThrowable()' in NetTrspServer");
		
	}


}
