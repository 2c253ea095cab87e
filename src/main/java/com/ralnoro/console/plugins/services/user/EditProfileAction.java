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
 * This action allows a user to edit already existing profiles in the 'Profiles'
 * tab of the 'Properties' panel of the 'User' service node of the Plug-in.
 * This is an internal class for UI only purpose.
 * </p>
 * 
 */
final class  EditProfileAction
    extends AbstractAction
{
    /** Serial version UID. */
    private static final long serialVersionUID = 3256722870804822329L;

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
        String label = RB.getStringResource("EditProfileAction.edit.txt");
        ACTION_NAME = Util.getLabelWithoutMnemonic(label);
        if(Util.getDisplayedMnemonicIndex(label) > -1)
        {
            MNEMONIC = Util.getDisplayedMnemonic(label);
        }
    }
    
    /**
     * The parent profiles property tab object.
     */
    private  ProfilesPropertyTab _profilesPropertyTab;

    /** 
     * Constructor 
     * 
     * @param profilesPropertyTab the parent profiles property tab.
     *                            
     * @throws IllegalArgumentException if the specified input object is null 
     */
    EditProfileAction(ProfilesPropertyTab profilesPropertyTab)
        throws IllegalArgumentException
    {
        // ACTION_NAME and MNEMONIC are already filled by the static block, which runs before any
        // constructor.
        super(ACTION_NAME, MNEMONIC,
              RB.getStringResource("EditProfileAction.editDescription.txt"));

        setProfilesPropertyTab(profilesPropertyTab);
    }
    
    /**
     * Sets the parent profiles property tab.
     * 
     * @param profilesPropertyTab the parent profiles property tab of the
     *                            Profile View.
     *                            
     * @throws IllegalArgumentException if the specified input object is null 
     */
    private void setProfilesPropertyTab(ProfilesPropertyTab profilesPropertyTab)
        throws IllegalArgumentException
    {
        if(profilesPropertyTab == null)
        {
            throw new IllegalArgumentException(
                RB.getStringResource("ProfileView.invalidProfilesPropertyTab.ex.txt"));
        }
        else
        {
            _profilesPropertyTab = profilesPropertyTab;
        }
    }
    
    /**
     * This method implements the 'Edit Profile' action.
     * 
     * @param actionEvent the action event object generated.
     */
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // The ProfileView is built inside this block as a dialog argument. An
        // IllegalArgumentException from it, or from any later step, ends up in the catch below and
        // no dialog is shown.
        try
        {

            // Only a Dialog ancestor becomes the owner. Any other ancestor, or none, leaves
            // dialogParent null.
            Container topParent = _profilesPropertyTab.getTopLevelAncestor();
            Dialog dialogParent = null;
            if(topParent instanceof Dialog)
            {
                dialogParent = (Dialog)topParent;
            }
            // 1 opens the view in edit mode
            WAStandardDialog dlg = new WAStandardDialog(dialogParent,
                    RB.getStringResource("EditProfileAction.dialogTitle.txt"),
                    true,
                    new ProfileView(_profilesPropertyTab, ViewType.TYPE_EDIT));
            dlg.setResizable(true);
            dlg.addComponentListener(new ComponentResizer(dlg));
            // Modal, so show() blocks until the dialog closes and getReturnValue() is read
            // afterwards.
            dlg.show();

            // if the dialog was not cancelled, set the store as dirty
            if(dlg.getReturnValue() != WAStandardDialog.CANCEL)
            {
                // Skipped when the dialog returned 2 or an exception was thrown.
                _profilesPropertyTab.setDataChanged(true);

                //  Update the view
                _profilesPropertyTab.moveDataToView();
            }
        }
        // any error in retrieving the profile information will be reported 
        catch(IllegalArgumentException accessException)
        {
            // Display the exception message
            MessageUtil.displayMessage(accessException.getLocalizedMessage(),
                                       JOptionPane.ERROR_MESSAGE);
        } 
    }
}
