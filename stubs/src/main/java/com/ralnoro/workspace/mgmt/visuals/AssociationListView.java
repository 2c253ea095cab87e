// Stand-in for the vendor's list property tabs: shows the objects a server's deployed component
// holds in one association (with a label per object), read-only.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

abstract class AssociationListView extends WAPropertyTab
{
   protected Server m_server;
   protected DefaultListModel<String> m_model = new DefaultListModel<>();
   private String m_strCaption;

   AssociationListView(Server server, String name, String caption)
   {
      super(name, name.substring(0, 1), caption);
      m_server = server;
      m_strCaption = caption;
   }

   /** The objects to list. */
   protected abstract List objects() throws RemoteException, MdException;

   /** How one object is listed. */
   protected String label(Root object) throws RemoteException, MdException
   {
      return object.getName();
   }

   protected void layoutWidgets()
   {
      setLayout(new BorderLayout(4, 4));
      add(new JLabel(m_strCaption), BorderLayout.NORTH);
      add(new JScrollPane(new JList<>(m_model)), BorderLayout.CENTER);
   }

   public void moveDataToView()
   {
      m_model.clear();
      try
      {
         for (Object object : objects())
            m_model.addElement(label((Root) object));
      }
      catch (MdException exc)
      {
         MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
   }
}
