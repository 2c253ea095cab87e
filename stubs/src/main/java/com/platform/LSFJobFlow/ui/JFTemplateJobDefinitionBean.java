// Stand-in for the LSF job flow API: the read-only panel that shows a template job.
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTemplateJob;

import javax.swing.JTextArea;

public class JFTemplateJobDefinitionBean extends JFJobDefinitionBean
{
    private static final long serialVersionUID = 1L;

    private final JTextArea m_text = new JTextArea(6, 40);

    public JFTemplateJobDefinitionBean()
    {
        add(m_text);
        m_text.setEditable(false);
    }

    public void setTemplateJob(JFTemplateJob job)
    {
        setJobDefinition(job);
        m_text.setText(job.generateDefinition());
    }
}
