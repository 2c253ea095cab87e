// Stand-in for the vendor's scheduler UI kit: shows and edits a job's name and description.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.JobInfo;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class JobPropertiesPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    protected final JobInfo m_info;
    protected final JTextField m_name = new JTextField(30);
    private final JTextField m_desc = new JTextField(30);
    private final JTextField m_cmd = new JTextField(30);

    public JobPropertiesPanel(JobInfo info)
    {
        super();
        setLayout(new GridLayout(0, 2, 4, 4));
        m_info = info;
        add(new JLabel("Name:"));
        add(m_name);
        add(new JLabel("Description:"));
        add(m_desc);
        add(new JLabel("Command line:"));
        add(m_cmd);
        m_name.setText(info.getName());
        m_desc.setText(info.getDescription() == null ? "" : info.getDescription());
        m_cmd.setText(info.getCommandLine() == null ? "" : info.getCommandLine());
        m_name.setEditable(false);
        m_cmd.setEditable(false);
    }

    public void setNameEditable(boolean b) { m_name.setEditable(b); }

    public boolean onParentOK()
    {
        if (m_name.isEditable() && m_name.getText().trim().length() > 0)
            m_info.setName(m_name.getText().trim());
        m_info.setDescription(m_desc.getText());
        return true;
    }
}
