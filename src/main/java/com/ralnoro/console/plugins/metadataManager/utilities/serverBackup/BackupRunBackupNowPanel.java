/*
 * Collects the options for an immediate backup: a comment and whether to reorganize the
 * repositories. BackupRunBackupNowAction shows the panel in a modal dialog. When the dialog saves,
 * doDataExchange(true) copies the trimmed comment and the checkbox state into the BackupOptions
 * given to the constructor. It also raises the run flag that the action checks before it starts
 * the backup.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.svcs.metadata.mgmt.client.BackupOptions;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BackupRunBackupNowPanel extends WAPanel
{
  private static final long serialVersionUID = 9200000001L;

  protected JLabel m_backupCommentLabel = null;
  protected WATextField m_backupCommentField = null;

  protected JCheckBox m_checkBoxReorg = null;

  protected BackupOptions backupOptions = null;

  /**
   * Stays false unless doDataExchange is called with saveToModel true, so a cancelled dialog
   * leaves it false and the action removes its placeholder backup.
   */
  protected boolean m_runFlag = false;

  protected static WAdminResource bundle = new WAdminResource(BackupRunBackupNowPanel.class);

  public BackupRunBackupNowPanel(BackupOptions options)
  {
    backupOptions = options;
    _initialize();
    _layoutWidgets();

    // The help product and topic select the help page shown for this dialog.
    setHelpProduct("serverbackup");
    setHelpTopic("run_now");
  }

  protected void _initialize()
  {
    m_backupCommentLabel = new JLabel(bundle.getString("BackupRunBackupNowPanel.BackupComment.txt"));
    m_backupCommentField = new WATextField(80);
    m_backupCommentLabel.setLabelFor(m_backupCommentField);
    MnemonicModel.setLabelTextAndMnemonic(m_backupCommentLabel, 
        bundle.getString("BackupRunBackupNowPanel.BackupComment.txt"));

    m_backupCommentField.setEditable(true);

    m_checkBoxReorg = new JCheckBox();
    String text = bundle.getString("BackupRunBackupNowPanel.Reorg.txt");
    Util.configureMnemonicForButton(m_checkBoxReorg, text);
    
    m_backupCommentField.requestFocusInWindow();
  }

  /**
   * Leading and trailing blanks are dropped before the comment reaches the options.
   */
  public String getBackupComment()         { return m_backupCommentField.getText().trim(); }
  public boolean getReorg() { return m_checkBoxReorg.isSelected(); }

  public boolean getRunFlag() { return m_runFlag; }
  
  /**
   * This function lays out the widgets on the run backup dialog.
   */
  protected void _layoutWidgets()
  {
    setPreferredSize(new Dimension(500, 115));

    // layout the backup options
    GridBagLayout gbl = new GridBagLayout();
    this.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx   = 0;
    gbc.gridy   = 0;
    gbc.anchor  = GridBagConstraints.NORTHWEST;
    gbc.insets  = new Insets(5, 0, 0, 0);
    gbl.setConstraints(m_backupCommentLabel, gbc);
    this.add(m_backupCommentLabel);

    gbc = new GridBagConstraints();
    gbc.gridx     = 0;
    gbc.gridy     = 1;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.HORIZONTAL;
    gbc.weightx   = 0;
    gbc.weighty   = 1;
    gbc.gridwidth = 2;
    gbc.insets    = new Insets(5, 0, 0, 0);
    gbl.setConstraints(m_backupCommentField, gbc);
    this.add(m_backupCommentField);

    gbc = new GridBagConstraints();
    gbc.gridx     = 0;
    // Row 2 is left empty; GridBagLayout gives an empty row no height, so the checkbox sits
    // directly under the text field.
    gbc.gridy     = 3;
    gbc.weightx   = 0;
    gbc.weighty   = 0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.insets    = new Insets(5, 0, 0, 0);
    gbl.setConstraints(m_checkBoxReorg, gbc);
    this.add(m_checkBoxReorg);

    // Eat remaining vertical space
    JPanel eaterPanel = new JPanel();
    gbc = new GridBagConstraints();
    gbc.gridx     = 0;
    gbc.gridy     = 4;
    gbc.weightx   = 1;
    gbc.weighty   = 1;
    gbc.fill      = GridBagConstraints.BOTH;
    // Takes all remaining columns and rows with full weight, absorbing the extra space so the
    // widgets above stay pinned to the top left.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.insets    = new Insets(12, 12, 12, 12);
    gbl.setConstraints(eaterPanel, gbc);
    this.add(eaterPanel);
  }

  public void removeAll()
  {
    super.removeAll();
  }

  public boolean doDataExchange(boolean saveToModel)
  {
    // Always returns true; with saveToModel false, nothing is read from or written to the options.
    boolean  brc = true;
    if(saveToModel)
    {
      // update model
      backupOptions.setComment(getBackupComment());
      backupOptions.setReorganizeRepositories(getReorg());

      // Set only after both options are stored, marking that the user confirmed the run.
      m_runFlag = true;
    }
    return brc;
  }

}
