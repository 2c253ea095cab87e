/*
 * Stores, as an int in the application defaults file, whether the sessions view keeps a session's
 * row after the session ends. The constructor runs initialize() before layoutWidgets(), because
 * the layout adds the radio buttons that initialize() creates. moveDataToView() copies the stored
 * value onto the radio pair, and moveDataToStore() writes the selection back and saves the file.
 * SessionsPanel reads the same property each time a session ends.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *  SessionsOptionsPanel provides options for the sessions panel
 *
 *  @see {@link WAPropertyTab}
 */
public class SessionsOptionsPanel extends WAPropertyTab {
  /**
   * Values written under the property. With 0, SessionsPanel deletes an ended session's row; with
   * 1, it only refreshes that row.
   */
  public static final int ACTIVE_INACTIVE_OPTION = 0;
  public static final int ACTIVE_INACTIVE_ENDED_OPTION = 1;

  /**
   * SessionsPanel uses the same key string, so the two must stay equal or the option has no
   * effect.
   */
  private String m_strDefaultOptionPropertyName = "ServerMgr.Session.DefaultOptionLevel.Property";
  private ButtonGroup m_grpRadio = null;
  private JRadioButton m_rdoActiveInactive = null;
  private JRadioButton m_rdoActiveInactiveEnded = null;

  /** Used for NLS support. */
  protected static WAdminResource m_bundle = new WAdminResource(SessionsOptionsPanel.class);

  private static final long serialVersionUID = 8967974635287457285L;

  /**
   *  Constructor
   *
   *  Create an instance of SessionsOptionsPanel
   */
  public SessionsOptionsPanel() {
    // Swapping these calls would hand null buttons to the layout.
    initialize();
    layoutWidgets();
  }

  //******************************* Implementation of PropertyTab abstract methods ********************************************

  /** Moves data from the underlying data store to the view. */
  public void moveDataToView() {
    // An absent property reads as ACTIVE_INACTIVE_OPTION. A stored value other than 0 or 1 leaves
    // the selection that initialize() set.
    int intOption = (Workspace.getWorkspace().getAppDefaultsFile()).getPropertyInt(m_strDefaultOptionPropertyName, ACTIVE_INACTIVE_OPTION);

    if (intOption == ACTIVE_INACTIVE_OPTION) {
      m_rdoActiveInactive.setSelected(true);
    }
    else if (intOption == ACTIVE_INACTIVE_ENDED_OPTION) {
      m_rdoActiveInactiveEnded.setSelected(true);
    }
  }

  /**
   * Moves any data from the view to an underlying data store.
   */
  public void moveDataToStore() {
    // The ButtonGroup keeps at most one button selected. saveExisting() runs even if neither
    // branch wrote a value.
    if (m_rdoActiveInactive.isSelected()) {
      (Workspace.getWorkspace().getAppDefaultsFile()).setPropertyInt(m_strDefaultOptionPropertyName, ACTIVE_INACTIVE_OPTION);
    }
    else if (m_rdoActiveInactiveEnded.isSelected()) {
      (Workspace.getWorkspace().getAppDefaultsFile()).setPropertyInt(m_strDefaultOptionPropertyName, ACTIVE_INACTIVE_ENDED_OPTION);
    }

    (Workspace.getWorkspace().getAppDefaultsFile()).saveExisting();
  }

  //******************************* Protected methods *****************************************

  protected void initialize() {
    setName(m_bundle.getString("SessionsOptionsPanel.Name.txt"));
    setHelpProduct("servers");
    setHelpTopic("sessions_options");

    m_rdoActiveInactive = new JRadioButton(m_bundle.getString("SessionsOptionsPanel.Option.ActiveInactive.txt"));
    m_rdoActiveInactiveEnded = new JRadioButton(m_bundle.getString("SessionsOptionsPanel.Option.ActiveInactiveEnded.txt"));
    // The group makes the two buttons mutually exclusive, which the if/else in moveDataToStore
    // relies on.
    m_grpRadio = new ButtonGroup();
    m_grpRadio.add(m_rdoActiveInactive);
    m_grpRadio.add(m_rdoActiveInactiveEnded);

    // This preselection is what the tab shows before moveDataToView() runs, and it stays in place
    // when the stored value is neither 0 nor 1.
    m_rdoActiveInactive.setSelected(true);
  }

  // Add widgets to the layout
  protected void layoutWidgets() {
    // Row index: the info text goes in row 0, the two buttons in rows 1 and 2, and the filler
    // panel in row 3.
    int gridy = 0;

    GridBagLayout gridBagLayout = new GridBagLayout();

    setLayout(gridBagLayout);

    // informational text above the options
    WATextArea txtInfo = new WATextArea(m_bundle.getString("SessionsOptionsPanel.Info.txt"));
    txtInfo.setBackground(getBackground());
    txtInfo.setBehavior(1);
    txtInfo.setLineWrap(true);
    txtInfo.setWrapStyleWord(true);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    // The horizontal fill with weightx 1.0 gives the wrapping text area the full panel width, so
    // word wrap follows resizing.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(txtInfo, gbc);
    add(txtInfo);

    gridy++;

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(m_rdoActiveInactive, gbc);
    add(m_rdoActiveInactive);

    gridy++;

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(m_rdoActiveInactiveEnded, gbc);
    add(m_rdoActiveInactiveEnded);

    gridy++;

    // The filler takes all leftover space (weights 1.0, fill BOTH), so the rows above stay packed
    // at the top-left instead of being centred.
    JPanel eaterPanel = new JPanel();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(eaterPanel, gbc);
    add(eaterPanel);
  }
}
