/*
 * Filters every insert, remove and replace on a numeric text field's document: inserts are handled
 * as replaces, the server decimal separator is mapped to the viewing one, digit and fraction
 * limits are enforced, and edits to the integer part are reformatted with viewingFormat. It reads
 * and writes state on the TPFormattedTextField it was built with, such as separators, limits,
 * matchingItems and the old values. The change helpers save the old unformatted and formatted text
 * before changing the document, then pass the new pair to fireValueChanged. Input matched by
 * findMatches replaces the whole document instead of being edited in place.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

class NumericDocumentFilter extends DocumentFilter {
	
	final TPFormattedTextField textField;
	
	NumericDocumentFilter(TPFormattedTextField textField){
		this.textField = textField;
	}
	
	/**
	 * Handled as a zero-length replace, so typed and pasted text get the same checks.
	 */
	public void insertString(FilterBypass filterBypass, int offset, String string, AttributeSet attr) throws BadLocationException {
	   replace(filterBypass, offset, 0, string, attr);
	}

	/**
	 * Checks run in order. A current text matched by findMatches is cleared entirely. Deleting the
	 * decimal separator removes it directly. Deletions after the separator skip reformatting.
	 * Everything else is reformatted.
	 */
	public void remove(FilterBypass fbp, int offset, int length) throws BadLocationException {
	    String text = textField.getPaddedText();
	    String matches[] = textField.findMatches(text);
	    if(matches != null && matches.length != 0){
	       removeAndNotify(fbp, 0, text.length());
	       return;
	   }
	    // offset must be below the padded text's length, or charAt throws.
	    char c = text.charAt(offset);
	    if(c == textField.chViewingDecimalSeparator){
	        // A leading zero goes with the separator: deleting '.' at offset 1 of "0.5" becomes
	        // offset 0, length 2, leaving "5".
	        if(text.startsWith("0") && length == 1){
	            offset--;
	            length = 2;
	        }
	        removeAndNotify(fbp, offset, length);
	        return;
	    }
	    if(isAfterDecimalSeparator(offset)){
	        removeAndNotify(fbp, offset, length);
	        return;
	    }
	    if(length == 1){
	        if(c == '0' && textField.getIntegerPart().equals("0")){
	            removeAndNotify(fbp, offset, length);
	            return;
	        }
	        // Deleting a lone grouping separator widens the span to take the next character too:
	        // in "1,234", offset 1 removes ",2".
	        if(c == textField.chViewingGroupingSeparator)
	            length = 2;
	    }
	    // Text and attributes are null because replaceFormatted only uses them when replacing.
	    replaceFormatted(fbp, null, offset, length, null, false);
	}

	private void removeAndNotify(FilterBypass fbp, int offset, int length) throws BadLocationException {
	    textField.oldUnformattedValue = textField.getText();
	    textField.oldFormattedValue = textField.getPaddedText();
	    super.remove(fbp, offset, length);
	    textField.fireValueChanged(textField.getText(), textField.getPaddedText());
	}

	/**
	 * After the separator mapping and the maxDigits check, the cases are: a decimal separator,
	 * empty text, a findMatches match, a minus sign or invalid input, an edit in the fraction, and
	 * an edit in the integer part, which is reformatted.
	 */
	public void replace(FilterBypass fbp, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
	    // A null text (as from replaceSelection(null)) removes the span, like an empty one.
	    if(text == null)
	        text = "";
	    if(text.equals(textField.strServerDecimalSeparator))
	        text = textField.strViewingDecimalSeparator;
	    if(!isWithinMaxDigits(length, text))
	        return;
	    // A separator is refused, with a beep, when fractions are disallowed or one is already
	    // present. If it is inserted before the end, fixDecimalSeparator rebuilds the text.
	    // Otherwise it is appended.
	    if(text.equals(textField.strViewingDecimalSeparator)){
	        if(isFractionDisallowed())
	            return;
	        String s = textField.getPaddedText();
	        if(hasDecimalSeparator(s))
	            return;
	        if(fixDecimalSeparator(offset, s))
	            return;
	        replaceAndNotify(fbp, offset, length, text, attr);
	    } else{
	        // An empty replacement is a plain deletion and is applied without reformatting.
	        if(text == null || text.length() == 0){
	            replaceAndNotify(fbp, offset, length, text, attr);
	            return;
	        }
	        // Matched text always replaces the whole document. When the current text also matches
	        // and the new text has no "[", the item after the one equal to the current text is
	        // chosen. With matches [a,b,c], current b gives c, current c wraps to a, and no equal
	        // item gives a.
	        String matches[] = textField.findMatches(text);
	        if(matches != null && matches.length != 0){
	            Document document = fbp.getDocument();
	            String current = textField.getPaddedText();
	            // Replacing a value with itself changes nothing and fires nothing.
	            if(current.equals(text))
	                return;
	            String currentMatches[] = textField.findMatches(current);
	            if(currentMatches != null && currentMatches.length != 0){
	                if(text.indexOf("[") == -1){
	                    int i = 0;
	                    for(int j = 0; j < matches.length; j++){
	                        if(!textField.matchingItems.get(matches[j]).equals(current))
	                            continue;
	                        i = j + 1;
	                        break;
	                    }

	                    if(i >= matches.length)
	                        i = 0;
	                    replaceAndNotify(fbp, 0, document.getLength(), textField.matchingItems.get(matches[i]).toString(), attr);
	                    return;
	                } else{
	                    replaceAndNotify(fbp, 0, document.getLength(), text, attr);
	                    return;
	                }
	            } else if(text.indexOf("[") != -1)
	                replaceAndNotify(fbp, 0, document.getLength(), text, attr);
	            else
	                replaceAndNotify(fbp, 0, document.getLength(), textField.matchingItems.get(matches[0]).toString(), attr);
	            return;
	        }
	        // Each refusal below beeps. A minus sign is checked for position only when negatives
	        // are allowed. Anything else must pass isValidNumber. Negative text is refused when
	        // negatives are not allowed.
	        if(text.equals("-") && textField.negativeValue){
	            if(!isNegativeSignAllowed(offset)){
	                beep();
	                return;
	            }
	        } else if(!textField.isValidNumber(text)){
	            beep();
	            return;
	        } else if(!textField.negativeValue && textField.isNegativeText(text)){
	            beep();
	            return;
	        }
	        // A keyword currently shown is cleared, then the insertion is retried at offset 0. The
	        // retry finds no match, so the typed digit replaces the keyword.
	        String current = textField.getPaddedText();
	        String currentMatches[] = textField.findMatches(current);
	        if(currentMatches != null && currentMatches.length != 0){
	            remove(fbp, 0, current.length());
	            replace(fbp, 0, 0, text, attr);
	            return;
	        }
	        // The fraction is not regrouped, so it is edited directly, within maxFractionDigits.
	        // With a limit of 2 and fraction "5", inserting "12" gives 1+2=3 > 2 and beeps. The
	        // replaced length is not subtracted.
	        if(isAfterDecimalSeparator(offset)){
	            int fractionLength = textField.getFractionPart().length();
	            if(text.length() + fractionLength > textField.maxFractionDigits){
	                beep();
	                return;
	            } else{
	                replaceAndNotify(fbp, offset, length, text, attr);
	                return;
	            }
	        }
	        replaceFormatted(fbp, attr, offset, length, text, true);
	    }
	}

	/**
	 * Besides sounding the toolkit beep, this sets the tooltip to the current getText value.
	 */
	private void beep() {
	    textField.tk.beep();
	    textField.setToolTipText(textField.getText());
	}

	/**
	 * Allowed only at offset 0, and only when the padded text holds no "-" yet.
	 */
	private boolean isNegativeSignAllowed(int offset) {
	    if(textField.getPaddedText().indexOf("-") != -1)
	        return false;
	    if(offset != 0)
	        return false;
	    else
	        return true;
	}

	private void replaceAndNotify(FilterBypass fbp, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
	    textField.oldUnformattedValue = textField.getText();
	    textField.oldFormattedValue = textField.getPaddedText();
	    super.replace(fbp, offset, length, text, attr);
	    textField.fireValueChanged(textField.getText(), textField.getPaddedText());
	}

	/**
	 * The offset must be strictly greater: an offset equal to the separator's index lies before
	 * it.
	 */
	private boolean isAfterDecimalSeparator(int offset) {
	    int separatorIndex = textField.getPaddedText().indexOf(textField.chViewingDecimalSeparator);
	    if(separatorIndex != -1 && offset > separatorIndex)
	        return true;
	    else
	        return false;
	}

	/**
	 * maxFractionDigits of 0 means integers only, so any separator beeps.
	 */
	private boolean isFractionDisallowed() {
	    if(textField.maxFractionDigits == 0){
	        beep();
	        return true;
	    } else{
	        return false;
	    }
	}

	/**
	 * An inner separator is applied through setText: grouping characters are stripped from both
	 * sides and joined with the server separator. With ',' grouping, "1,234" at offset 3 gives
	 * "12" + separator + "34". The caret goes to the end. False at the end tells the caller to
	 * insert normally.
	 */
	private boolean fixDecimalSeparator(int offset, String text) {
	    if((text != null ? text.length() : 0) != offset){
	        String tail = text.substring(offset);
	        String digitsBefore = text.substring(0, offset).replaceAll("[" + String.valueOf(textField.chViewingGroupingSeparator) + "]", "");
	        String digitsAfter = tail.replaceAll("[" + String.valueOf(textField.chViewingGroupingSeparator) + "]", "");
	        textField.setText(digitsBefore + textField.chServerDecimalSeparator + digitsAfter);
	        textField.getCaret().setDot(getFormattedLength());
	        return true;
	    } else{
	        return false;
	    }
	}

	private boolean hasDecimalSeparator(String s) {
	    if(s.indexOf(textField.chViewingDecimalSeparator) != -1){
	        beep();
	        return true;
	    } else{
	        return false;
	    }
	}

	private boolean isWithinMaxDigits(int length, String text) {
	    // Matched keyword text bypasses the digit limit.
	    String matches[] = textField.findMatches(text);
	    if(matches != null && matches.length != 0)
	        return true;
	    // Converted to server format so the inserted text's integer and fraction parts can be
	    // measured with the server separator.
	    String insertedServerText = textField.convertToServerFormat(text);
	    String paddedText = textField.getPaddedText();
	    String currentText = textField.getText();
	    // Counts the digits the text would have: the current fraction, the current integer part,
	    // the digits being inserted, minus the replaced length. For example, 4 integer + 1
	    // fraction + 1 inserted - 0 gives 6, compared with maxDigits.
	    if(TPFormattedTextField.getFractionLength(paddedText, textField.chViewingDecimalSeparator) + textField.getIntegerPartLength(currentText, textField.chServerDecimalSeparator) + TPFormattedTextField.getFractionLength(insertedServerText, textField.chServerDecimalSeparator) + textField.getIntegerPartLength(insertedServerText, textField.chServerDecimalSeparator) - length > textField.maxDigits){
	        beep();
	        return false;
	    } else{
	        return true;
	    }
	}

	private int getFormattedLength() {
	    String s = textField.getPaddedText();
	    return s != null ? s.length() : 0;
	}

	private int getTextLength() {
	    String s = textField.getText();
	    return s != null ? s.length() : 0;
	}

	/**
	 * replacing true replaces and false removes. Then the whole document is replaced by viewingFormat
	 * applied to the unformatted text, and the caret is moved to match.
	 */
	private void replaceFormatted(FilterBypass fbp, AttributeSet attr, int offset, int length, String text, boolean replacing) throws BadLocationException {
	    // Both lengths are taken before the edit so adjustCaretPosition can compare growth.
	    int oldFormattedLength = getFormattedLength();
	    int oldTextLength = getTextLength();
	    textField.oldUnformattedValue = textField.getText();
	    textField.oldFormattedValue = textField.getPaddedText();
	    if(replacing)
	        super.replace(fbp, offset, length, text, attr);
	    else
	        super.remove(fbp, offset, length);
	    String newText = textField.getText();
	    int docLength = fbp.getDocument().getLength();
	    // The caret is read after the raw edit, before the text is reformatted.
	    int caret = textField.getCaret().getDot();
	    // fbp.remove and super.insertString bypass this filter, so inserting the formatted text
	    // does not recurse.
	    fbp.remove(0, docLength);
	    super.insertString(fbp, 0, textField.viewingFormat.format(newText), attr);
	    caret = adjustCaretPosition(oldFormattedLength, oldTextLength, caret);
	    textField.getCaret().setDot(caret);
	    textField.fireValueChanged(newText, textField.getPaddedText());
	}

	/**
	 * shift is the gap between formatted and unformatted growth. If the text length goes 3→4 and
	 * the formatted length 3→5, the shift is 1, so a caret at 4 moves to 5. The shift applies only
	 * when it is smaller than the caret.
	 */
	private int adjustCaretPosition(int oldFormattedLength, int oldTextLength, int caret) {
	    int formattedLength = getFormattedLength();
	    int textLength = getTextLength();
	    int formattedGrowth = formattedLength - oldFormattedLength;
	    int textGrowth = textLength - oldTextLength;
	    int newCaret = caret;
	    int shift = Math.abs(textGrowth - formattedGrowth);
	    if(formattedGrowth != textGrowth && shift < newCaret)
	        if(formattedGrowth > 0)
	            newCaret += shift;
	        else
	            newCaret -= shift;
	    return newCaret;
	}
}
