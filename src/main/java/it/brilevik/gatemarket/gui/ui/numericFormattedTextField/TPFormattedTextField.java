package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.TextSplitter;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

import unnamed.FormatFactory;
import unnamed.ViewingNumberFormat;

/**
 * A formatted JTextField using a NumericDocumentFilter and a SelectAllOnFocusListener. A additional keylistener for m,k,g multiplier is optionally.
 * A Formatter is applied to the text from the masked editbox.
 */

public class TPFormattedTextField extends JTextField {
    /**
     * Binary-free decimal multipliers: KILO is 1000, MEGA is 1000000 and GIGA is 1000000000.
     */
    static final long KILO = 1000;
    static final long MEGA = KILO*KILO;
    static final long GIGA = KILO*MEGA;
    private static final int MAX_FRACTION_DIGITS = 6; 
    /**
     * Upper bound on digits, 16 by default; setMaxDigits never raises it above 16.
     */
    int  maxDigits = 8+8;
    final Toolkit tk = Toolkit.getDefaultToolkit();
   
    /**
     * Format for displaying the formatted text in the gui.
     */
    public ViewingNumberFormat viewingFormat;
    
    /**
     * Format for representing the formatted text on server side. The viewingFormat and
     * the serverFormat must have the same maximum fraction size. 
     * @see #setMaximumFractionDigits
     */
    DecimalFormat serverFormat;

    /**
     * The characther used as decimal separator in the viewing format object.
     */
    protected char chViewingDecimalSeparator;

    /**
     * The string used as decimal separator in the viewing format object.
     */
    String strViewingDecimalSeparator;

    /**
     * The characther used as grouping (ie: grouping the thousand's position) separator in the viewing format object.
     */
    protected char chViewingGroupingSeparator;

    /**
     * The characther used as decimal separator in the server format object.
     */
    public char chServerDecimalSeparator;

    /**
     * The string used as decimal separator in the server format object.
     */
    public String strServerDecimalSeparator;
    
    /**
     * The maximum fraction digit used in this editbox.
     */
    int maxFractionDigits;

    private ArrayList valueChangedListeners;
    
    MatchingMap matchingItems;
    
    /**
     * Created for every field but only attached to key events by enableSizeTypeKeys(true).
     */
    public MultiplierKeyAdapter multiplierKeyListener = new MultiplierKeyAdapter(this);
    boolean isSizeType = false;
    /**
     * Passed to value-changed listeners as the previous values, with null sent as an empty string.
     */
    String oldUnformattedValue = "", oldFormattedValue = "";
    boolean negativeValue = false;
    
    /** Constructs a new empty TPFormattedTextField with the default maximum fraction part 
     *  (MAX_FRACTION_DIGITS= 6) and no initial text. */
	public TPFormattedTextField( ViewingNumberFormat viewingFormat )
	{
	    super();
	    initialize( viewingFormat );
	}

	public TPFormattedTextField(int columns, ViewingNumberFormat viewingFormat) {
	    super();
	    
	    initialize(viewingFormat);
	    
	    if(columns >= 0)
		setColumns(columns);
    }
    
    public TPFormattedTextField(String text, ViewingNumberFormat viewingFormat) {
        super();
        
        initialize(viewingFormat);
        
        if(text != null)
            setText(text);
        
    }
    
    public TPFormattedTextField(String text, int columns, ViewingNumberFormat viewingFormat) {
        super();
        
        initialize(viewingFormat);
        
        if(columns >= 0)
            setColumns(columns);
        
        if(text != null)
            setText(text);
    }
    
    public boolean isSizeType() {
        return isSizeType;
    }
    
    
    /**
     * Sets the maximum number of digits, capped at 16.
     * @param digits
     */
	public void setMaxDigits(int digits){
		if(digits>16)digits=16;
		maxDigits = digits;
	}

    public void setMaximumFractionDigits(int n) {
        // The stored count is capped at MAX_FRACTION_DIGITS, but both formats receive the uncapped
        // n, so a request of 9 keeps 6 here and 9 in the formats.
        maxFractionDigits = n > MAX_FRACTION_DIGITS ? MAX_FRACTION_DIGITS : n;
        viewingFormat.setMaximumFractionDigits(n);
        serverFormat.setMaximumFractionDigits(n);
    }
    
    public void setMaxFractionDigitsFromText(String text) {
        if (text == null || text.length() == 0) 
            return;
        
        // The text is read with the server decimal separator, so text is expected in server format,
        // e.g. "12.345" gives 3 digits when the separator is '.'.
        int len = getFractionLength(text, chServerDecimalSeparator);
        setMaximumFractionDigits(len);
    }
    
