// Stand-in for the vendor's scheduler UI kit: the body of the New Flow dialog (name, scheduling server, folder, jobs).
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NewFlowPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    private final JTextField m_name = new JTextField(30);
    private final JComboBox<SchedulerServerInfo> m_server = new JComboBox<SchedulerServerInfo>();
    private final JTextField m_folder = new JTextField(30);
    private final JList<Object> m_jobs;
    private final JButton m_newServer = new JButton("New...");
    private final JButton m_browse = new JButton("Browse...");
    private final JButton m_props = new JButton("Properties...");

    public NewFlowPanel(Frame frame, List<?> jobs, List<SchedulerServerInfo> servers)
    {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new GridLayout(0, 3, 4, 4));
        top.add(new JLabel("Name:"));
        top.add(m_name);
        top.add(new JLabel());
        top.add(new JLabel("Scheduling server:"));
        top.add(m_server);
        top.add(m_newServer);
        top.add(new JLabel("Location:"));
        top.add(m_folder);
        top.add(m_browse);
        m_folder.setEditable(false);
        add(top, BorderLayout.NORTH);
        m_jobs = new JList<Object>(jobs == null ? new Object[0] : jobs.toArray());
        add(new JScrollPane(m_jobs), BorderLayout.CENTER);
        add(m_props, BorderLayout.SOUTH);
        if (servers != null)
            for (SchedulerServerInfo s : servers)
                m_server.addItem(s);
    }

    public void addNewServerButtonListener(ActionListener l) { m_newServer.addActionListener(l); }
    public void addSelectFolderButtonListener(ActionListener l) { m_browse.addActionListener(l); }
    public void addJobPropertyButtonListener(ActionListener l) { m_props.addActionListener(l); }

    public void addServer(SchedulerServerInfo s)
    {
        m_server.addItem(s);
        m_server.setSelectedItem(s);
    }

    /** Selects the server with this id (or name); false when there is none. */
    public boolean setServer(String id)
    {
        for (int i = 0; i < m_server.getItemCount(); i++)
        {
            SchedulerServerInfo s = m_server.getItemAt(i);
            if (id.equals(s.getId()) || id.equals(s.getName()))
            {
                m_server.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    public SchedulerServerInfo getServer() { return (SchedulerServerInfo) m_server.getSelectedItem(); }
    public void setFolder(String folder) { m_folder.setText(folder); }
    public String getFolder() { return m_folder.getText(); }
    public void setFlowName(String name) { m_name.setText(name); }
    public String getFlowName() { return m_name.getText(); }

    /** Selects the listed jobs with these names. */
    public void selectJobs(String... names)
    {
        List<Integer> idx = new ArrayList<Integer>();
        for (int i = 0; i < m_jobs.getModel().getSize(); i++)
            for (String n : names)
                if (m_jobs.getModel().getElementAt(i).toString().equals(n))
                    idx.add(i);
        m_jobs.setSelectedIndices(idx.stream().mapToInt(Integer::intValue).toArray());
    }

    public List<Object> getJobs() { return m_jobs.getSelectedValuesList(); }
    public DisplayInfo getSelectedJob() { return (DisplayInfo) m_jobs.getSelectedValue(); }

    public boolean validateData()
    {
        if (m_name.getText().trim().length() == 0)
            return refuse("Enter a name for the flow.");
        return true;
    }
}
