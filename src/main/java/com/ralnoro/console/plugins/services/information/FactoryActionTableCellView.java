package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.FactoryAction;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the type of a factory action as a combo box in a table cell
 * of the Factory actions table.
 * 
 */
final class FactoryActionTableCellView extends JComboBox implements 
                TableCellRenderer {

    private static final long serialVersionUID = 3617006460077421881L;
    
    /**
     * Constructor.
     */
    FactoryActionTableCellView( ) {
        // The combo box holds the action type choices; the one instance is reused for every cell
        // it renders.
        super( FactoryActionChoices.getActionFactoryTypes( ) );
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent( final JTable jTable,
            final Object value, 
            final boolean isSelected, 
            final boolean hasFocus, 
            final int row, 
            final int column )
    {
        // Strings are shown as they are and FactoryAction types are localized; any other value,
        // null included, selects "".
        String localizedType = "";
        
        if ( value instanceof String ) {
            localizedType = (String)value;
        } else if ( value instanceof FactoryAction ) {
            FactoryAction factoryAction = (FactoryAction)value;
            String type = factoryAction.getActionType();
            localizedType = FactoryActionChoices.localizeType( type );
        }
        setSelectedItem( localizedType );
        
        return this;
    }
}
