/*
 * Edits three validation options as check boxes in one column. The warn-only box depends on the
 * file name check: it is enabled only while that box is selected, both on click and on reload.
 * doDataExchange refreshes the boxes for model to view; for view to model it writes all three
 * values and returns the result of saveExisting.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridLayout;

import javax.swing.JCheckBox;

/**
 * Validation tab of the Schedule Manager options: checks of source file names and of job command
 * lines. Saved to the application defaults file.
 */
public class ValidationOptionsTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ValidationOptionsTab.class);

    private UserOptions m_options;
    final JCheckBox m_checkFilename = new JCheckBox(m_bundle.getString("ValidationOptionsTab.CheckFilename.txt"));
    final JCheckBox m_onlyWarn = new JCheckBox(m_bundle.getString("ValidationOptionsTab.OnlyWarn.txt"));
    final JCheckBox m_validateCmdline = new JCheckBox(m_bundle.getString("ValidationOptionsTab.ValidateCmdline.txt"));

    public ValidationOptionsTab(UserOptions options)
    {
        m_options = options;
        setName(m_bundle.getString("ValidationOptionsTab.Name.txt"));
        setLayout(new GridLayout(0, 1, 4, 4));
        add(m_checkFilename);
        add(m_onlyWarn);
        add(m_validateCmdline);
        // Each click on the file name check enables or disables the warn-only box to match its new
        // state.
        m_checkFilename.addActionListener(e -> m_onlyWarn.setEnabled(m_checkFilename.isSelected()));
        moveDataToView();
    }

    public void moveDataToView()
    {
        m_checkFilename.setSelected(m_options.sourceFilenameCheckCharacters());
        m_onlyWarn.setSelected(m_options.sourceFilenameCheckWarning());
        // Setting the enabled state here is needed because setSelected fires no action event, so
        // the listener above does not run on reload.
        m_onlyWarn.setEnabled(m_checkFilename.isSelected());
        m_validateCmdline.setSelected(m_options.isValidateCmdlineActivated());
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
        {
            moveDataToView();
            return true;
        }
        m_options.setSourceFilenameCheckCharacters(m_checkFilename.isSelected());
        // The warn-only value is saved as it stands, even while its box is disabled.
        m_options.setSourceFilenameCheckWarning(m_onlyWarn.isSelected());
        m_options.setValidateCmdlineActivated(m_validateCmdline.isSelected());
        return m_options.saveExisting();
    }
}
