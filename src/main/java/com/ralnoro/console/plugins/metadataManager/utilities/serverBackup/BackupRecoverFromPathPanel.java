package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel that collects the directory of a backup to recover from and
 * stores it in the given backup object.
 */
public class BackupRecoverFromPathPanel extends WAPanel
{
    private static final long serialVersionUID = 9200000001L;

    protected ConsoleInterface m_console = null;
    protected Backup m_backup = null;
    protected MetadataBackupService backupService;

    protected JLabel m_backupPathLabel = null;
    protected WATextField m_backupPathField = null;

    protected boolean m_runFlag = false;

    protected static WAdminResource bundle =
        new WAdminResource(BackupRecoverFromPathPanel.class);

    /**
     * Builds the widgets before laying them out, then points the help button at the
     * alternate-location topic.
     */
    public BackupRecoverFromPathPanel(ConsoleInterface console, Backup backup)
    {
        m_console = console;
        m_backup = backup;
        backupService = MetadataServiceLoader.getBackupService();

        // Must run before _layoutWidgets, which adds the label and field created here; reversing
        // the order would hand null components to the layout.
        _initialize();
        _layoutWidgets();

        this.setHelpProduct("serverbackup");
        this.setHelpTopic("alternate_loc");

    }


    protected void _initialize()
    {
        // Initialize the Backup Path components
        m_backupPathLabel = new JLabel(bundle.getString("BackupRecoverFromPathPanel.BackupPath.txt"));
        m_backupPathField = new WATextField(80);
        m_backupPathLabel.setLabelFor(m_backupPathField);  
        MnemonicModel.setLabelTextAndMnemonic(m_backupPathLabel,bundle.getString("BackupRecoverFromPathPanel.BackupPath.txt"));            

        // Make the Backup Path field editable.
        m_backupPathField.setEditable(true);
        m_backupPathField.requestFocusInWindow();

    }
    /**
     * Leading and trailing spaces never reach the backup, so a path of only spaces counts as
     * empty.
     */
    private String getBackupPath()
    {
         return m_backupPathField.getText().trim();
    }
    /**
     * True only after doDataExchange has stored a non-empty directory; it stays false on cancel or
     * on a rejected empty path.
     */
    public boolean getRunFlag()
    {
        return m_runFlag;
    }

    protected void _layoutWidgets()
    {
        this.setPreferredSize(new Dimension(500,115));

        // GridBagConstraints used for view layout.
        GridBagLayout   gbl = new GridBagLayout();
        this.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

        // Add the Backup Path label
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5,0,0,0);
        gbl.setConstraints(m_backupPathLabel,gbc);
        this.add(m_backupPathLabel);

        // Add the Backup Path text field.
        gbc= new GridBagConstraints();
        gbc.gridx = 0;
        // The field sits on row 1 under the label, spans two columns and stretches horizontally.
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(5,0,0,0);
        gbl.setConstraints(m_backupPathField,gbc);
        this.add(m_backupPathField);

        // Add an empty panel to suck up extra space.
        JPanel eaterPanel = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Takes every remaining row and column with full weight so the label and field stay pinned
        // to the top left.
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(12,12,12,12);
        gbl.setConstraints(eaterPanel,gbc);
        this.add(eaterPanel);

    }


    public void removeAll()
    {
        super.removeAll();
    }

    /**
     * With saveToModel false nothing is read and true is returned. With true, an empty path
     * returns false and leaves the backup and run flag unchanged.
     */
    public boolean doDataExchange(boolean saveToModel)
    {
        boolean brc = true;

        // If we are saving to the model check to make sure we have a
        // backup path.  Display a popup and return out of this method
        // if we do not.
        if (saveToModel)
        {
            String backupPath = this.getBackupPath();

            backupPath = backupPath.trim();

            if (backupPath.equals(""))
            {
                // Tell the user ...
                MessageUtil.displayMessage(bundle.getString("BackupRecoverFromPathPanel.NoBackup.Message.txt"),
                                           bundle.getString("BackupRecoverFromPathPanel.NoBackup.Title.txt"),
                                           JOptionPane.ERROR_MESSAGE);
                return false;
            }

            //Make sure there are no backslashes
            backupPath = backupPath.replace('\\', '/');
            m_backup.setDirectory(backupPath);
            // Set only after the directory is stored, so callers can read the directory once this
            // is true.
            m_runFlag = true;
        }

        return brc;
    }

}
