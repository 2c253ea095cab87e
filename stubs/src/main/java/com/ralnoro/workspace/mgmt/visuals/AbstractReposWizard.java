// Stand-in for the vendor's repository wizards: one modal page of name, description and directory that makes a repository through the repository service.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdServerAdmin;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractReposWizard extends JDialog
{
  protected IOMI m_omi;
  protected IServer m_server;
  protected String m_host;
  protected MetadataRepositoryService m_repositoryService;
  protected Repository m_repository;
  protected JPanel m_fields = new JPanel(new GridBagLayout());
  protected JTextField m_name = new JTextField(30);
  protected JTextField m_description = new JTextField(30);
  protected JTextField m_path = new JTextField(30);
  protected int m_row;

  protected AbstractReposWizard(JFrame owner, String title, IOMI omi, IServer server, String host,
    MetadataRepositoryService repositoryService)
  {
    super(owner, title, true);
    m_omi = omi;
    m_server = server;
    m_host = host;
    m_repositoryService = repositoryService;
    addField("Name:", m_name);
    addField("Description:", m_description);
    addField("Directory on " + host + ":", m_path);
    JButton finish = new JButton("Finish");
    finish.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          finish();
          dispose();
        }
        catch (RuntimeException ex)
        {
          com.ralnoro.workspace.MessageUtil.displayMessage(ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(finish);
    buttons.add(cancel);
    getContentPane().add(m_fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  protected void addField(String label, JTextField field)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = m_row++;
    c.insets = new Insets(4, 4, 4, 4);
    c.anchor = GridBagConstraints.WEST;
    m_fields.add(new JLabel(label), c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    m_fields.add(field, c);
  }

  public void setRepositoryName(String name) { m_name.setText(name); }
  public void setRepositoryDescription(String description) { m_description.setText(description); }
  public void setRepositoryPath(String path) { m_path.setText(path); }

  /** Does the wizard's job with what its fields hold; throws when the server refuses it. */
  public void finish()
  {
    if (m_repositoryService == null)
    {
      throw new IllegalStateException("The repository service is not connected.");
    }
    String path = m_path.getText().trim();
    m_repository = create(m_name.getText(), m_description.getText(),
      path.length() == 0 ? "MetadataServer/" + m_name.getText().trim() : path);
    // A new custom repository gets its BIP Service and root folder; a registered one brings its own.
    if (m_repository.isCustom() && MdServerAdmin.countObjects(m_repository.getId()) == 0)
    {
      try
      {
        MdServerAdmin.createRootFolder(m_repository.getId(), m_repository.getName());
      }
      catch (MdException e)
      {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
  }

  protected abstract Repository create(String name, String description, String path);

  /** The repository the wizard made, or null when it was cancelled. */
  public Repository getRepository()
  {
    return m_repository;
  }
}
