package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsFlatButton;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Static helpers for building console buttons.
 */
public class VisualsUtil {
	
	private static final Insets BUTTON_MARGIN = new Insets(2, 2, 2, 2);
    
    /**
     * Creates a flat toolbar button for the given action.
     * 
     * @param act
     *            The action for the button.
     * @param icon
     *            The button icon.
     * @param text
     *            The button text plus mnemonic, also used as tooltip. See help for method
     *            {@link MnemonicModel#getLabelWithoutMnemonic}.
     * 
     * @return the toolbar button
     */
	public static JButton createRolloverButton(WsAbstractAction act, Icon icon, String text) {
        JButton button = new WsFlatButton(act);
        button.setIcon(icon);
        
        // Not focusable, so clicking the button leaves keyboard focus where it was.
        button.setFocusable(false);
        button.setMargin(BUTTON_MARGIN);
        
        // Empty text sets the button text but no tooltip; null sets neither.
        if( text != null && text.length() > 0 ) {
        	button.setToolTipText(MnemonicModel.getLabelWithoutMnemonic(text));
        }
                
        if( text != null ) {
        	MnemonicModel.setButtonTextAndMnemonic(button, text  );
        }
                
        return button;
    }
}
