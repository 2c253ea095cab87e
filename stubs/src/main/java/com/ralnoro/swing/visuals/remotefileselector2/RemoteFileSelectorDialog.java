// Stand-in for the vendor's remote file selector: a dialog around a selector panel.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class RemoteFileSelectorDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    private boolean m_allowNonExistent = true;

    public RemoteFileSelectorDialog(Frame frame, String title, boolean modal, int options, final BaseRemoteFileSelectorPanel panel)
    {
        super(frame, title, modal);
        getContentPane().add(panel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            if (panel.approve(m_allowNonExistent))
            {
                panel.setCancelled(false);
                dispose();
            }
        });
        cancel.addActionListener(e -> { panel.setCancelled(true); dispose(); });
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
    }

    public void setAllowNonExistentSelections(boolean b) { m_allowNonExistent = b; }
}
