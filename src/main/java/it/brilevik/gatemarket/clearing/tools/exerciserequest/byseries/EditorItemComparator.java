package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.util.Comparator;

/**
 * Compares an item of the searchable combo's list with the text typed in its editor, ignoring
 * case: an item that starts with the text matches (0), any other is ordered against it.
 */
class EditorItemComparator implements Comparator {
	final SearchableComboEditor searchableEditor;

	EditorItemComparator(SearchableComboEditor editor) {
		this.searchableEditor = editor;
	}

	public int compare(Object item, Object key) {
		String s = (String) item, k = (String) key;
		// A prefix match counts as equal: "ab" against "ABC1" gives 0. Otherwise the order ignores
		// case, which matches the CASE_INSENSITIVE_ORDER the panel sorts the series by.
		if (s.toUpperCase().startsWith(k.toUpperCase()))
			return 0;
		return s.compareToIgnoreCase(k);
	}
}
