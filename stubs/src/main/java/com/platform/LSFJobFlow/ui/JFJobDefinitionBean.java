// Stand-in for the LSF job flow API: the panel that edits a job definition (name, command, user, queue, host, output files).
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JFJobDefinitionBean extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final String[] KEYS = { "JobCmdLine", "UserName", "Stdout", "Stderr", "ResReqStr" };

    private JFJob m_job;
    private final JTextField m_name = new JTextField(30);
    private final JTextField[] m_fields = new JTextField[KEYS.length];
    private final JComboBox<String> m_queue = new JComboBox<String>();
    private final JComboBox<String> m_host = new JComboBox<String>();
    private boolean m_admin;

    public JFJobDefinitionBean()
    {
        super(new GridLayout(0, 2, 4, 4));
        add(new JLabel("Name:"));
        add(m_name);
        for (int i = 0; i < KEYS.length; i++)
        {
            add(new JLabel(KEYS[i] + ":"));
            add(m_fields[i] = new JTextField(30));
        }
        add(new JLabel("Queue:"));
        add(m_queue);
        add(new JLabel("Host:"));
        add(m_host);
    }

    public void setJFAdmin(boolean b) { m_admin = b; }
    public void setJobNameEditable(boolean b) { m_name.setEditable(b); }

    public void setEditable(boolean b)
    {
        for (JTextField f : m_fields)
            f.setEditable(b);
        m_queue.setEnabled(b);
        m_host.setEnabled(b);
    }

    private static void fill(JComboBox<String> box, String[] items)
    {
        box.removeAllItems();
        for (String s : items)
            if (s != null)
                box.addItem(s);
    }

    public void setHostList(String[] hosts) { fill(m_host, hosts); }
    public void setHostSpecList(String[] models) { }
    public void setQueueList(String[] queues) { fill(m_queue, queues); }

    public void setJobDefinition(JFJob job)
    {
        m_job = job;
        m_name.setText(job.getName());
        for (int i = 0; i < KEYS.length; i++)
            m_fields[i].setText(job.getAttribute(KEYS[i]) == null ? "" : job.getAttribute(KEYS[i]));
        if (job.getAttribute("Queue") != null)
            m_queue.setSelectedItem(job.getAttribute("Queue"));
    }

    /** Copies the fields back into the job definition. */
    public void updateDefinition()
    {
        if (m_job == null)
            return;
        m_job.setName(m_name.getText().trim());
        for (int i = 0; i < KEYS.length; i++)
            m_job.setAttribute(KEYS[i], m_fields[i].getText());
        if (m_queue.getSelectedItem() != null)
            m_job.setAttribute("Queue", (String) m_queue.getSelectedItem());
    }

    public JFJob getJobDefinition()
    {
        updateDefinition();
        return m_job;
    }
}
