package com.ralnoro.console.visuals;

import com.ralnoro.console.utils.DesktopUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The FolderView FolderViewHelpAction is an Action class to launch FolderView's Online Help.
 */
public class FolderViewHelpAction extends AbstractAction{
	private static final long serialVersionUID = 9200000001L;
	protected MainConsole m_console;
	protected static Point m_point;
    protected static WAdminResource bundle = new WAdminResource(FolderViewHelpAction.class);
	
	/**
     * This constructor should be called to create this action.
     * @param console MainConsole instance
     */
 
    public FolderViewHelpAction(MainConsole console) {
    	m_console = console;
    	// The field is static, so every instance sees the location from the most recently
    	// constructed one. The console must already be showing on screen.
    	m_point = console.getLocationOnScreen();
    	// This action has no short description and uses the blank icon at size 16.
    	MnemonicModel.setActionTextAndMnemonic(this,
    			bundle.getString("FolderViewHelpAction.Name.txt"),
				null,
				Resources.getImageIcon(bundle.getString("Common.BlankIcon.image"), 16));

    }
    /**
     * Invoked when an action occurs.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
    	//Opening the online help in the default browser of the user's system
    	DesktopUtil.openHelpDoc("folderview",null, "9.4", bundle.getString("FolderViewHelpAction.ErrorMsg.txt") );
     }
}
