// Stand-in for the vendor's SAS log dialog: shows a LogListViewer with a Close button.
package com.ralnoro.workspace.visuals;

import com.ralnoro.editor.LogListViewer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SASLogDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    protected LogListViewer m_viewer;

    public SASLogDialog(Frame owner, String title, boolean modal, LogListViewer viewer) {
        super(owner, title, modal);
        m_viewer = viewer;
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(viewer, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(600, 400);
        setLocationRelativeTo(owner);
    }

    public LogListViewer getViewer() {
        return m_viewer;
    }
}
