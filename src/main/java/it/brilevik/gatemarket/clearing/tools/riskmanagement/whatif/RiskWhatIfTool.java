/*
 * Runs the what-if margin tool: it creates the RiskWhatIfFrame, sends InquireWhatIf requests and
 * routes NotifyWhatIf notifications to the frame through MarginResultTask on EdtRunner. initTool
 * registers the tool with RiskDataNotifier, and update turns each notifier snapshot into an add or
 * a delete on the frame's tree. An OnBehalfOf_Static_data_Request tool message resets the frame
 * and waits for that reset to finish.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskDataNotifier;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.gui.util.EdtRunner;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Message;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.Messages;
import unnamed.NotificationData;
import unnamed.ToolMessage;

public class RiskWhatIfTool extends RiskManagementTool implements Observer {


@Override
public RiskManagementFrame createManagementFrame() {
	return
			new RiskWhatIfFrame(
					Messages.getString(this.getSession().getLanguage(),
							"MAIN_FRAME_TITLE"), this);
}

@Override
public String[] getMenuPath() {
	return
			new String[] {"RISK_MANAGEMENT", "WHATIF_LIMIT"};
}

@Override
public String getLoggerName() {
	return "RiskWhatIfLogger";
}

@Override
public void initTool() {
	RiskDataNotifier.getInstance().addObserver(this);

}


/**
 * Sends the map rendered by toPropertyString after a fixed GKMarket=CCG; prefix, with the
 * SKIP_RECV option set to true; onInquiryNotification shows NotifyWhatIf data as the margin
 * result.
 */
public void sendMarginInquiry( final Map position ) {
	final String spos =
			toPropertyString(position);

	final Map whatifOptions =
			new HashMap();
	whatifOptions.put("SKIP_RECV", "true");

	this.sendRequest(new String[] {"InquireWhatIf", "GKMarket=CCG;" + spos, "1"},
			whatifOptions);
}

private void scheduleResultNotification( final Map position ) {
	EdtRunner.execute(new MarginResultTask(this, position));
}


/**
 * Only NotifyWhatIf is acted on, and other types and isLast are ignored; a null messageType would
 * make the string switch throw NullPointerException.
 */
@Override
public void onInquiryNotification(final Message message, final String messageType, final Map data,
		final boolean isLast) {
	switch ( messageType ) {
	case "NotifyWhatIf":
		this.scheduleResultNotification(data);
		break;
	}
}

@Override
protected void onSubscriptionNotification(final Message message, final String messageType, final Map params,
		final long ts, final long clientts, final NotificationData data) {
}

/**
 * The notifier's current data is read with getData; the argument o is not used.
 */
@Override
public void update(final Observable ob, final Object o) {
	if ( ob instanceof RiskDataNotifier ) {
		this.handleStatusUpdate(((RiskDataNotifier)ob).getData());
	}
}

private void handleStatusUpdate(final Map definition ) {
	String sstatus =
			(String) definition.get("MarginLimitStatus");
	final String spstatus =
			(String) definition.get("PortfolioStatus");

	// Removal in either status wins. Otherwise, when the two differ (an absent PortfolioStatus
	// differs from a set MarginLimitStatus) and MarginLimitStatus is set, the status becomes "D",
	// which upserts like "A".
	if ( "R".equals(sstatus) ||
			"R".equals(spstatus) ) {
		sstatus = "R";
	}
	else if ( !Objects.equals(spstatus, sstatus) ) {
		// Differing statuses are dropped when MarginLimitStatus is null or empty. Examples: A and
		// A stays A and adds; A with no PortfolioStatus becomes D and adds; no MarginLimitStatus
		// with PortfolioStatus A returns here; two absent statuses count as equal, leave a null
		// status and dispatch nothing.
		if ( (sstatus == null) || sstatus.isEmpty() ) {
			return;
		}

		sstatus = "D";
	}

	// Copied into a final local because the lambda can capture only effectively final variables,
	// and sstatus is reassigned above.
	final String fstatus = sstatus;

	// A status other than A, D or R is still scheduled but has no effect.
	EdtRunner.execute(() -> {
		if ( "A".equals(fstatus) ||
				"D".equals(fstatus) ) {
			this.getMainFrame().onAddResult(definition, false);
		}
		else if ( "R".equals(fstatus) ) {
			this.getMainFrame().onDeleteResult(definition, false);
		}
	});
}

@Override
public void onToolMessage(final ToolMessage event) {
	// equals is called on getType, so it must not be null. invokeAndWait blocks this thread until
	// reset has run, and an interruption or an exception thrown by reset is only printed.
	final String etype = event.getType();
	if ( etype.equals("OnBehalfOf_Static_data_Request") ) {
		AppLogger.log( "RiskWhatIfLogger", Level.SEVERE,
				"Received onbehalfof change -> clearing current data");
		try {
			SwingUtilities.invokeAndWait(() -> this.getMainFrame().reset());
		} catch (final InterruptedException e) {
			e.printStackTrace();
		} catch (final InvocationTargetException e) {
			e.printStackTrace();
		}
	}

}
} // class