    public void setFractionDigitsFromText(String text) {
        setMaxFractionDigitsFromText(text);
    }
    
    
    /*
     * Reads the fraction part from the formatted text.
     * 
     */
    final String getFractionPart() {
        String t = getText();
        
        // getText() returns server-format text, so the server separator is the one to look for
        // here.
        int s = t.indexOf(chServerDecimalSeparator);
        
        if (s == -1)
            return "";
        
        int e = t.length();
		return t.substring(s + 1, e);
    }

    final int getIntegerPartLength(String text, char decimalSeparator) {
        if (text == null)
            return 0;

        int decSeparatorIdx = text.indexOf(decimalSeparator);

        return ((decSeparatorIdx == -1) ? text.length() :
                (text.substring(0, decSeparatorIdx).length()));
    }
    
    final String getIntegerPart() {
        String strValue = getText();
        if (strValue == null) {
            return "";
        }
        // With no separator the whole text is the integer part, so "42" gives "42".
        int idx = strValue.indexOf(chServerDecimalSeparator);
        if (idx == -1) {
            return strValue;
        }
        return strValue.substring(0, idx);
    }

	/**
	 * Initialize the TPFormatted-textbox so a minimum fraction part , of 0 digits.
     * A formatter is applied to normalize the formatting of the Locale specific number.
	 * A SelectAllOnFocusListener is installed.  
	 */
	private void initialize( ViewingNumberFormat viewingFormat) {
	
	    valueChangedListeners = new ArrayList();
	    
	    this.viewingFormat = viewingFormat;
	    // The formats must be set up before any setText, because setText and getText go through
	    // them.
	    this.viewingFormat.setFormatFlag(false);
	    this.chViewingDecimalSeparator = this.viewingFormat.getDecimalSeparator(); 
	    this.strViewingDecimalSeparator = String.valueOf(this.chViewingDecimalSeparator);
	    this.chViewingGroupingSeparator = this.viewingFormat.getGroupingSeparator();
	    
	    // The server format is the parser held by the viewing format, so changes made to it here
	    // also reach that object.
	    serverFormat = this.viewingFormat.inputLocaleParser;
	    this.chServerDecimalSeparator = serverFormat.getDecimalFormatSymbols().getDecimalSeparator();
	    this.strServerDecimalSeparator = String.valueOf(chServerDecimalSeparator);
	    
	    // Called before the grouping and minimum-fraction settings, so those settings are not
	    // overwritten.
	    setMaximumFractionDigits(MAX_FRACTION_DIGITS);
	    // Without grouping the server text is plain, e.g. 1234567.5 rather than 1,234,567.5.
	    serverFormat.setGroupingUsed(false);
	    serverFormat.setMinimumFractionDigits(0);
	    setHorizontalAlignment(SwingConstants.RIGHT);
	
	    // Set the document filter that restricts the input to numbers
		((AbstractDocument)getDocument()).setDocumentFilter(new NumericDocumentFilter(this));
		
		installFocusListener();
	}

	/**
	 * Installs a SelectAllOnFocusListener.
	 */
	protected void installFocusListener() {
	    addFocusListener(new SelectAllOnFocusListener(this));
	}
	
	/**
	 * Returns the text of the editbox converted to the server format, with the decimal
	 * separator used by the server.
	 */
	@Override
	public String getText() {
	    // Every caller, including Swing internals, receives server-format text rather than the
	    // displayed text.
	    return getFormattedText();
	}
	/**
	 * 
	 * @return String the formatted text for the server with the decimal separator used by it
	 * and a number of fraction digit accepted by the server.
	 * @see #convertToServerFormat(String)
	 * @see #getPaddedText()
	 */
	private String getFormattedText() {
        // Padding runs first so that text like ",5" or "3," can still be parsed.
        return convertToServerFormat(getPaddedText());
    }
	
	/**
	 * Sets the text formatted with the viewing format object. If the viewing format object
	 * is null the argument is set as is in the gui component; a null or empty text clears it.
	 */
	@Override
	public void setText( String text) 
	{
		if ((text == null) || (text.length() == 0)) {
            super.setText("");
            return;
        }

        if (viewingFormat != null) {
            super.setText(viewingFormat.format(text));
        } else {
            // keep the text as is
            super.setText(text);
        }
	}

