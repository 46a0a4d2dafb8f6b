package unnamed;

/**
 * A market of the clearing house (the combo items of the clearing tools): its id and type, "MTA"
 * for the cash equity market, else a derivatives market.
 */
public class Market {

	private final String id;
	private final String marketType;

	/**
	 * marketType "MTA" marks the cash equity market; any other value marks a derivatives market.
	 */
	public Market(String id, String marketType) {
		this.id = id;
		this.marketType = marketType;
	}

	public String getId() {
		return id;
	}

	public String getMarketType() {
		return marketType;
	}

	/**
	 * Combos without MarketCellRenderer show the id this way as well.
	 */
	public String toString() {
		return id;
	}
}
