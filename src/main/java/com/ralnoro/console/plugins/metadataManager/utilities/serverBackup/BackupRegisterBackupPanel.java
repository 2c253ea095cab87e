/*
 * Swing panel with a labelled 80-column text field where the user enters a backup directory. The
 * constructor keeps the console and the caller's Backup, builds the widgets and then lays them out
 * in a GridBagLayout. When the host dialog calls doDataExchange with saveToModel true, the trimmed
 * text is written as the Backup's directory and the run flag is set. After the dialog closes, the
 * caller reads getRunFlag to tell a confirmed entry from a cancel.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that collects the directory of a backup to register and stores
 * it in the given backup object.
 */
public class BackupRegisterBackupPanel extends WAPanel
{
    private static final long serialVersionUID = 9200000001L;
    protected ConsoleInterface m_console = null;
    protected Backup m_backup = null;
    protected JLabel m_backupPathLabel = null;
    protected WATextField m_backupPathField = null;
    protected boolean m_runFlag = false;

    protected static WAdminResource bundle = new WAdminResource(BackupRegisterBackupPanel.class);


    public BackupRegisterBackupPanel(ConsoleInterface console, Backup backup)
    {
        m_console = console;
        // The Backup is shared with the caller, which reads its directory once the dialog closes;
        // this panel only writes it.
        m_backup = backup;
        // _initialize must come first, because _layoutWidgets adds the label and field it creates.
        _initialize();
        _layoutWidgets();
    }

    protected void _initialize()
    {
        // Initialize the Backup Path components
        m_backupPathLabel = new JLabel(bundle.getString("BackupRegisterBackupPanel.BackupPath.txt"));
        m_backupPathField = new WATextField(80);
        m_backupPathLabel.setLabelFor(m_backupPathField);
        MnemonicModel.setLabelTextAndMnemonic(m_backupPathLabel, bundle.getString("BackupRegisterBackupPanel.BackupPath.txt"));

        m_backupPathField.setEditable(true);
        m_backupPathField.requestFocusInWindow();

    }

    public void setBackupPath(String backupPath)
    {
        m_backupPathField.setText(backupPath);
    }
    public String getBackupPath()
    {
        // Surrounding whitespace is removed, so "  /data/bk  " gives "/data/bk"; text made only of
        // spaces gives an empty string.
        return m_backupPathField.getText().trim();
    }

    public boolean getRunFlag()
    {
        // Stays false until a saving data exchange happens, so it is false after a cancel.
        return m_runFlag;
    }

    protected void _layoutWidgets()
    {
        this.setPreferredSize(new Dimension(500, 150)
        );
        // GridBagConstraints used for view layout.
        GridBagLayout gbl = new GridBagLayout();
        this.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

        // Add the Backup Path label
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(m_backupPathLabel, gbc);
        this.add(m_backupPathLabel);

        // Add the Backup Path text field.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        // Both the field and the eater panel have weighty 1.0, so extra height is split between
        // rows 1 and 3; row 2 holds nothing.
        gbc.weighty = 1.0;
        gbc.gridwidth = 2;

        gbc.insets = new Insets(5, 0, 0, 0);
        gbl.setConstraints(m_backupPathField, gbc);
        this.add(m_backupPathField);

        // Add an empty panel to suck up extra space.
        JPanel eaterPanel = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        // This is the only nonzero horizontal weight, so it decides how the columns take up extra
        // width, and the horizontally filled field stretches with them.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(12, 12, 12, 12);
        gbl.setConstraints(eaterPanel, gbc);
        this.add(eaterPanel);

    }

    public void removeAll()
    {
        super.removeAll();
    }

    public boolean doDataExchange(boolean saveToModel)
    {
        boolean brc = true;

        // If we are saving to the model store the entered path in the backup.
        if (saveToModel)
        {
            // The path is not checked here, so blank input stores an empty directory and still
            // sets the run flag.
            m_backup.setDirectory(getBackupPath());
            m_runFlag = true;
        }

        // Always true; this panel never reports a failed exchange.
        return brc;
    }
}
