package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/** 
 * <p>
 * This action allows a user to add a new user in the 'Users' tab of the
 * 'Properties' panel of the 'User' service node of the Plug-in. This is an
 * internal class for UI only purpose.
 * </p>
 * 
 */
final class  AddUserAction
    extends AbstractAction
{
    /** Serial version UID. */
    private static final long serialVersionUID = 3834596521319739445L;

    // Default action name and mnemonic
    private static String   ACTION_NAME = null;
    /**
     * Stays 0 when the label carries no mnemonic marker, so the action is built without a
     * mnemonic.
     */
    private static int      MNEMONIC    = 0;
    
    // Set the action name, and mnemonic. These are static fields, so it
    //    sets the names the first time the class is referenced.
    static
    {
        String label = RB.getStringResource("AddUserAction.label.txt");
        ACTION_NAME = Util.getLabelWithoutMnemonic(label);
        if (Util.getDisplayedMnemonicIndex(label) > -1)
        {
            MNEMONIC = Util.getDisplayedMnemonic(label);
        }
    }

    // Data objects...
    /**
     * The parent Users Property tab object.
     */
    private  UsersPropertyTab _usersPropertyTab;

    /** 
     * Constructor which initializes the various parent UI component
     * as well as store objects.
     *
     * @param usersPropertyTab the parent users property tab.
     *
     * @throws IllegalArgumentException if specified input objects are null
     */
    AddUserAction(UsersPropertyTab usersPropertyTab)
        throws IllegalArgumentException
    {
        // ACTION_NAME and MNEMONIC are already filled by the static block, which runs before any
        // constructor.
        super(ACTION_NAME, MNEMONIC,
              RB.getStringResource("AddUserAction.description.txt"));

        setUsersPropertyTab(usersPropertyTab);
    }
    
    /**
     * Sets the parent properties tab.
     * 
     * @param usersPropertyTab the parent users property tab of the User View.
     *                            
     * @throws IllegalArgumentException if the specified input object is null 
     */
    private void setUsersPropertyTab(UsersPropertyTab usersPropertyTab)
        throws IllegalArgumentException
    {
        if(usersPropertyTab == null)
        {
            throw new IllegalArgumentException(
                    RB.getStringResource(
                              "UserView.invalidUsersPropertyTab.ex.txt"));
        }
        else
        {
            _usersPropertyTab = usersPropertyTab;
        }
    }
    
    /**
     * This method implements the 'add user' action.
     * 
     * @param actionEvent the action event object generated.
     */
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // An IllegalArgumentException anywhere in this block, including from the UserView
        // constructor, is shown as an error message instead of propagating. The tab is then left
        // unmarked.
        try
        {

            // 0 opens the view in create mode
            UserView userView = new UserView(_usersPropertyTab, ViewType.TYPE_NEW);
            
            // Only a Dialog ancestor becomes the owner. Any other ancestor, or none, leaves
            // dialogParent null.
            Container topParent = _usersPropertyTab.getTopLevelAncestor();
            Dialog dialogParent = null;
            if(topParent instanceof Dialog)
            {
                dialogParent = (Dialog)topParent;
            }
            WAStandardDialog dlg = new WAStandardDialog(dialogParent,
                     RB.getStringResource("AddUserAction.dialogTitle.txt"),
                     true, userView);
            dlg.setResizable(true);
            dlg.addComponentListener(new ComponentResizer(dlg));
            // Modal, so show() blocks until the user closes the dialog and the return value is
            // final.
            dlg.show();

            // if the dialog was not cancelled, set the store as dirty
            if(dlg.getReturnValue() != WAStandardDialog.CANCEL)
            {
                // Reached only when the dialog returned something other than 2 and nothing threw.
                _usersPropertyTab.setDataChanged(true);

                //  Update the view
                _usersPropertyTab.moveDataToView();
            }
        }

        // Any error in retrieving the user information is reported
        catch(IllegalArgumentException ex)
        {
            // Display the exception message
            MessageUtil.displayMessage(
                ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            
        }  
    }
}
