/*
 * A property tab lets the user choose whether the identity view opens by listing all identities or
 * by starting with a search, using two grouped radio buttons. When loading, doDataExchange reads
 * the stored mode from the workspace app defaults file into the buttons. When saving, it writes
 * that mode back, saves the file and pushes the same mode to the root node's search panel. The
 * constructor needs initialize to create the buttons before layoutWidgets adds them.
 */
package com.ralnoro.console.plugins.usermgr.visuals;

import com.ralnoro.console.plugins.usermgr.RootNode;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.plugins.common.search.FindIdentitiesPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 *  The property tab that is used for the User and Group
 *  Management Console plugin to set the default search mode.
 *
 */
public class ModifyUMDefaultViewTab extends WAPropertyTab {

	private static final long serialVersionUID = 1L;
    protected JRadioButton m_radSrch = null;
    protected JRadioButton m_radViewAll = null;
    private RootNode m_rootNode;
	private static final WAdminResource bundle = new WAdminResource(ModifyUMDefaultViewTab.class);
    
    /**
     * The order matters: calling layoutWidgets first would add null buttons to the panel.
     */
    public ModifyUMDefaultViewTab (RootNode rootNode) {
    	m_rootNode = rootNode;
        initialize();
        layoutWidgets();
    }
    
    protected void initialize()
    {
        setName(bundle.getString("ModifyUMDefaultViewTab.Name.txt"));
        setHelpTopic(bundle.getString("ModifyUMDefaultViewTab.HelpTopic.txt.notrans"));
        
        m_radSrch = new JRadioButton();
        MnemonicModel.setButtonTextAndMnemonic(m_radSrch,bundle.getString("ModifyUMDefaultViewTab.m_radSrch.txt"));
        
        m_radViewAll = new JRadioButton();
        MnemonicModel.setButtonTextAndMnemonic(m_radViewAll,bundle.getString("ModifyUMDefaultViewTab.m_radViewAll.txt"));
        
        // Create a button group and add the 2 buttons
        ButtonGroup bg = new ButtonGroup();
        // The group makes the two buttons mutually exclusive, so exactly one mode is chosen once
        // either has been selected.
        bg.add(m_radSrch);
        bg.add(m_radViewAll);
        
        // Both buttons are registered for change tracking, which the save path reads through
        // hasDataChanged.
        listenForDataChangesTo(m_radSrch);
        listenForDataChangesTo(m_radViewAll);
    }
	
	protected void layoutWidgets()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JLabel msgLabel = new JLabel(bundle.getString("ModifyUMDefaultViewTab.Msg.txt"));
	    add(msgLabel);
        // View All is placed above Search even though it is created second.
        add(m_radViewAll);
        add(m_radSrch);
	}

	/**
	 * Only the flag is stored; the buttons are not enabled or disabled here.
	 */
	public void setEditable(boolean editable)
	{
		m_bEditable = editable;
	}
	
	public boolean doDataExchange(boolean bSaveToModel) throws MdException, RemoteException
	{
		WorkspaceFile appDefaults = Workspace.getWorkspace().getAppDefaultsFile();
		
		// Search modes: 1 lists all identities, 0 starts with a search
		if (bSaveToModel)
		{
			// When nothing changed, both the file write and the panel update are skipped.
			if ( ! hasDataChanged() )
				return true;
				
			if(m_radViewAll.isSelected())
		    	appDefaults.setPropertyInt("Usermgr.Default_Identity_SearchMode_Property", 1);
		    else
		    	appDefaults.setPropertyInt("Usermgr.Default_Identity_SearchMode_Property", 0);
    	
		    appDefaults.saveExisting();
		    
            // update the FindIdentitiesPanel that searches the users
		    FindIdentitiesPanel idPanel = (FindIdentitiesPanel) m_rootNode.getCustomView();
		    
			if(m_radViewAll.isSelected())
		    	idPanel.setSearchMode(1);
		    else
		    	idPanel.setSearchMode(0);
		}
		else
		{
			// A missing property yields 1, which selects View All; any other value, for example 0
			// or 2, selects Search.
			int defaultMode = appDefaults.getPropertyInt("Usermgr.Default_Identity_SearchMode_Property", 1);
			if (defaultMode == 1)
				m_radViewAll.setSelected(true);
			else
				m_radSrch.setSelected(true);
		}
		// The flag is cleared after both loading and saving, so filling the buttons from the file
		// does not count as a user edit.
		setDataChanged(false);
		return true;
	}
	
	public boolean validateData()
	{
	
		// There is nothing to check, since the group only allows one of the two modes.
		return true;
	}
}
