// Stand-in for the vendor's scheduler UI kit: edits a file event (file name, test, value).
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FileEventInfo;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FileEventPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    private final FileEventInfo m_info;
    private final JTextField m_file = new JTextField(30);
    private final JComboBox<String> m_type = new JComboBox<String>(new String[] { "File exists", "File size", "File age" });
    private final JTextField m_value = new JTextField(8);

    public FileEventPanel(FileEventInfo info)
    {
        super();
        setLayout(new GridLayout(0, 2, 4, 4));
        m_info = info != null ? info : new FileEventInfo();
        add(new JLabel("File:"));
        add(m_file);
        add(new JLabel("Condition:"));
        add(m_type);
        add(new JLabel("Value:"));
        add(m_value);
        m_file.setText(m_info.getFileName() == null ? "" : m_info.getFileName());
        m_type.setSelectedIndex(Math.min(2, Math.max(0, m_info.getEventType())));
        m_value.setText(m_info.getValue() == null ? "" : m_info.getValue());
    }

    public void setFileName(String s) { m_file.setText(s); }

    public boolean validateData()
    {
        if (m_file.getText().trim().length() == 0)
            return refuse("Enter a file name.");
        return true;
    }

    public FileEventInfo getEvent()
    {
        FileEventInfo e = new FileEventInfo(m_file.getText().trim(), m_type.getSelectedIndex(), 0, m_value.getText());
        e.setId(m_info.getId());
        e.setScheduler(m_info.getScheduler());
        return e;
    }
}
