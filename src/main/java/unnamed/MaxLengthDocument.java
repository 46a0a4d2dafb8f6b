package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain text document that refuses an insertion which would make its text longer than its
 * maximum length.
 */
public class MaxLengthDocument extends PlainDocument {

	private final int maxLength;

	public MaxLengthDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// The whole insertion is refused, not cut to fit. Example: max 5 with 3 chars, inserting
		// "abc" adds nothing.
		if (str != null && getLength() + str.length() > maxLength)
			return;
		super.insertString(offs, str, a);
	}
}
