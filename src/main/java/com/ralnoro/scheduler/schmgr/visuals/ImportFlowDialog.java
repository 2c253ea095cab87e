/*
 * Collects what an import needs in a modal dialog on the main frame: a format index, a server and
 * a file path. The constructor fills the format list in a fixed order that the index accessors
 * rely on. It also loads the servers from the schedule manager; if that remote call fails, the
 * error is shown and the server list stays empty. validateData throws a SchedulerException naming
 * the first missing input, and the getters hand the choices to the caller.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.GridLayout;
import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements the dialog that picks a flow file to import: its format (0 XML, 1 SAS, 2 CSV), the
 * application server that reads it, and the file.
 */
public class ImportFlowDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ImportFlowDialog.class);

    private ScheduleManager m_schmgr;
    final JComboBox<String> m_format = new JComboBox<String>();
    final JComboBox<SASAppServer> m_server = new JComboBox<SASAppServer>();
    final JTextField m_file = new JTextField(30);

    public ImportFlowDialog(ScheduleManager schmgr)
    {
        super(schmgr.getMainFrame(), m_bundle.getString("ImportFlowDialog.Title.txt"), true);
        m_schmgr = schmgr;
        // The three formats are added in this order, so index 0, 1 or 2 from getReportType and
        // setReportType matches the format numbering in the class comment.
        m_format.addItem(m_bundle.getString("ImportFlowDialog.Format.XML.txt"));
        m_format.addItem(m_bundle.getString("ImportFlowDialog.Format.SAS.txt"));
        m_format.addItem(m_bundle.getString("ImportFlowDialog.Format.CSV.txt"));
        try
        {
            // Only servers that the manager reports as having deployed directories are offered.
            for (SASAppServer s : schmgr.getAppServersWithDeployedDirectories())
                m_server.addItem(s);
        }
        catch (RemoteException ex)
        {
            // The dialog still opens after a failed lookup, with nothing to select, so
            // validateData later rejects it with the no-server message.
            MessageUtil.displayMessage(schmgr.getMainFrame(), ex.getLocalizedMessage(),
                m_bundle.getString("ImportFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        }
        // Two columns pair each label with its control, giving one row per input.
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.add(new JLabel(m_bundle.getString("ImportFlowDialog.Format.txt")));
        panel.add(m_format);
        panel.add(new JLabel(m_bundle.getString("ImportFlowDialog.Server.txt")));
        panel.add(m_server);
        panel.add(new JLabel(m_bundle.getString("ImportFlowDialog.File.txt")));
        panel.add(m_file);
        setMainPanel(panel);
        setHelpProduct("scheduler");
        setHelpTopic("window_import_flow");
    }

    public boolean validateData() throws SchedulerException
    {
        // The server is checked before the file, so when both are missing only the server message
        // is raised.
        if (m_server.getSelectedItem() == null)
            throw new SchedulerException(m_bundle.getString("ImportFlowDialog.NoServer.txt"));
        // A path made only of spaces counts as empty because it is trimmed first.
        if (m_file.getText().trim().length() == 0)
            throw new SchedulerException(m_bundle.getString("ImportFlowDialog.NoFile.txt"));
        return true;
    }

    /** No workspace session is opened here; the caller connects to the selected server. */
    public IWorkspace getWorkspace()
    {
        return null;
    }

    public SASAppServer getSelectedServer()
    {
        // Null when the list is empty or nothing is selected.
        return (SASAppServer) m_server.getSelectedItem();
    }

    public String getInputFile()
    {
        // Trimmed the same way validateData checked it.
        return m_file.getText().trim();
    }

    public int getReportType()
    {
        // JComboBox returns -1 when nothing is selected; otherwise this is the position in the
        // fixed format order.
        return m_format.getSelectedIndex();
    }

    /** Types the file to read, as the user does in the dialog. */
    public void setInputFile(String file)
    {
        m_file.setText(file);
    }

    /** Chooses the format: 0 XML, 1 SAS, 2 CSV. */
    public void setReportType(int format)
    {
        m_format.setSelectedIndex(format);
    }
}
