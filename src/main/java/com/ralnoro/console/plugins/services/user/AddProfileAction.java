package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

/** 
 * <p>
 * This action allows a user to add a new profile in the 'Profiles' tab of the
 * 'Properties' panel of the 'User' service node of the Plug-in. This is an
 * internal class for UI only purpose.
 * </p>
 * 
 */
final class  AddProfileAction
    extends AbstractAction
{
    /** Serial version UID. */
    private static final long serialVersionUID = 3905519414995530036L;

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
        String label = RB.getStringResource("AddProfileAction.label.txt");
        ACTION_NAME = Util.getLabelWithoutMnemonic(label);
        if (Util.getDisplayedMnemonicIndex(label) > -1)
        {
            MNEMONIC = Util.getDisplayedMnemonic(label);
        }
    }

    // Data objects...
    /**
     * The parent Profiles Property tab object.
     */
    private  ProfilesPropertyTab _profilesPropertyTab;

    /** 
     * Constructor which initializes the various parent UI component
     * as well as store objects.
     *
     * @param profilesPropertyTab the parent profiles property tab.
     *
     * @throws IllegalArgumentException if specified input objects are null
     */
    AddProfileAction(ProfilesPropertyTab profilesPropertyTab)
        throws IllegalArgumentException
    {
        // ACTION_NAME and MNEMONIC are already filled by the static block, which runs before any
        // constructor.
        super(ACTION_NAME, MNEMONIC,
              RB.getStringResource("AddProfileAction.description.txt"));

        setProfilesPropertyTab(profilesPropertyTab);
    }
    
    /**
     * Sets the parent properties tab.
     * 
     * @param profilesPropertyTab the parent profiles property tab of
     *                            the Profile View.
     *                            
     * @throws IllegalArgumentException if the specified input object is null 
     */
    private void setProfilesPropertyTab(ProfilesPropertyTab profilesPropertyTab)
        throws IllegalArgumentException
    {
        if(profilesPropertyTab == null)
        {
            throw new IllegalArgumentException(
                    RB.getStringResource(
                                "ProfileView.invalidProfilesPropertyTab.ex.txt"));
        }
        else
        {
            _profilesPropertyTab = profilesPropertyTab;
        }
    }
    
    /**
     * This method implements the 'add profile' action.
     * 
     * @param actionEvent the action event object generated.
     */
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // 0 opens the view in create mode
        ProfileView view = new ProfileView(_profilesPropertyTab, ViewType.TYPE_NEW);

        // Only a Dialog ancestor is used as owner. A frame, another window, or null when the tab
        // is not in a window leaves dialogParent null.
        Container topParent = _profilesPropertyTab.getTopLevelAncestor();
        Dialog dialogParent = null;
        if(topParent instanceof Dialog)
        {
            dialogParent = (Dialog)topParent;
        }
        WAStandardDialog dlg = new WAStandardDialog(dialogParent,
                RB.getStringResource("AddProfileAction.dialogTitle.txt"),
                true, view);
        dlg.setResizable(true);
        dlg.addComponentListener(new ComponentResizer(dlg));
        // The dialog is modal, so show() blocks until it closes and the return value read below is
        // final.
        dlg.show();
        
        // if the dialog was not cancelled, set the store as dirty
        if(dlg.getReturnValue() != WAStandardDialog.CANCEL)
        {
            // Any return value other than 2 marks the tab dirty. Unlike the user and edit actions,
            // an IllegalArgumentException from ProfileView is not caught here and propagates to
            // the caller.
            _profilesPropertyTab.setDataChanged(true);

            // Update the view
            _profilesPropertyTab.moveDataToView();
        }
    }
}
