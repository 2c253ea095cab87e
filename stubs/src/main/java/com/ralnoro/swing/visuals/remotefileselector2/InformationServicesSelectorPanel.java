// Stand-in for the vendor's remote file selector: picks a folder of the metadata server (browsed from the root
// folder, or typed as a path such as "/Users/BI Demo"), read through the information services' OMIServer.
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel
{
    private static final long serialVersionUID = 1L;

    public InformationServicesSelectorPanel(String initial, Object userContext, Map fileTypes, boolean foldersOnly)
    {
        super(initial, new FolderView());
    }

    /** When false, the root folder is neither filled in as the choice nor approved. */
    public void setRootFolderSelectable(boolean b)
    {
        ((FolderView) m_chooser.getFileSystemView()).m_rootSelectable = b;
        if (!m_chooser.getFileSystemView().isFileSystem(m_chooser.getCurrentDirectory()) && m_chooser.getUI() instanceof BasicFileChooserUI)
            ((BasicFileChooserUI) m_chooser.getUI()).setFileName(null);
    }

    public boolean approve(boolean allowNonExistent)
    {
        return super.approve(allowNonExistent) && m_chooser.getFileSystemView().isFileSystem(m_chooser.getSelectedFile());
    }

    /** The chosen folders as SBIP URLs. */
    public List<String> getReturnedInformation(boolean asUrls)
    {
        List<String> list = new ArrayList<String>();
        for (String p : getSelectedPaths())
            list.add(asUrls ? "SBIP://METASERVER" + p.replace('\\', '/') + "(Folder)" : p);
        return list;
    }

    // ---- added for 011 bilineage

    public InformationServicesSelectorPanel(String initial, com.ralnoro.services.information.ServerInterface server,
                                            com.ralnoro.services.information.RepositoryInterface repository, Map fileTypes)
    {
        super(initial, new FolderView());
    }

    public void setShowDirectoriesOnly(boolean b)
    {
        setSelectionMode(b ? DIRECTORIES_ONLY : javax.swing.JFileChooser.FILES_AND_DIRECTORIES);
    }

    /** Shows a selector over the model in a dialog; returns the chosen paths (empty when cancelled). */
    public static List showDialog(java.awt.Frame frame, String title, boolean modal, int type, String initial,
                                  com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface model,
                                  boolean a, boolean b)
    {
        InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(initial, (Object) null, (Map) null, false);
        panel.setSelectionMode(type);
        new RemoteFileSelectorDialog(frame, title, modal, 2, panel).setVisible(true);
        return panel.isCancelled() ? new ArrayList() : panel.getSelectedPaths();
    }

    /** The metadata server's folders as a file system: a path names a folder below the root folder. */
    static class FolderView extends FileSystemView
    {
        boolean m_rootSelectable = true;

        /** The folder at the path, or null. */
        static Tree folder(String path)
        {
            try
            {
                MetadataInterface found = OMIServer.getServer().getObjectByPath(
                    new PathUrl("SBIP://METASERVER" + path.replace('\\', '/') + "(Folder)"));
                return found == null ? null : (Tree) found.getRepositoryEntity();
            }
            catch (Exception e)
            {
                return null;
            }
        }

        public File createFileObject(String path)
        {
            return new FolderFile(path.length() == 0 ? "/" : path);
        }

        public File createFileObject(File dir, String name)
        {
            return dir == null ? new FolderFile(name) : new FolderFile(new File(dir, name).getPath());
        }

        public File getChild(File parent, String name)
        {
            return createFileObject(parent, name);
        }

        public File[] getFiles(File dir, boolean useFileHiding)
        {
            List<File> files = new ArrayList<File>();
            Tree folder = folder(dir.getPath());
            try
            {
                if (folder != null)
                    for (Object sub : folder.getSubTrees())
                        files.add(new FolderFile(new File(dir, ((Tree) sub).getName()).getPath()));
            }
            catch (Exception e)
            {
                // an unreadable folder lists nothing
            }
            return files.toArray(new File[files.size()]);
        }

        public File getParentDirectory(File dir)
        {
            return dir == null || dir.getParent() == null ? null : new FolderFile(dir.getParent());
        }

        public File[] getRoots() { return new File[] { getDefaultDirectory() }; }
        public File getDefaultDirectory() { return new FolderFile("/"); }
        public File getHomeDirectory() { return getDefaultDirectory(); }
        public boolean isRoot(File f) { return f != null && f.getParent() == null; }
        /** A folder the chooser may fill in and approve: the root only while it is selectable. */
        public boolean isFileSystem(File f) { return m_rootSelectable || !isRoot(f); }
        public Boolean isTraversable(File f) { return Boolean.valueOf(f.isDirectory()); }
        public String getSystemDisplayName(File f) { return isRoot(f) ? "SAS Folders" : f.getName(); }
        public String getSystemTypeDescription(File f) { return "Folder"; }
        public javax.swing.Icon getSystemIcon(File f) { return javax.swing.UIManager.getIcon("FileView.directoryIcon"); }

        public File createNewFolder(File containingDir) throws IOException
        {
            throw new IOException("Folders are made in the Folders view.");
        }
    }

    /** A folder path of the metadata server; it exists while the server holds that folder. */
    static class FolderFile extends File
    {
        private static final long serialVersionUID = 1L;

        FolderFile(String path)
        {
            super(path);
        }

        public boolean exists() { return FolderView.folder(getPath()) != null; }
        public boolean isDirectory() { return exists(); }
        public boolean isFile() { return false; }
        public boolean canRead() { return exists(); }
        public File getParentFile() { return getParent() == null ? null : new FolderFile(getParent()); }
        public File getAbsoluteFile() { return this; }
        public File getCanonicalFile() { return this; }
    }
}
