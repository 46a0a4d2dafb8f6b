package unnamed;

/**
 * Shows an expiry month (yyyyMM, or a longer yyyyMMdd) as MM/yyyy.
 */
public class ExpirationMonthFormat extends DateCellFormat {

	public ExpirationMonthFormat() {
		// Parsing yyyyMM stops after the month, so a yyyyMMdd value shows only its month and year.
		super("yyyyMM", "MM/yyyy");
	}
}