	/**
	 * Sets the tool tip text to be the specified parameter formatted before with the 
     * viewing format. The tool tip is set only if the formatted text equals the current text.
     * @param text the raw text from a model like #getValue method not formatted for the gui.
     * @see #getFormattedText()
	 */
	@Override
	public void setToolTipText(String text) {
	    String formatted = "";
	    try {
		    if ((text == null) || (text.length() == 0)) {
	            formatted = "";
	        }
	        else if (viewingFormat != null) {
	            formatted = viewingFormat.format( text );
	        }
	        else {
	            formatted =  text;
	        }
		    
	        if(formatted != null && formatted.equals(getPaddedText()))
		    	super.setToolTipText(formatted);
	
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	
	/**
	 * Converts a text formatted with the viewing format object to be formatted by the server
	 * format object.
	 * @param text the text returned fro the getText() method.
	 * @return String the text formatted with a number of fraction digit accepted by the server. 
	 * If the text can't be parsed by the parse method, it returns the text as is.
	 */
	final String convertToServerFormat(String text) {
	    String target;
	    target = text;
	    try {
	        // When parsing fails the viewing text is returned unchanged, so callers may receive
	        // text that is not in server format.
	        Object o = viewingFormat.parseObject(text);
	        target = serverFormat.format(o);
	    }
	    catch (ParseException e) {
	    }
	    
	    return target;
	}
	
	/**
	 * Returns the displayed text with a "0" added before it when it starts with the decimal
	 * separator, or after it when it ends with the decimal separator.
	 */
	public String getPaddedText() {
		
	    String s = super.getText();
	    
	    // With ',' as the separator, ",5" becomes "0,5" and "3," becomes "3,0".
	    if (s.startsWith(strViewingDecimalSeparator)) 
	    	return "0"+s;
	    
		if (s.endsWith(strViewingDecimalSeparator)) 
			return s+"0";
		
		return s;
	
	}
	
	/**
	 * Marks the field as size type and installs the k/m/g multiplier key listener
	 * when the argument is true, removes it otherwise.
	 */
	public void enableSizeTypeKeys(boolean enable) {
	    // isSizeType stays true even when enable is false, so applySizeType can later enable the keys
	    // again.
	    isSizeType = true;
	    
	    // The listener is removed first so that repeated calls never register it twice.
	    removeKeyListener(multiplierKeyListener);
	    
	    if (enable) {
	        addKeyListener(multiplierKeyListener);
	    }
	}
	
	final void fireValueChanged(String unformattedNewValue, String formattedNewValue) {
	    // The tool tip and alignment are updated before the listeners run.
	    setToolTipText(formattedNewValue);
	    setAlign(unformattedNewValue);
	    
	    for (int i=0; i<valueChangedListeners.size(); i++) {
	        ((ValueChangedListener)valueChangedListeners.get(i)).
		        valueChanged(
	                this,
		            unformattedNewValue == null ? "" : unformattedNewValue,
			        formattedNewValue == null ? "" : formattedNewValue,
	                oldUnformattedValue == null ? "" : oldUnformattedValue,
	                oldFormattedValue == null ? "" : oldFormattedValue);
	    }
	}
	
	private void setAlign(String text) {
	    if (text == null || text.length() == 0) {
	        setHorizontalAlignment(SwingConstants.RIGHT);
	        return;
        }
	    
	    // Numeric or empty text aligns right; non-numeric text aligns left only when it matches an
	    // item.
	    if (isValidNumber(text)) {
	        setHorizontalAlignment(SwingConstants.RIGHT);
        }
	    else {
	        String[] r = findMatches(text);
	        if (r == null || r.length == 0)
	            setHorizontalAlignment(SwingConstants.RIGHT);
	        else
	            setHorizontalAlignment(SwingConstants.LEFT);
	    }
	}
	
	public static int getFractionLength(String value, char decimalSeparator) {
	    int idx = value.indexOf(decimalSeparator);
	    return (idx == -1 ? 0 : value.substring(idx + 1).length());
	}
	
	public void addValueChangedListener(ValueChangedListener listener) {
	    valueChangedListeners.add(listener);
	}
	
	public boolean isNegativeText(String text) {
	    if (text == null || text.length() == 0)
	        return false;
	    
	    Number number = 0;
	    try {
	        number = (Number)viewingFormat.parseObject(text);
	    }
	    catch (ParseException e) {
	        return false;
	    }
	    
	    return (number.doubleValue()<0.0) ? true:false;
	}
	
	public boolean isValidNumber(String text) {
	    // Empty text counts as valid, so a cleared field is accepted.
	    if (text == null || text.length() == 0)
	        return true;
	    
	    try {
		    viewingFormat.parseObject(text);
	        return true;
	    }
	    catch (ParseException e) {
	        return false;
	    }
	}

	
	public String[] findMatches(String text) {
	    if (matchingItems == null)
	        return null;
	    
	    int idx = text.indexOf("[");
		if (idx != -1) {
		    // Only the text before '[' is matched, e.g. "ABC [x]" becomes "ABC ".
		    text = text.substring(0, idx);
		}
	    
	    // Keys are stored in upper case, so matching ignores case.
	    String matches = matchingItems.getMatches(text.toUpperCase());
	    
	    if (matches == null || matches.length() == 0) {
	        return null;
        }
	    else { 
	        return TextSplitter.split(matches,
	                MatchingMap.SEPARATOR );
	    }
	}
	
	public void setMatchingItems(ArrayList items) {
	    matchingItems = null;
	    matchingItems = new MatchingMap();
	    for (int i=0; i<items.size(); i++) {
	        addMatchingItem(String.valueOf(items.get(i)));
	    }
	}
	
	public void addMatchingItem(String item) {
	    try {
	        if (item == null || item.length() == 0) {
                return;
            }
		    if (matchingItems == null) {
		        matchingItems = new MatchingMap();
		    }
		    
		    // The lookup uses the original case but the key is stored in upper case, so mixed-case
		    // duplicates may be put again.
		    if (matchingItems.get(item) == null) {
		        matchingItems.put(item.toUpperCase(), item);
		    }
	    }
	    catch (MatchingException e) {
	    }
	}
	
	public void removeValueChangedListener(ValueChangedListener listener) {
	    valueChangedListeners.remove(listener);
	}
	
	@Override
	public void setSelectionStart(int s) {
		super.setSelectionStart(s);
	}
	
	@Override
	public void setSelectionEnd(int selectionEnd) {
	    // When the selection reaches the end of the server text, it is stretched to the padded
	    // display length so the whole field stays selected.
	    if (getText().length() == selectionEnd) 
	        selectionEnd = getPaddedText().length();
	    
	    super.setSelectionEnd(selectionEnd);
	}

	public static void applySizeType(Container c, boolean enable) {
	    Component[] components = c.getComponents();
	    
	    for (int i=0; i<components.length; i++) {
	        applySizeTypeToComponent(components[i], enable);
        }
	}
	
	private static void applySizeTypeToComponent(Component c, boolean enable) {
	    if (c instanceof TPFormattedTextField) {
	        TPFormattedTextField f = (TPFormattedTextField)c;
	        if (f.isSizeType()) {
	            f.enableSizeTypeKeys(enable);
		    }
	    }
	    else {
		    // Any component that is not a text field is cast to Container; non-container AWT
		    // components would throw.
		    applySizeType((Container)c, enable);
	    }
	}
	
	public static void refreshFields( Container c ) {
        Component[] components = c.getComponents();
        
        for (int i=0; i<components.length; i++) {
            refreshComponent(components[i]);
        }
	}
	
	private static void refreshComponent(Component c) {
	    if (c instanceof TPFormattedTextField) {
	        TPFormattedTextField f = (TPFormattedTextField) c;
            // Re-setting the field's own text reformats it after a format change.
            String text = f.getText();
            f.setText(text);
            f.setToolTipText(text);
	    }
	    else {
	        refreshFields((Container)c);
	    }
	}
	
	public static void main(String[] args) {
        JFrame f = new JFrame();
        JPanel p = new JPanel( new BorderLayout() );
        
        final TPFormattedTextField field = new TPFormattedTextField(
        		(ViewingNumberFormat) FormatFactory.getInstance().createFormatter(2, 20).getFormat() );
        
        field.setColumns(20);
        JPanel panel = new JPanel();
        panel.add(field);
        
        p.add(panel, BorderLayout.CENTER);
        
        JButton testBtn = new JButton("TEST");
        testBtn.addActionListener(new PrintStateActionListener(field));
        
        JTextField plainField = new JTextField();
        plainField.setColumns(20);
        panel.add(plainField);
        
        JButton copyTextBtn = new JButton("setText");
        copyTextBtn.addActionListener(new CopyTextActionListener(field, plainField));
        
        JPanel btnPanel = new JPanel();
        btnPanel.add(testBtn);
        btnPanel.add(copyTextBtn);
        
        p.add(btnPanel, BorderLayout.SOUTH);
        
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
    }
	
    public void setNegativeValue(boolean negative) {
        negativeValue = negative;
    }
}
