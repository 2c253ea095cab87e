// Stand-in for the vendor's scheduler UI kit: picks a batch server, with a New button.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.BatchServerInfo;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class BatchServerPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    private final JComboBox<BatchServerInfo> m_combo = new JComboBox<BatchServerInfo>();
    private final JButton m_new = new JButton("New...");

    public BatchServerPanel(List<BatchServerInfo> servers, BatchServerInfo defaultServer)
    {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Batch server:"));
        add(m_combo);
        add(m_new);
        if (servers != null)
            for (BatchServerInfo b : servers)
                addServer(b);
        for (int i = 0; i < m_combo.getItemCount(); i++)
            if (defaultServer != null && m_combo.getItemAt(i).getName().equals(defaultServer.getName()))
                m_combo.setSelectedIndex(i);
    }

    public void addNewButtonListener(ActionListener l) { m_new.addActionListener(l); }

    public void addServer(BatchServerInfo b)
    {
        m_combo.addItem(b);
        m_combo.setSelectedItem(b);
    }

    public void setSelectedServer(String name)
    {
        for (int i = 0; i < m_combo.getItemCount(); i++)
            if (m_combo.getItemAt(i).getName().equals(name))
                m_combo.setSelectedIndex(i);
    }

    public BatchServerInfo getSelectedServer() { return (BatchServerInfo) m_combo.getSelectedItem(); }

    public boolean validateData()
    {
        if (getSelectedServer() == null)
            return refuse("Select a batch server.");
        return true;
    }
}
