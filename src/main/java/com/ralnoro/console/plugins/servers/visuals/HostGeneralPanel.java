/*
 * Property tab that shows a single host name in one labelled text field. The constructor stores
 * the host string, initialize builds the label and field, layoutWidgets puts them on a grid, and
 * moveDataToView copies the stored string into the field as it is, with no lookup or port
 * handling.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HostGeneralPanel extends WAPropertyTab
{
  /**
   * Constructor.
   * 
   * @param host
   *          String
   */
  public HostGeneralPanel(String host)
  {
    super();

    // The host string is fixed at construction, so moveDataToView always shows this value.
    m_strHost = host;

    // initialize must come first because layoutWidgets adds m_lblHost and m_txtHost, which
    // initialize creates.
    initialize();
    layoutWidgets();
  }

  /**
   * This method will be called when it is time to move data into the
   * visualization components.
   */
  public void moveDataToView()
  {
    m_txtHost.setText(m_strHost);
  }

  /**
   * Sets up all the visualization components in their initial state.
   */
  protected void initialize()
  {

    setName(m_bundle.getString("Common.General.txt"));
    setHelpProduct("servers");
    // Same tab title key as the client tab; only the help topic differs.
    setHelpTopic("host_general");

    m_lblHost = new JLabel(m_bundle.getString("HostGeneralPanel.Host.txt"));
    m_txtHost = new WATextField(30);
    m_txtHost.setBehavior(2);

  }

  /**
   * Sets up all the visualization components in this view.
   */
  protected void layoutWidgets()
  {
    GridBagLayout gridBagLayout = new GridBagLayout();
    setLayout(gridBagLayout);
    GridBagConstraints gbc;

    int gridy = 0;

    // Label at column 0 with its natural width; the field next to it spans the rest of the row and
    // takes all extra width through weightx 1.0 and horizontal fill.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 0);
    gridBagLayout.setConstraints(m_lblHost, gbc);
    add(m_lblHost);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(m_txtHost, gbc);
    add(m_txtHost);

    gridy++;

    // Empty filler on the next row; weighty 1.0 gives it all spare height, so the host row stays
    // at the top of the tab.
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

  private String m_strHost;

  private JLabel m_lblHost;
  private WATextField m_txtHost;

  static WAdminResource m_bundle = new WAdminResource(HostGeneralPanel.class);

  static final private long serialVersionUID = 7641621377868571175L;
}
