package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.mgmt.visuals.AboutDialog;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action displays the about dialog box.
 *
 */

public class AboutAction extends AbstractAction {

    private static final long serialVersionUID = 9200000001L;

    /**
     * Holds the parent frame.
     */
    protected ConsoleInterface m_console;

    /**
     * Holds the plugin for this action.
     */
    protected PluginNavigationInterface m_plugin;

    /**
     * Holds the resource bundle for localized strings
     */
    protected static WAdminResource bundle = new WAdminResource(
            AboutAction.class);

    /**
     * Constructs a new action.
     *
     * @param console
     *            The parent frame.
     * @param plugin
     *            The selected plugin object.
     */
    public AboutAction(
            ConsoleInterface console,
            PluginNavigationInterface plugin) {

        m_console = console;
        m_plugin = plugin;
        // The action name includes the plugin's name, so plugin must be non-null at construction.
        MnemonicModel
                .setActionTextAndMnemonic(
                        this,
                        bundle.formatString("AboutAction.Name.txt",
                                             plugin.getName()),
                        bundle.getString("AboutAction.ShortDescription.txt"),
                        Resources.getImageIcon(
                                bundle.getString("AboutAction.Icon.image"), 16)

                );
    }

    /**
     * Displays the about dialog.
     */
    public void actionPerformed(ActionEvent e) {
        // A plugin that offers no about information gets no dialog, and the action does nothing.
        AboutInterface aboutInfo = m_plugin.getAbout();
        if (aboutInfo != null) {
            // The console is cast to MainConsole, so any other ConsoleInterface raises
            // ClassCastException here.
            AboutDialog aboutDialog = new AboutDialog(
                    (MainConsole) m_console, aboutInfo,
                    m_plugin.getName(), m_plugin.getClass()
                            .getName());

            aboutDialog.setVisible(true);
        }
    }

}
