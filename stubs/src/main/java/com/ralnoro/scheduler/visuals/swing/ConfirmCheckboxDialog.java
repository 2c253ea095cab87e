// Stand-in for the vendor's scheduler UI kit: a Yes/No question with a "keep asking" check box (1 Yes, 2 No).
package com.ralnoro.scheduler.visuals.swing;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmCheckboxDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;

    private final JCheckBox m_keep = new JCheckBox("Ask for each job", true);

    public ConfirmCheckboxDialog(Frame frame, String title, String message)
    {
        super(frame, title, true);
        JPanel p = new JPanel();
        p.add(new JLabel(message));
        p.add(m_keep);
        setMainPanel(p);
    }

    public void setStillConfirm(boolean b) { m_keep.setSelected(b); }
    public boolean stillConfirm() { return m_keep.isSelected(); }
}
