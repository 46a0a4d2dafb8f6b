/*
 * Checks that LinkedComboModel sorts its items by the chosen cell and passes selections and clears
 * on to its dependent models.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class LinkedComboModelTest {

	@Test
	void sortsSelectsInDependentsAndClearsThem() {
		CatalogItem b = new CatalogItem("2", "b", "Bravo", "B", "b", "MI", "F"), a = new CatalogItem("1", "a", "Alpha", "A", "a", "MI", "F");
		Vector items = new Vector();
		items.add(b);
		items.add(a);
		// Both models wrap the same two items, one showing ID cells and the other DES cells.
		LinkedComboModel ids = new LinkedComboModel(items, new StringComparator(), CatalogItemCell.ID);
		LinkedComboModel names = new LinkedComboModel(items, new StringComparator(), CatalogItemCell.DES);
		ids.addDependent(names);
		assertEquals("1", ids.getElementAt(0).toString());
		assertEquals("2", ids.getElementAt(1).toString());

		ids.setSelectedItem(ids.getElementAt(1));
		// Picking id "2" is expected to select the dependent's cell for the same item, shown as
		// its DES "Bravo".
		assertEquals("Bravo", names.getSelectedItem().toString());
		assertSame(b, ((CatalogItemCell) names.getSelectedItem()).getCatalogItem());
		ids.setSelectedItem(null);
		assertNull(names.getSelectedItem());
		// A dependent with no items is added to check that it does not stop names from following
		// the selection.
		ids.addDependent(new LinkedComboModel(new Vector(), new StringComparator(), CatalogItemCell.DES));
		ids.setSelectedItem(ids.getElementAt(0));
		assertEquals("Alpha", names.getSelectedItem().toString());

		ids.clear();
		assertEquals(0, ids.getSize());
		assertEquals(0, names.getSize());
		assertNull(ids.getSelectedItem());
		assertNull(names.getSelectedItem());
	}
}
