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
 * This action allows a user to edit already existing users in the 'Users' tab
 * of the 'Properties' panel of the 'User' service node of the Plug-in.
 * This is an internal class for UI only purpose.
 * </p>
 * 
 */
final class  EditUserAction
    extends AbstractAction
{
    /** Serial version UID. */
    private static final long serialVersionUID = 3258135764620359478L;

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
        String label = RB.getStringResource("EditUserAction.edit.txt");
        ACTION_NAME = Util.getLabelWithoutMnemonic(label);
        if(Util.getDisplayedMnemonicIndex(label) > -1)
        {
            MNEMONIC = Util.getDisplayedMnemonic(label);
        }
    }
    
    /**
     * The parent users property tab object.
     */
    private  UsersPropertyTab _usersPropertyTab;

    /** 
     * Constructor 
     * 
     * @param usersPropertyTab the parent users property tab.
     *                            
     * @throws IllegalArgumentException if the specified input object is null 
     */
    EditUserAction(UsersPropertyTab usersPropertyTab)
        throws IllegalArgumentException
    {
        // ACTION_NAME and MNEMONIC are already filled by the static block, which runs before any
        // constructor.
        super(ACTION_NAME, MNEMONIC,
              RB.getStringResource("EditUserAction.editDescription.txt"));

        setUsersPropertyTab(usersPropertyTab);
    }
    
    /**
     * Sets the parent users property tab.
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
                RB.getStringResource("UserView.invalidUsersPropertyTab.ex.txt"));
        }
        else
        {
            _usersPropertyTab = usersPropertyTab;
        }
    }
    
    /**
     * This method implements the 'Edit User' action.
     * 
     * @param actionEvent the action event object generated.
     */
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // An IllegalArgumentException from the UserView constructor or later steps is reported as
        // an error message. The tab is then not marked changed.
        try
        {
            // 1 opens the view in edit mode
            UserView userView = new UserView(_usersPropertyTab, ViewType.TYPE_EDIT);
            
            // Must stay true: the return-value check below relies on show() blocking until the
            // dialog closes.
            boolean modal = true;
            // Only a Dialog ancestor becomes the owner. Any other ancestor, or none, leaves
            // dialogParent null.
            Container topParent = _usersPropertyTab.getTopLevelAncestor();
            Dialog dialogParent = null;
            if(topParent instanceof Dialog)
            {
                dialogParent = (Dialog)topParent;
            }

            WAStandardDialog dlg =
                new WAStandardDialog(dialogParent,
                    RB.getStringResource("EditUserAction.dialogTitleEdit.txt"),
                    modal,
                           userView);
            
            dlg.setResizable(true);
            dlg.addComponentListener(new ComponentResizer(dlg));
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
        // any error in retrieving the user information will be reported 
        catch(IllegalArgumentException accessException)
        {
            // Display the exception message
            MessageUtil.displayMessage(accessException.getLocalizedMessage(),
                                       JOptionPane.ERROR_MESSAGE);
            
        } 
    }
}
