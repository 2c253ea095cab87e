// Stand-in for the vendor's metadata export dialog: writes the objects chosen from a folder of the metadata server to a file.
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.MdServerAdmin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MetadataExporter extends JDialog
{
  /** True when the server holds no folder with objects, so there is nothing to export. */
  public boolean m_noTypes;

  protected List<Map<String, Object>> m_folders = new ArrayList<Map<String, Object>>();
  protected JComboBox m_folderBox = new JComboBox();
  protected DefaultListModel m_objectModel = new DefaultListModel();
  protected JList m_objectList = new JList(m_objectModel);
  protected List<String> m_objectIds = new ArrayList<String>();
  protected JTextField m_file = new JTextField(30);

  public MetadataExporter(Frame owner, String title)
  {
    super(owner, title, false);
    for (Map<String, Object> folder : MdServerAdmin.getFolders())
    {
      if (!((List)folder.get("Members")).isEmpty())
      {
        m_folders.add(folder);
        m_folderBox.addItem(folder.get("Name"));
      }
    }
    m_noTypes = m_folders.isEmpty();
    m_folderBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        showFolder(m_folderBox.getSelectedIndex());
      }
    });
    showFolder(0);

    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
    top.add(new JLabel("Folder:"));
    top.add(m_folderBox);
    JPanel bottom = new JPanel(new BorderLayout());
    JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    filePanel.add(new JLabel("Export to file:"));
    filePanel.add(m_file);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton export = new JButton("Export");
    export.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          int count = exportSelected();
          com.ralnoro.workspace.MessageUtil.displayMessage(count + " object(s) exported to " + m_file.getText() + ".", getTitle(), JOptionPane.INFORMATION_MESSAGE);
          dispose();
        }
        catch (IOException ex)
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
    buttons.add(export);
    buttons.add(cancel);
    bottom.add(filePanel, BorderLayout.CENTER);
    bottom.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(top, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(m_objectList), BorderLayout.CENTER);
    getContentPane().add(bottom, BorderLayout.SOUTH);
    pack();
  }

  protected void showFolder(int index)
  {
    m_objectModel.clear();
    m_objectIds.clear();
    if (index < 0 || index >= m_folders.size())
    {
      return;
    }
    for (Object id : (List)m_folders.get(index).get("Members"))
    {
      String text = MdServerAdmin.describe((String)id);
      if (text != null)
      {
        m_objectIds.add((String)id);
        m_objectModel.addElement(text);
      }
    }
  }

  /** Chooses the folder and the objects (indexes in the folder's list) to export, and the file. */
  public void select(String folderName, int[] objects, String file)
  {
    m_folderBox.setSelectedItem(folderName);
    m_objectList.setSelectedIndices(objects);
    m_file.setText(file);
  }

  /** Writes the selected objects to the file and returns how many were written. */
  public int exportSelected() throws IOException
  {
    int[] selected = m_objectList.getSelectedIndices();
    if (selected.length == 0 || m_file.getText().trim().length() == 0)
    {
      throw new IOException("Choose the objects to export and the file to write.");
    }
    List<String> ids = new ArrayList<String>();
    for (int i = 0; i < selected.length; i++)
    {
      ids.add(m_objectIds.get(selected[i]));
    }
    MdServerAdmin.exportObjects(ids, new File(m_file.getText().trim()));
    return ids.size();
  }
}
