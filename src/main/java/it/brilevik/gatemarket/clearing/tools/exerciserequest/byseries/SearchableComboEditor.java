package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import unnamed.ListComboBoxModel;

/**
 * SearchableComboEditor consente la ricerca all'interno della lista di selezione di ComboBox che utilizzano
 * come Modello un ListComboBoxModel.
 * 
 * <br/>La ComboBox rende cercabile il suo editor incrociando le segnalazioni relative ai messaggi di  modifica 
 * del testo del componente TextField, dato dall'editor della ComboBox, con i messaggi di apertura e chiusura del 
 * menu a tendina.
 * <br/>In questo modo la ComboBox deve rispondere, mostrando all'utente la riga che comincia con il testo 
 * inserito nell'editor.
 */
class SearchableComboEditor implements FocusListener, ComboBoxEditor {
	/**
	 * The text field used as the editor; key and action listeners are attached to it in the
	 * constructor.
	 */
	protected JTextField editor;
	Object oldValue;
	JComboBox comboBox;
	private ListComboBoxModel listModel;
	private Comparator comparator;    
    private int searchIndex = 0;
    /**
     * Set by handleKeyChar, so the setItem call that setSelectedIndex makes does not overwrite the
     * text being typed.
     */
    boolean ignoreNextSet = false;
    final ExerciseRequestPanel panel;

	public SearchableComboEditor(ExerciseRequestPanel panel, JComboBox comboBox) {
		this.panel = panel;
		
		this.comboBox = comboBox;
		this.comparator = new EditorItemComparator(this);
	
		// The combo's model must be a ListComboBoxModel, otherwise this cast fails.
		listModel = (ListComboBoxModel)this.comboBox.getModel();
		editor = new JTextField("", 9);
		
		editor.addKeyListener(new EditorKeyListener(this));
	    editor.addActionListener(new EditorPopupHideListener(this, panel));
	    
	    comboBox.addPopupMenuListener(new PopupRollbackListener(this , panel));		
	}
	
	/**
	 * Ripristina nella ComboBox e nell'editor il valore che aveva prima della ricerca (oldValue).
	 */
	public void rollback() {

	    comboBox.setSelectedItem(oldValue);
	    String previousValue = (String)comboBox.getSelectedItem();
	    editor.setText(previousValue);
	}
	/**
	 * Questo metodo restituisce il vecchio valore quando la ComboBox ha ricevuto un evento di modifica 
	 * di riga corrente.
	 * @return old value Object
	 */
	public Object getOldValue() {
		return oldValue;
	}
	
	/**
	 * Restituisce l'indice della prima riga che comincia con la stringa cercata, partendo dall'indice dato. 
	 * @param index indice iniziale.
	 * @param prefix Stringa cui si riferisce la ricerca.
	 * @return int
	 */
	protected int findPrefixIndex(int index, String prefix) {

		if (index < 0)
			index = -1 * index - 1;

		// On an empty model this returns -1.
		if (listModel.getSize() <= index)
			index = listModel.getSize() - 1;
		else {
			if (((String)listModel.getElementAt(index)).toUpperCase().startsWith(prefix.toUpperCase())) {

				boolean searching = true;
				for (int i = index - 1; searching == true && i >= 0; i--) {

					String thisItem = (String)listModel.getElementAt(i);
					if (!thisItem.toUpperCase().startsWith(prefix.toUpperCase())) {

						searching = false;
						index = i + 1;
					}
				}
				// tutte le righe precedenti cominciano con la stringa cercata
				if (searching)
					index = 0;
				if (index >= listModel.getSize())
					index--;
			}
		}
		return index;
	}
	
	/** 
	 * Restituisce l'indice della riga che comincia con il testo dell'editor.
	 * @return int
	 */
	public int getSelectedIndex() {
        return findPrefixIndex(searchIndex, editor.getText());
    }

    // Implement ComboBoxEditor

    public Component getEditorComponent() {
        return editor;
    }
    
    /**
     * Le implementazioni devono chiamare questo metodo in modo che l'oggetto 
     * passato nel param è quello che sarà impostato come l'elemento corrente.
	 * @see javax.swing.ComboBoxEditor#setItem(Object)
     */
    public void setItem(Object item) {
        if (ignoreNextSet) {
            ignoreNextSet = false;
            return;
        }
        if (item != null) {
            editor.setText(item.toString());
            oldValue = item;
        }
        
        else {
            editor.setText("");
        }
    }
    
    /**
     * Restituisce l'oggetto corrente.
	 * @return Object
	 * @see javax.swing.ComboBoxEditor#getItem()
	 */
	public Object getItem() {
        // When the old value is not a String, the text is converted back to that type through its
        // static valueOf(String).
        Object newItem = editor.getText();
        if (oldValue != null && !(oldValue instanceof String)) {
            // The original value is not a string. Should return the value in it's
            // original type.
            if (newItem.equals(oldValue.toString())) {
                // return oldvalue
                return oldValue;
            } else {
                // Must take the value from the editor and get the value and cast it to the new type.
                Class cls = oldValue.getClass();
                try {
                    Method method = cls.getMethod("valueOf", new Class[]{ String.class });
                    // If the conversion fails, the plain String from the editor is returned.
                    newItem = method.invoke(oldValue, new Object[]{ editor.getText()} );
                } catch (Exception ex) {
                    // Fail silently and return the newItem (a String object)
                }
            }
        }
        return newItem;
    }
    
    /**
     * Seleziona la stringa nell'editor.
	 * @see javax.swing.ComboBoxEditor#selectAll()
	 */
	public void selectAll() {
        editor.selectAll();
        editor.requestFocus();
    }
    
    /**
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		
	}
	
    /**
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e) {

	}

    public void addActionListener(ActionListener l) {
        editor.addActionListener(l);        
    }

    public void removeActionListener(ActionListener l) {
        editor.removeActionListener(l);
    }

    /**
     * Cerca nella lista la riga che comincia con il testo dell'editor e la seleziona nella ComboBox.
     */
    
    final void handleKeyChar(char keyChar) {
        if  (keyChar == '\n')
            return;
        if  (editor.getText().equals(comboBox.getSelectedItem()) == true)
            return;
        if (comboBox.isPopupVisible() == false && keyChar != '\n')
            comboBox.showPopup();

        int selectedIndex = 0;
        if (editor.getText().equals("") == false)
            selectedIndex = Collections.binarySearch(listModel.getList(), editor.getText(), comparator);
        if (selectedIndex != searchIndex)
            searchIndex = selectedIndex;
        int index = findPrefixIndex(selectedIndex, editor.getText()); 
        if (keyChar == '\n') {
            try {
                String newValue = (String) comboBox.getSelectedItem();
                editor.setText(newValue);
            } catch (Exception e) {
            }
            return;
        }
        // Must be set before setSelectedIndex, because the combo calls setItem while it changes
        // the selection; it does not when the item is already selected.
        Object selected = comboBox.getSelectedItem();
        ignoreNextSet = selected == null || !selected.equals(index < 0 ? null : listModel.getElementAt(index));
        comboBox.setSelectedIndex(index);
    }
    
    public JTextField getEditor() {
    	return editor;
    }
}
