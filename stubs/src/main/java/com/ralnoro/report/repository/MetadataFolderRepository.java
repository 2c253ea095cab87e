// Stand-in for the vendor's report repository over the metadata server: directories are the folder Trees
// below the BIP root folder ("SAS Folders"); entries are their member Transformations whose PublicType is
// Report (content: the XML in the report's Notes TextStore) or InformationMap.Relational/.OLAP.
package com.ralnoro.report.repository;

import com.ralnoro.iquery.metadata.business.InformationMapEntry;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMIHandle;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.text.SASFormat;
import com.ralnoro.workspace.Workspace;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MetadataFolderRepository implements Repository {

    public static final String ROOT_NAME = "SAS Folders";

    public String getName() {
        return ROOT_NAME;
    }

    public String getHomeDirectory() {
        return ROOT_NAME;
    }

    public DirectoryInterface getDirectory(String path) throws RepositoryException {
        String[] levels = path.replace('\\', '/').split("/");
        int start = 0;
        while (start < levels.length && levels[start].length() == 0) {
            start++;
        }
        // The path is below the root folder ("Shared Data/Reports"); a leading root name is skipped.
        if (start < levels.length && levels[start].equals(ROOT_NAME)) {
            start++;
        }
        try {
            Tree tree = rootFolder();
            for (int i = start; i < levels.length && tree != null; i++) {
                if (levels[i].length() == 0) {
                    continue;
                }
                Tree next = null;
                for (Object o : tree.getSubTrees()) {
                    if (((Tree) o).getName().equals(levels[i])) {
                        next = (Tree) o;
                        break;
                    }
                }
                tree = next;
            }
            if (tree == null) {
                throw new RepositoryNotFoundException("The directory " + path + " was not found.");
            }
            return new Directory(tree, tree == rootFolder() ? ROOT_NAME : tree.getName());
        } catch (RepositoryException e) {
            throw e;
        } catch (Exception e) {
            throw new RepositoryException("Content Mapping was unable to connect to host: " + e.getMessage(), e);
        }
    }

    private Tree m_root;

    /** The BIP root folder of the foundation repository. */
    private Tree rootFolder() throws Exception {
        if (m_root == null) {
            MdFactory factory = Workspace.getMdFactory();
            MdObjectStore store = factory.createObjectStore(null, "ReportRepository");
            List repositories = factory.getOMIUtil().getRepositories();
            for (Object r : repositories) {
                String id = ((CMetadata) r).getId();
                List found = factory.getOMIUtil().getMetadataObjectsSubset(store, id, "Tree", MdOMIHandle.OMI_XMLSELECT | MdOMIHandle.OMI_GET_METADATA,
                    "<XMLSELECT search=\"Tree[SoftwareComponents/*[@Name='BIP Service']]\"/>");
                if (!found.isEmpty()) {
                    m_root = (Tree) found.get(0);
                    break;
                }
            }
            if (m_root == null) {
                throw new RepositoryNotFoundException("The metadata server has no root folder.");
            }
        }
        return m_root;
    }

    private static String attr(Root o, String name) throws java.rmi.RemoteException {
        Object v = o.getAttrs().get(name);
        return v == null ? "" : v.toString();
    }

    /** The XML text in the object's Notes (its first TextStore). */
    static String notesText(Root o) throws Exception {
        List notes = o.getAssociation("Notes");
        if (notes.isEmpty()) {
            return "";
        }
        return attr((Root) notes.get(0), "StoredText");
    }

    static Date modifyDate(CMetadata o) throws java.rmi.RemoteException {
        try {
            return (Date) SASFormat.getInstance("DATETIME", Locale.US).parseObject(o.getMetadataUpdated());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static final Comparator BY_NAME = new Comparator() {
        public int compare(Object a, Object b) {
            String x = a instanceof DirectoryInterface ? ((DirectoryInterface) a).getName() : ((EntryInterface) a).getName();
            String y = b instanceof DirectoryInterface ? ((DirectoryInterface) b).getName() : ((EntryInterface) b).getName();
            return x.compareToIgnoreCase(y);
        }
    };

    private static class Directory implements DirectoryInterface {

        private final Tree m_tree;
        private final String m_name;

        Directory(Tree tree, String name) {
            m_tree = tree;
            m_name = name;
        }

        public String getName() {
            return m_name;
        }

        public List listDirs(String filter, SortOrder order) throws RepositoryException {
            List list = new ArrayList();
            try {
                for (Object o : m_tree.getSubTrees()) {
                    Tree t = (Tree) o;
                    if (filter == null || t.getName().matches(filter)) {
                        list.add(new Directory(t, t.getName()));
                    }
                }
            } catch (Exception e) {
                throw new RepositoryException(e.getMessage(), e);
            }
            sort(list, order);
            return list;
        }

        public List listFiles(String filter, SortOrder order) throws RepositoryException {
            List list = new ArrayList();
            try {
                for (Object o : m_tree.getMembers()) {
                    Root member = (Root) o;
                    String publicType = attr(member, "PublicType");
                    if (publicType.length() == 0) {
                        continue;
                    }
                    Entry e = new Entry(member, publicType, m_tree);
                    if (filter == null || e.getName().matches(filter)) {
                        list.add(e);
                    }
                }
            } catch (Exception e) {
                throw new RepositoryException(e.getMessage(), e);
            }
            sort(list, order);
            return list;
        }

        private static void sort(List list, SortOrder order) {
            Collections.sort(list, BY_NAME);
            if (order != null && !order.isAscending()) {
                Collections.reverse(list);
            }
        }
    }

    /** A report object as the repository lists it. */
    private static class ReportEntry extends MetadataObject implements OMRReportEntry {

        private final Root m_report;

        ReportEntry(Root report) {
            super(OMIServer.getServer(), report);
            m_report = report;
        }

        public String getReposId() {
            try {
                return m_report.getFQID();
            } catch (java.rmi.RemoteException e) {
                return null;
            }
        }

        public Date getModifyDate() {
            try {
                return modifyDate(m_report);
            } catch (java.rmi.RemoteException e) {
                return null;
            }
        }
    }

    private static class Entry implements EntryInterface {

        private final Root m_object;
        private final String m_publicType;
        private final Tree m_folder;

        Entry(Root object, String publicType, Tree folder) {
            m_object = object;
            m_publicType = publicType;
            m_folder = folder;
        }

        public String getName() {
            try {
                String name = m_object.getName();
                return m_publicType.equals("Report") && !name.endsWith(".srx") ? name + ".srx" : name;
            } catch (java.rmi.RemoteException e) {
                return "";
            }
        }

        public InputStream getInputStream() throws RepositoryException {
            try {
                return new ByteArrayInputStream(notesText(m_object).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new RepositoryException(e.getMessage(), e);
            }
        }

        public Object getMetadataObject() {
            if (m_publicType.startsWith("InformationMap")) {
                return new InformationMapEntry(OMIServer.getServer(), m_object, m_publicType, m_folder);
            }
            if (m_publicType.equals("Report")) {
                return new ReportEntry(m_object);
            }
            return new MetadataObject(OMIServer.getServer(), m_object);
        }

        public String toString() {
            return getName();
        }
    }
}
