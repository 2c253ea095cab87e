// Stand-in for the vendor's plug-in common library: asks, then deletes one metadata object from the server.
package com.ralnoro.plugins.common;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class MetadataDeleteAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;
    private static WAdminResource bundle = new WAdminResource(MetadataDeleteAction.class);

    protected CMetadata m_metaobj;

    public MetadataDeleteAction(CMetadata metaobj)
    {
        m_metaobj = metaobj;
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("MetadataDeleteAction.Name.txt"),
            bundle.getString("MetadataDeleteAction.ShortDescription.txt"), null);
        setConfirmationTitle(bundle.getString("MetadataDeleteAction.ConfirmationTitle.txt"));
    }

    public void setConfirmationTitle(String title)
    {
        putValue("ConfirmationTitle", title);
    }

    public void actionPerformed(ActionEvent e)
    {
        onDeleteMetaObj();
    }

    /** Asks for confirmation and deletes the object; the factory's delete event updates the views. */
    public void onDeleteMetaObj()
    {
        try
        {
            String prompt = bundle.formatString("MetadataDeleteAction.ConfirmationPrompt.fmt.txt", m_metaobj.getName());
            if (MessageUtil.displayMessage(prompt, (String) getValue("ConfirmationTitle"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            Workspace.getMdFactory().deleteMetadataObject(m_metaobj);
        }
        catch (MdException e)
        {
            MessageUtil.displayMetadataExceptionMessage(e, "Deleting");
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
    }
}
