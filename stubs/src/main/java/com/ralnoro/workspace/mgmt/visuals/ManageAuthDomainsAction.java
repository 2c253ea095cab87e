// Stand-in for the vendor's Manage Authentication Domains action: a dialog that lists the
// authentication domains of the repository and adds or deletes them.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.ralnoro.metadata.remote.MdOMIHandle;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

public class ManageAuthDomainsAction extends AbstractAction
{
   private final String m_strContext;
   private final DefaultListModel<Root> m_model = new DefaultListModel<>();

   public ManageAuthDomainsAction(String context)
   {
      super("Authentication Domains...");
      m_strContext = context;
   }

   /** Domains can be managed by a connected user who holds a role that administers users. */
   public static boolean isCurrentUserALlowedToManageDomains()
   {
      return Workspace.getCMRHandle() != null
         && com.ralnoro.plugins.common.search.FindIdentitiesPanel.canCurrentUserCreateIdentities();
   }

   /** The authentication domains of the repository, read again. */
   public List readDomains() throws Exception
   {
      MdObjectStore store = Workspace.getMdFactory().createObjectStore();
      List lst = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, m_strContext, "AuthenticationDomain", MdOMIHandle.OMI_ALL_SIMPLE, null);
      m_model.clear();
      for (Object o : lst)
         m_model.addElement((Root) o);
      return lst;
   }

   public void addDomain(String name) throws Exception
   {
      MdObjectStore store = Workspace.getMdFactory().createObjectStore();
      Workspace.getMdFactory().createComplexMetadataObject(store, null, name, "AuthenticationDomain", m_strContext.substring(9)).updateMetadataAll();
      readDomains();
   }

   public void deleteDomain(Root domain) throws Exception
   {
      Workspace.getMdFactory().deleteMetadataObject(domain);
      readDomains();
   }

   public void actionPerformed(ActionEvent e)
   {
      final JDialog dialog = new JDialog(Workspace.getWorkspace(), "Authentication Domains", true);
      final JList<Root> list = new JList<>(m_model);
      JButton btnAdd = new JButton("New...");
      JButton btnDelete = new JButton("Delete");
      JButton btnClose = new JButton("Close");
      btnAdd.addActionListener(ev -> {
         String strName = JOptionPane.showInputDialog(dialog, "Name of the new authentication domain:");
         if (strName != null && strName.trim().length() > 0)
            run(() -> addDomain(strName.trim()));
      });
      btnDelete.addActionListener(ev -> {
         if (list.getSelectedValue() != null)
            run(() -> deleteDomain(list.getSelectedValue()));
      });
      btnClose.addActionListener(ev -> dialog.dispose());
      JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      pnlButtons.add(btnAdd);
      pnlButtons.add(btnDelete);
      pnlButtons.add(btnClose);
      dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
      dialog.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
      run(() -> readDomains());
      dialog.setSize(400, 300);
      dialog.setLocationRelativeTo(Workspace.getWorkspace());
      dialog.setVisible(true);
   }

   private interface Step
   {
      void run() throws Exception;
   }

   private void run(Step step)
   {
      try
      {
         step.run();
      }
      catch (Exception exc)
      {
         MessageUtil.displayMessage(exc.getLocalizedMessage());
      }
   }
}
