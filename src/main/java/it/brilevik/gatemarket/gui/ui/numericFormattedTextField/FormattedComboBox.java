/*
 * Builds an editable combo box around a FormattedComboBoxEditor and keeps the box and its text
 * field in step. Each constructor runs the superclass constructor and then initEditor. initEditor
 * installs the editor, registers the box as a value-changed listener of the editor's text field,
 * and copies the model items into the field's matching items. Value changes in the field come back
 * through valueChanged and select the new unformatted value. The tooltip is refreshed on every
 * selection. setModel copies the new model's items into the matching items only after initEditor
 * has set the editor component.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ComboBoxModel;

import unnamed.ViewingNumberFormat;

/**
 * An editable combo box whose editor is a TPFormattedTextField. It listens to the value changes
 * of its editor and selects the new value.
 */

public class FormattedComboBox extends CustomComboBox implements ValueChangedListener {
    
    public FormattedComboBoxEditor m_editor;
    private TPFormattedTextField m_editorcomponent;

    public FormattedComboBox(ViewingNumberFormat viewingFormat) {
        super();
        initEditor( viewingFormat );
    }

    public FormattedComboBox(ComboBoxModel aModel,
            ViewingNumberFormat viewingFormat) {
        super(aModel);
        initEditor( viewingFormat );
    }
    
    @Override
    public void setSelectedIndex(int anIndex) {
        super.setSelectedIndex(anIndex);
        Object item = getSelectedItem();
        // A null selection gives an empty tooltip instead of the text "null".
        setToolTipText( ( item == null ) ? "" : item.toString() );
    }
    
    @Override
    public void setSelectedItem(Object anObject) {
        super.setSelectedItem(anObject);
        setToolTipText( ( anObject == null ) ? "" : anObject.toString() );
    }
    
    private void initEditor( ViewingNumberFormat viewingFormat ) {
        m_editor = new FormattedComboBoxEditor( viewingFormat );
        setEditor(m_editor);
        setEditable(true);
        // The cast holds because FormattedComboBoxEditor returns its own TPFormattedTextField as
        // the editor component.
        m_editorcomponent = (TPFormattedTextField) m_editor.getEditorComponent();
        
        m_editorcomponent.addValueChangedListener(this);
        
        syncItems( getModel() );

        // getItemAt returns null for an empty model, so nothing is inserted then. Items "A","B"
        // become "","A","B" with index 0 selected, so the box starts blank.
        Object o = getItemAt(0);
        if (o != null && o.toString().length() != 0) {
            insertItemAt("", 0);
            setSelectedIndex(0);
        }
    }

    public FormattedComboBox(Object[] items, ViewingNumberFormat viewingFormat) {
        super(items);
        initEditor( viewingFormat );
    }

    public FormattedComboBox(Vector listData, ViewingNumberFormat viewingFormat) {
        super(listData);
        initEditor( viewingFormat );
    }
    
    @Override
    public void setModel(ComboBoxModel aModel) {
        super.setModel(aModel);
        
        // This is null until initEditor runs, so setModel calls made before it skip the sync and
        // initEditor does it instead.
        if (m_editorcomponent == null) return;
        
        syncItems(aModel);
    }
    
    private void syncItems( ComboBoxModel aModel ) {
        int size = aModel.getSize();
        ArrayList items =  new ArrayList();
        for (int i=0; i< size; i++) {
            items.add( aModel.getElementAt(i) );
        }
        
        // An empty model leaves the previous matching items in place.
        if( items.size() > 0 ) {
        m_editorcomponent.setMatchingItems(items);
        }
    }
    
    public void setFractionDigitsFromText(String text) {
        m_editorcomponent.setMaxFractionDigitsFromText(text);
    }
    
    public String getText() {
        // Returns the selected item's string, not the editor's current text.
        return getSelectedItem() == null ? null : getSelectedItem().toString();
    }
    
	public void addValueChangedListener(ValueChangedListener aListener) {
	    m_editorcomponent.addValueChangedListener(aListener);
	}
    
	public void setText(String aValue) {
	    setSelectedItem(aValue);
	}
	
	@Override
 	public void valueChanged(
            TPFormattedTextField source,
            String unformattedNewValue,
            String formattedNewValue,
            String unformattedOldValue,
            String formattedOldValue) {
        
        // Only the unformatted new value is used; the formatted value and the old values are
        // ignored.
        setSelectedItem(unformattedNewValue);
    }
}
