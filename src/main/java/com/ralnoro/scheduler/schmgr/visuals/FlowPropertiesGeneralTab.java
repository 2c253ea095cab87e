/*
 * Shows a flow's name and description for editing and its location read only, checks a new name,
 * and writes changes back. validateData rejects a name that is invalid for the flow's scheduler or
 * that fails the uniqueness check. doDataExchange then sets the description on the flow info,
 * renames through the metadata object only when the name changed, writes the flow, and returns
 * whether the write succeeded.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridLayout;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * General tab of a flow's (or subflow's) properties: name, description and location. A new name
 * is set on the flow's metadata object, whose listeners handle the rename.
 */
public class FlowPropertiesGeneralTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPropertiesGeneralTab.class);

    private ScheduleManager m_schmgr;
    private ServerFlowInfo m_flow;
    final JTextField m_name = new JTextField(30);
    final JTextField m_desc = new JTextField(30);
    private final JTextField m_location = new JTextField(30);

    public FlowPropertiesGeneralTab(ScheduleManager schmgr, ServerFlowInfo flow) throws RemoteException
    {
        m_schmgr = schmgr;
        m_flow = flow;
        setLayout(new GridLayout(0, 2, 4, 4));
        add(new JLabel(m_bundle.getString("FlowPropertiesGeneralTab.Name.txt")));
        add(m_name);
        add(new JLabel(m_bundle.getString("FlowPropertiesGeneralTab.Description.txt")));
        add(m_desc);
        add(new JLabel(m_bundle.getString("FlowPropertiesGeneralTab.Location.txt")));
        add(m_location);
        m_location.setEditable(false);
        moveDataToView();
    }

    public void moveDataToView()
    {
        m_name.setText(m_flow.getName());
        // A null description or location is shown as empty text.
        m_desc.setText(m_flow.getInfo().getDescription() == null ? "" : m_flow.getInfo().getDescription());
        m_location.setText(m_flow.getLocation() == null ? "" : m_flow.getLocation());
    }

    public boolean validateData()
    {
        // The name is trimmed before both checks and before it is compared for a rename, so
        // surrounding spaces never make a name differ.
        String name = m_name.getText().trim();
        if (!m_schmgr.isValidFlowName(name, m_flow.getInfo().getScheduler()) || !m_schmgr.isUniqueFlow(name, m_flow.getId()))
        {
            // Failing either check shows an error naming the rejected text, and false is returned
            // so the data is not accepted.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                    m_bundle.messageString("FlowPropertiesGeneralTab.InvalidName.fmt", name),
                    m_bundle.getString("FlowPropertiesGeneralTab.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return false;
        }
        return true;
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
        {
            moveDataToView();
            return true;
        }
        try
        {
            // The description is set first and stays set in memory even when the rename or the
            // write below fails.
            m_flow.getInfo().setDescription(m_desc.getText());
            String name = m_name.getText().trim();
            // Leaving the name unchanged skips the metadata call entirely.
            if (!name.equals(m_flow.getName()))
            {
                Root root = m_flow.getMetadataObject(m_schmgr.getServerUtilities());
                root.setName(name);
            }
            return m_flow.commitChangesToOMR();
        }
        catch (RemoteException ex)
        {
            // Remote and scheduler failures are both shown in a message box with the error's text,
            // and false is returned.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
                    m_bundle.getString("FlowPropertiesGeneralTab.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return false;
        }
        catch (SchedulerException ex)
        {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
                    m_bundle.getString("FlowPropertiesGeneralTab.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return false;
        }
    }
}
