// Stand-in for the vendor's plug-in common library: asks, then deletes the metadata objects of the selected list rows.
package com.ralnoro.plugins.common;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.plugins.common.model.GenericMetaTableModel;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class MdTableDeleteAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;
    private static WAdminResource bundle = new WAdminResource(MdTableDeleteAction.class);

    protected ListSelectionModel m_lsm;
    protected GenericMetaTableModel m_model;

    public MdTableDeleteAction(ListSelectionModel lsm, GenericMetaTableModel model)
    {
        m_lsm = lsm;
        m_model = model;
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("MdTableDeleteAction.Name.txt"),
            bundle.getString("MdTableDeleteAction.ShortDescription.txt"), null);
    }

    public void actionPerformed(ActionEvent e)
    {
        ElementInterface[] rows = m_model.getSelectedObjects(m_lsm);
        if (rows.length == 0)
            return;
        String prompt = rows.length == 1
            ? bundle.formatString("MdTableDeleteAction.ConfirmationPrompt.fmt.txt", rows[0].getName())
            : bundle.formatString("MdTableDeleteAction.ConfirmationPromptMany.fmt.txt", String.valueOf(rows.length));
        if (MessageUtil.displayMessage(prompt, bundle.getString("MdTableDeleteAction.ConfirmationTitle.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        for (int i = 0; i < rows.length; i++)
        {
            try
            {
                Workspace.getMdFactory().deleteMetadataObject(rows[i].getMetadataObject());
            }
            catch (MdException ex)
            {
                MessageUtil.displayMetadataExceptionMessage(ex, "Deleting");
            }
            catch (RemoteException ex)
            {
                Workspace.handleRemoteException(ex);
            }
        }
    }
}
