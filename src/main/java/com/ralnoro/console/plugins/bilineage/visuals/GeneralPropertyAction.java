/*
 * Opens properties for a table element. Group and Feature metadata objects are routed to
 * GroupPropertyDialog and FeaturePropertyDialog, which build their own dialogs. Every other
 * element has its getPropertyTabs shown in pDlg, or gets an information message when it has none.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This action opens a properties dialog for an element
 */
public class GeneralPropertyAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    ElementInterface element;
    /**
     * Rebuilt on each actionPerformed. In the Group and Feature branches it is never shown and
     * only supplies the owner and title for an error message.
     */
    WAPropertyDialog pDlg;

    protected static WAdminResource bundle2 = new WAdminResource(GeneralPropertyAction.class);

    public GeneralPropertyAction(ElementInterface element) {
        this.element = element;
        // Label, mnemonic and icon come from the resource bundle through MnemonicModel.
        MnemonicModel.setActionTextAndMnemonic(this, bundle2.getString("PropertyAction.Name.txt"), null,
                bundle2.getImageIcon("PropertyAction.Icon.image"));
    }

    public void actionPerformed(ActionEvent e) {

        pDlg = new WAPropertyDialog(com.ralnoro.workspace.Workspace.getWorkspace(), bundle2.formatString(
                "PropertyAction.Title.fmt.txt", element.getName()), true);

        // launch Group Property Dialog
        if (element.getMetadataObject() instanceof com.ralnoro.metadata.remote.Group) {
            // A remote failure is printed and reported in an error message.
            try {
                GroupPropertyDialog.showDialog((com.ralnoro.metadata.remote.Group) element.getMetadataObject());
            } catch (RemoteException e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(pDlg.getParent(), e1.getMessage(),
                        pDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
            }

            // Returning here keeps a group from also reaching the generic tab path below.
            return;

        }

        // launch Feature Property Dialog
        else if (element.getMetadataObject() instanceof com.ralnoro.metadata.remote.Feature) {
            try {
                FeaturePropertyDialog.showDialog((com.ralnoro.metadata.remote.Feature) element.getMetadataObject());
            } catch (RemoteException e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(pDlg.getParent(), e1.getMessage(),
                        pDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
            }

            return;

        }

        // Create Property Dialog
        List tabs = element.getPropertyTabs();

        // get property tabs if they exist
        if (tabs == null || tabs.size() == 0) {
            // Both a null list and an empty one lead here, as with GeneralElement, which returns
            // null, and FolderElement, which returns an empty Vector.
            JOptionPane.showMessageDialog(pDlg.getParent(), bundle2.getString("PropertyAction.Message.NoProperties.txt"));

        } else {

            // add tabs if they exist
            for (int i = 0; i < tabs.size(); i++) {
                // Each entry must be a WAPropertyTab or the cast throws ClassCastException. Every
                // tab is given a preferred size of 560 by 500 and is titled by its own getName.
                WAPropertyTab tempTab = (WAPropertyTab) tabs.get(i);
                tempTab.setPreferredSize(new Dimension(560, 500));
                pDlg.addTab(tempTab.getName(), tempTab);
            }

            // show dialog
            pDlg.show();

            if (pDlg.getReturnValue() == WAPropertyDialog.OK || pDlg.getReturnValue() == WAPropertyDialog.CANCEL) {
            }

        }

    }

}
