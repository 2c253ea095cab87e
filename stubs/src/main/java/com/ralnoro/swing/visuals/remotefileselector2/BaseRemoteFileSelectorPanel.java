// Stand-in for the vendor's remote file selector: a chooser panel over a tree of folders and files (the
// machine's own, or those of the file system view that a subclass gives).
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class BaseRemoteFileSelectorPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public static final int FILES_ONLY = JFileChooser.FILES_ONLY;
    public static final int DIRECTORIES_ONLY = JFileChooser.DIRECTORIES_ONLY;

    protected final JFileChooser m_chooser;
    protected boolean m_cancelled = true;

    protected BaseRemoteFileSelectorPanel(String initial, FileSystemView view)
    {
        super(new BorderLayout());
        m_chooser = new JFileChooser(initial, view);
        m_chooser.setControlButtonsAreShown(false);
        add(m_chooser, BorderLayout.CENTER);
    }

    public void setSelectionMode(int mode) { m_chooser.setFileSelectionMode(mode); }
    public void setMultiSelectionEnabled(boolean b) { m_chooser.setMultiSelectionEnabled(b); }
    public boolean isCancelled() { return m_cancelled; }
    public void setCancelled(boolean b) { m_cancelled = b; }

    /** The chosen paths. */
    public List<String> getSelectedPaths()
    {
        List<String> list = new ArrayList<String>();
        File[] many = m_chooser.getSelectedFiles();
        if (many != null && many.length > 0)
            for (File f : many)
                list.add(f.getPath());
        else if (m_chooser.getSelectedFile() != null)
            list.add(m_chooser.getSelectedFile().getPath());
        return list;
    }

    public void setSelectedPath(String path) { m_chooser.setSelectedFile(m_chooser.getFileSystemView().createFileObject(path)); }

    /**
     * Takes what is chosen as the chooser's own approve button does (a typed path or name, else the
     * selection); false when it names nothing that exists and such selections are not allowed.
     */
    public boolean approve(boolean allowNonExistent)
    {
        if (m_chooser.getUI() instanceof BasicFileChooserUI)
            ((BasicFileChooserUI) m_chooser.getUI()).getApproveSelectionAction()
                .actionPerformed(new ActionEvent(m_chooser, ActionEvent.ACTION_PERFORMED, JFileChooser.APPROVE_SELECTION));
        File f = m_chooser.getSelectedFile();
        return allowNonExistent || f == null || f.exists();
    }
}
