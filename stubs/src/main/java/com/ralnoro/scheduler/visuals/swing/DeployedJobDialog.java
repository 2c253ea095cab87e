// Stand-in for the vendor's scheduler UI kit: deploys a program as a job (name, batch server, directory, file, folder).
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DeployedJobDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;

    public static final String Default_Title = "Deploy a Job";

    private final JobDeployerInterface m_deployer;
    private final JComboBox<BatchServerInfo> m_server = new JComboBox<BatchServerInfo>();
    final JTextField m_name = new JTextField(30), m_dir = new JTextField(30), m_source = new JTextField(30), m_folder = new JTextField(30);

    public DeployedJobDialog(Frame frame, String name, String title, List<BatchServerInfo> servers, JobDeployerInterface deployer,
                             PromptCallbackInterface cb, boolean redeploy, SASFolder folder, Object job)
    {
        super(frame, title, true);
        m_deployer = deployer;
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.add(new JLabel("Job name:"));
        p.add(m_name);
        p.add(new JLabel("Batch server:"));
        p.add(m_server);
        p.add(new JLabel("Deployment directory:"));
        p.add(m_dir);
        p.add(new JLabel("Program file:"));
        p.add(m_source);
        p.add(new JLabel("Location:"));
        p.add(m_folder);
        setMainPanel(p);
        m_name.setText(name);
        if (servers != null)
            for (BatchServerInfo b : servers)
                m_server.addItem(b);
        if (folder != null)
            m_folder.setText(folder.getPath());
    }

    public void setDefaultBatchServer(String name)
    {
        for (int i = 0; i < m_server.getItemCount(); i++)
            if (m_server.getItemAt(i).getName().equals(name))
                m_server.setSelectedIndex(i);
    }

    public void setDefaultDirectory(String dir) { m_dir.setText(dir); }
    public void setDefaultSourcePath(String path) { m_source.setText(path); }
    public void setJobName(String name) { m_name.setText(name); }

    public BatchServerInfo getBatchServer() { return (BatchServerInfo) m_server.getSelectedItem(); }
    public String getDirectoryName() { return m_dir.getText(); }
    public String getSourcePath() { return m_source.getText(); }
    public String getFolder() { return m_folder.getText().length() > 0 ? m_folder.getText() : null; }

    protected boolean onOK() throws SchedulerException
    {
        if (m_name.getText().trim().length() == 0 || m_source.getText().trim().length() == 0)
            throw new SchedulerException("Enter the job name and its program file.");
        String src = m_source.getText().trim();
        m_deployer.deploy(m_name.getText().trim(), getBatchServer(), m_dir.getText().trim(), src,
                          getFolder());
        return true;
    }
}
