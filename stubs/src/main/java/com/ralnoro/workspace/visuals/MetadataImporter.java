// Stand-in for the vendor's metadata import dialog: adds the objects of an exported file to a folder of the metadata server.
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdServerAdmin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MetadataImporter extends JDialog
{
  /** True when the server holds no folder to import into. */
  public boolean m_noTypes;

  protected List<Map<String, Object>> m_folders;
  protected JComboBox m_folderBox = new JComboBox();
  protected JTextField m_file = new JTextField(30);

  public MetadataImporter(Frame owner, String title)
  {
    super(owner, title, false);
    m_folders = MdServerAdmin.getFolders();
    for (Map<String, Object> folder : m_folders)
    {
      m_folderBox.addItem(folder.get("Name"));
    }
    m_noTypes = m_folders.isEmpty();

    JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
    fields.add(new JLabel("File to import:"));
    fields.add(m_file);
    fields.add(new JLabel("Into folder:"));
    fields.add(m_folderBox);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton importButton = new JButton("Import");
    importButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          int count = importFile();
          com.ralnoro.workspace.MessageUtil.displayMessage(count + " object(s) imported.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
          dispose();
        }
        catch (Exception ex)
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
    buttons.add(importButton);
    buttons.add(cancel);
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  /** Chooses the file to import and the folder to put its objects in. */
  public void select(String file, String folderName)
  {
    m_file.setText(file);
    m_folderBox.setSelectedItem(folderName);
  }

  /** Imports the file's objects into the chosen folder and returns how many were added. */
  public int importFile() throws IOException, MdException
  {
    int index = m_folderBox.getSelectedIndex();
    if (index < 0 || m_file.getText().trim().length() == 0)
    {
      throw new IOException("Choose the file to import and the folder to import into.");
    }
    File file = new File(m_file.getText().trim());
    if (!file.isFile())
    {
      throw new IOException("The file " + file + " does not exist.");
    }
    return MdServerAdmin.importCopies(file, (String)m_folders.get(index).get("Id")).size();
  }
}
