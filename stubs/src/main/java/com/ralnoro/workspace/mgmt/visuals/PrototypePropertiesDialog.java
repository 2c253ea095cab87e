// Stand-in for the vendor's prototype properties dialog: edits a new object made from a prototype
// (its name, and the attributes whose defaults the prototype gives). getReturnValue is 2 after Cancel.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.JTextField;

import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

public class PrototypePropertiesDialog extends WAPropertyDialog
{
   private final Prototype m_prototype;
   private boolean m_bOK = false;
   public final JTextField m_txtName = new JTextField(30);

   public PrototypePropertiesDialog(Frame owner, MdObjectStore store, String context, Prototype prototype, String title,
      Root object)
   {
      super(owner, title, true);
      m_prototype = prototype;
      setMetadataObject(object);
      WAPropertyTab tab = new WAPropertyTab("General", "G", title)
      {
         protected void layoutWidgets()
         {
            setLayout(new GridBagLayout());
            GeneralPropertyView.addRow(this, 0, "Name:", m_txtName);
         }
      };
      addTab("General", tab);
      applyDefaults();
   }

   /** Gives the object the role or tree type its prototype's attributes default to. */
   private void applyDefaults()
   {
      try
      {
         for (Object prop : m_prototype.getPrototypeProperties())
         {
            if (!(prop instanceof AttributeProperty))
               continue;
            AttributeProperty attr = (AttributeProperty) prop;
            if (attr.getPropertyName().equals("TransformRole") && getMetadataObject() instanceof Transformation)
               ((Transformation) getMetadataObject()).setTransformRole(attr.getDefaultValue(), 0);
            else if (attr.getPropertyName().equals("TreeType") && getMetadataObject() instanceof Tree)
               ((Tree) getMetadataObject()).setTreeType(attr.getDefaultValue());
         }
         m_txtName.setText(m_prototype.getName());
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

   /** Sets the name; the caller writes the object with its owner. */
   public void onOK()
   {
      try
      {
         getMetadataObject().setName(m_txtName.getText().trim());
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
      m_bOK = true;
      dispose();
   }

   public int getReturnValue()
   {
      return m_bOK ? 0 : 2;
   }
}
