package unnamed;

/**
 * An ABI code in a combo: the member's catalog entry (id = ABI code, description = name).
 */
public class AbiItem {

	private final CatalogItem catalogItem;

	public AbiItem(CatalogItem catalogItem) {
		this.catalogItem = catalogItem;
	}

	public CatalogItem getCatalogItem() {
		return catalogItem;
	}

	public String toString() {
		// Text shown in the combo, as "<id> - <description>".
		return catalogItem.getId() + " - " + catalogItem.getDescription();
	}
}
