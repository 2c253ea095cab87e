/*
 * Shows one server client's user, host and entry time as three labelled text fields on a property
 * tab. The constructor stores the client, then initialize creates the labels and fields and
 * layoutWidgets places them on a grid, so the widgets exist before they are laid out.
 * moveDataToView later pulls the current values from the client into the fields, and turns the
 * host string into a host name when a lookup succeeds.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.clients.ServerClientInterface;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ClientGeneralPanel extends WAPropertyTab
{
  /**
   * Constructor
   *
   * @param client
   *          ServerClientInterface
   */
  public ClientGeneralPanel(ServerClientInterface client)
  {
    super();

    // The client is kept as given; its values are read only when moveDataToView runs, so changes
    // on the client appear on the next call.
    m_client = client;

    // initialize must run before layoutWidgets, because layoutWidgets adds m_lblUser, m_txtUser
    // and the other widgets, which stay null until initialize creates them.
    initialize();
    layoutWidgets();

  }

  /**
   * This method will be called when it is time to move data into the
   * visualization components.
   */
  public void moveDataToView()
  {
    m_txtUser.setText(m_client.getUser());

    String strHost = m_client.getHost();

    // Attempt to convert numeric host names into their
    // non-numeric equivalents.
    try
    {
      String strName = strHost;

      if(strHost.indexOf('[') != -1)
      {
        strName = strHost.substring(1, strHost.indexOf(']'));
      }
      else if(strHost.indexOf(':') != -1)
      {
        strName = strHost.substring(0, strHost.indexOf(':'));
      }

      // getByName parses a numeric address without a lookup and resolves a name through DNS; it
      // throws UnknownHostException when a name cannot be resolved.
      InetAddress address = InetAddress.getByName(strName);

      if(address.getHostName().length() > 0)
      {
        strHost = address.getHostName();
      }
    }
    catch(UnknownHostException exc)
    {
      // On a failed lookup the error is logged and strHost keeps the client's original string,
      // port included, so the field still shows a value.
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }

    m_txtHost.setText(strHost);
    m_txtEntryTime.setText(ServerUtil.formatCalendar(m_client
        .getEntryTime()));

  }

  /**
   * Sets up all the visualization components in their initial state.
   */
  protected void initialize()
  {

    // The tab title uses the shared Common.General.txt key, the same one HostGeneralPanel uses, so
    // both tabs get the same title.
    setName(m_bundle.getString("Common.General.txt")); //$NON-NLS-1$
    setHelpProduct("servers"); //$NON-NLS-1$
    setHelpTopic("client_general"); //$NON-NLS-1$

    m_lblUser = new JLabel(m_bundle
        .getString("ClientGeneralPanel.User.txt")); //$NON-NLS-1$
    m_txtUser = new WATextField(30);
    // All three fields get behavior 2; keep the three calls in step if that mode is changed.
    m_txtUser.setBehavior(2);

    m_lblHost = new JLabel(m_bundle
        .getString("ClientGeneralPanel.Host.txt")); //$NON-NLS-1$
    m_txtHost = new WATextField(30);
    m_txtHost.setBehavior(2);

    m_lblEntryTime = new JLabel(m_bundle
        .getString("ClientGeneralPanel.EntryTime.txt")); //$NON-NLS-1$
    m_txtEntryTime = new WATextField(30);
    m_txtEntryTime.setBehavior(2);
  }

  /**
   * Sets up all the visualization components in this view.
   */
  protected void layoutWidgets()
  {
    // Two-column grid: labels sit in column 0 at their natural width, and fields sit in column 1
    // with weightx 1.0 and horizontal fill so they take all extra width; gridy moves down one row
    // per label and field pair.
    GridBagLayout gridBagLayout = new GridBagLayout();
    setLayout(gridBagLayout);
    GridBagConstraints gbc;

    int gridy = 0;

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 0);
    gridBagLayout.setConstraints(m_lblUser, gbc);
    add(m_lblUser);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(m_txtUser, gbc);
    add(m_txtUser);

    gridy++;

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

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.anchor = GridBagConstraints.WEST;
    // Unlike the two rows above, this label has a 12-pixel right inset, and its field uses
    // RELATIVE rather than REMAINDER for gridwidth; the filler row below closes the grid with
    // REMAINDER.
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(m_lblEntryTime, gbc);
    add(m_lblEntryTime);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(m_txtEntryTime, gbc);
    add(m_txtEntryTime);

    gridy++;

    // Filler panel that takes up the remaining space so the fields
    // above stay at the top of the tab.

    JPanel eaterPanel = new JPanel();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    // With weighty 1.0 this is the only row that gets extra height, and REMAINDER in both
    // directions lets it cover everything below the fields.
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(eaterPanel, gbc);
    add(eaterPanel);

  }

  /**
   * Client whose data moveDataToView shows; set once in the constructor and must be non-null when
   * moveDataToView runs.
   */
  private ServerClientInterface m_client;

  private JLabel m_lblUser;
  private WATextField m_txtUser;
  private JLabel m_lblHost;
  private WATextField m_txtHost;
  private JLabel m_lblEntryTime;
  private WATextField m_txtEntryTime;

  /**
   * One bundle shared by all instances; it supplies the tab title and the label texts.
   */
  static WAdminResource m_bundle = new WAdminResource(
      ClientGeneralPanel.class);

  static final private long serialVersionUID = -4242260784943301586L;

}
