package com.ralnoro.console.visuals;

import com.ralnoro.app.PickList;
import com.ralnoro.app.Plugin;
import com.ralnoro.app.Repository;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.WsAboutBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.util.jar.Manifest;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * This action displays the about dialog box.
 *
 */

public class AboutSMCAction extends AbstractAction {

    private static final long serialVersionUID = 9200000001L;

    /**
     * Holds the resource bundle for localized strings
     */
    protected static WAdminResource bundle = new WAdminResource(
            AboutSMCAction.class);

    /**
     * Owner handed to each about box; set once by the constructor.
     */
    JFrame parent = null;

    /**
     * Constructs a new action.
     */
    public AboutSMCAction(JFrame _parent) {

        parent = _parent;
        MnemonicModel
                .setActionTextAndMnemonic(
                        this, bundle.getString("AboutSMCAction.Name.txt"), null,
                        Resources.getImageIcon(
                                bundle.getString("Common.BlankIcon.image"), 16));
    }

    /**
     * Displays the about dialog.
     */
    public void actionPerformed(ActionEvent e) {

        // The name sas.smc passed here is the same one matched against plugin names below.
        WsAboutBox aboutBox = new WsAboutBox(parent, bundle
                .getImageIcon("AboutSMCAction.SMCImage.image"),
                                             bundle.getString("AboutSMCAction.title.txt"),
                                             "sas.smc", bundle.getString("MainConsole.Version.txt"));
        // Empty defaults, kept when the lookup below finds no matching plugin or fails.
        aboutBox.setCopyright("");
        aboutBox.setThirdPartyNotices("");

        // Any exception here, such as FileReader failing to open a missing picklist file, is
        // swallowed by the empty handler below.
        try {

            Manifest wadminManifest = null;
            // Find the plugins listed in the install directory's picklist
            Plugin plugins[] = Repository
                    .getDefaultRepository()
                    .find(
                          new PickList(
                                       new FileReader(
                                                              new File(
                                                                       Workspace
                                                                       .getWorkspace()
                                                                       .getInstallDir()
                                                                       +
                                                                               File.separatorChar +
                                                                               "picklist")
                          )));

            for (int i = 0; i < plugins.length; i++) {
                if (plugins[i].getName().equals("sas.smc")) {
                    wadminManifest = plugins[i].getBundleManifest();
                    // If getBundleManifest returns null, getMainAttributes throws
                    // NullPointerException, which the empty handler swallows.
                    aboutBox.setCopyright(wadminManifest.getMainAttributes().getValue("Copyright"));
                    aboutBox.setThirdPartyNotices("");
                }
            }

        }
        catch (Exception ex) {
        }

        // The box is always shown at a fixed 450 by 575 size.
        aboutBox.setSize(new Dimension(450, 575));
        aboutBox.setVisible(true);
    }
}
