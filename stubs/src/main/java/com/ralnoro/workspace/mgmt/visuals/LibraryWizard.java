// Stand-in for the vendor's New Library wizard: pages for name, engine, options, servers and folder; Finish writes the new library.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LibraryWizard extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Engines offered; those after BASE_ENGINES are DBMS engines (LIBNAME to a database). */
    public static final String[] ENGINES = {"BASE", "V9", "SPDE", "ORACLE", "DB2", "ODBC", "TERADATA", "REMOTE"};
    protected static final int BASE_ENGINES = 3;

    protected Frame m_owner;
    protected String m_reposID;
    protected String m_title;
    protected MdObjectStore m_store;
    protected SASLibrary m_newLibrary;
    protected Library m_model;
    protected boolean m_finished;

    protected GeneralPropertyView m_generalPage;
    protected JComboBox m_engine = new JComboBox(ENGINES);
    protected LibraryPropertyView m_optionsPage;
    protected DBMSLibnamePropertyView m_dbmsPage;
    protected AssignLibraryView m_assignPage;
    /** the metadata folder the library is put in */
    protected InformationServicesSelectorPanel m_locationPage = new InformationServicesSelectorPanel("/", null, null, true);

    protected List m_pages = new ArrayList();
    protected int m_page;
    protected JPanel m_cards = new JPanel(new CardLayout());
    protected JLabel m_heading = new JLabel();
    protected JButton m_back = new JButton("< Back");
    protected JButton m_next = new JButton("Next >");
    protected JButton m_finish = new JButton("Finish");
    protected JButton m_cancel = new JButton("Cancel");

    /**
     * @param owner the owning frame
     * @param reposID the FQID of the repository the library is created in
     * @param title the wizard title
     * @param store the store the new objects are made in (the caller disposes it)
     */
    public LibraryWizard(Frame owner, String reposID, String title, MdObjectStore store) throws RemoteException {
        super(owner, title, true);
        m_owner = owner;
        m_reposID = reposID;
        m_title = title;
        m_store = store;
        String repos8 = reposID.substring(reposID.indexOf('.') + 1);
        try {
            m_newLibrary = (SASLibrary) Workspace.getMdFactory().createComplexMetadataObject(store, null,
                    "", "SASLibrary", repos8, null);
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        m_newLibrary.setEngine("BASE");
        m_newLibrary.setIsDBMSLibname(0);
        m_newLibrary.setIsPreassigned(0);
        m_newLibrary.setPublicType("Library");
        m_model = new Library(reposID, m_newLibrary, store);
        m_model.setParentComponent(owner);

        m_generalPage = new GeneralPropertyView(m_model, 0);
        com.ralnoro.workspace.WAPanel.exchange(m_generalPage, false);
        JPanel enginePage = new JPanel(new FlowLayout(FlowLayout.LEFT));
        enginePage.add(new JLabel("Engine:"));
        enginePage.add(m_engine);
        enginePage.setName("Engine");
        m_locationPage.setSelectionMode(InformationServicesSelectorPanel.DIRECTORIES_ONLY);
        m_locationPage.setRootFolderSelectable(false);
        m_locationPage.setName("Location");
        addPage(m_generalPage);
        addPage(enginePage);

        setLayout(new BorderLayout());
        m_heading.setText(title);
        add(m_heading, BorderLayout.NORTH);
        add(m_cards, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_back);
        buttons.add(m_next);
        buttons.add(m_finish);
        buttons.add(m_cancel);
        add(buttons, BorderLayout.SOUTH);
        m_back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                back();
            }
        });
        m_next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        m_finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        m_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        showPage(0);
        setSize(520, 380);
        setLocationRelativeTo(owner);
    }

    protected void addPage(java.awt.Component page) {
        m_pages.add(page);
        m_cards.add(page, String.valueOf(m_pages.size() - 1));
    }

    protected void showPage(int page) {
        m_page = page;
        ((CardLayout) m_cards.getLayout()).show(m_cards, String.valueOf(page));
        m_heading.setText(m_title + " - " + ((java.awt.Component) m_pages.get(page)).getName());
        m_back.setEnabled(page > 0);
        m_next.setEnabled(page < m_pages.size() - 1 || page == 1);
        m_finish.setEnabled(m_pages.size() > 2 && page == m_pages.size() - 1);
    }

    /** Leaves the current page if its data are valid; after the engine page the later pages are built. */
    public boolean next() {
        java.awt.Component c = (java.awt.Component) m_pages.get(m_page);
        if (c instanceof WAPropertyTab && !((WAPropertyTab) c).validateData()) {
            return false;
        }
        if (m_page == 1) {
            buildEnginePages();
        }
        if (m_page + 1 < m_pages.size()) {
            showPage(m_page + 1);
        }
        return true;
    }

    public void back() {
        if (m_page > 0) {
            showPage(m_page - 1);
        }
    }

    /** Sets the engine choice; used before leaving the engine page. */
    public void setEngine(String engine) {
        m_engine.setSelectedItem(engine);
    }

    protected void buildEnginePages() {
        try {
            String engine = (String) m_engine.getSelectedItem();
            boolean dbms = m_engine.getSelectedIndex() >= BASE_ENGINES;
            m_newLibrary.setEngine(engine);
            m_newLibrary.setIsDBMSLibname(dbms ? 1 : 0);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
            return;
        }
        while (m_pages.size() > 2) {
            m_cards.remove((java.awt.Component) m_pages.remove(m_pages.size() - 1));
        }
        m_optionsPage = new LibraryPropertyView(m_model, 0);
        addPage(m_optionsPage);
        m_dbmsPage = null;
        if (m_engine.getSelectedIndex() >= BASE_ENGINES) {
            m_dbmsPage = new DBMSLibnamePropertyView(m_model, 0);
            m_dbmsPage.setName("Database schema");
            addPage(m_dbmsPage);
        }
        m_assignPage = new AssignLibraryView(m_model, 0);
        addPage(m_assignPage);
        addPage(m_locationPage);
    }

    public GeneralPropertyView getGeneralPage() {
        return m_generalPage;
    }

    public LibraryPropertyView getOptionsPage() {
        return m_optionsPage;
    }

    public DBMSLibnamePropertyView getDBMSPage() {
        return m_dbmsPage;
    }

    public AssignLibraryView getAssignPage() {
        return m_assignPage;
    }

    /**
     * Writes the pages into the new library and the library to the server, then closes.
     *
     * @return true when the library was written
     */
    public boolean finish() {
        if (m_optionsPage == null) {
            return false;
        }
        for (int i = 0; i < m_pages.size(); i++) {
            Object page = m_pages.get(i);
            if (page instanceof WAPropertyTab && !com.ralnoro.workspace.WAPanel.exchange((WAPropertyTab) page, true)) {
                showPage(i);
                return false;
            }
        }
        try {
            List urls = m_locationPage.approve(false) ? m_locationPage.getReturnedInformation(true) : new ArrayList();
            MetadataInterface found = urls.isEmpty() ? null : OMIServer.getServer().getObjectByPath(new PathUrl((String) urls.get(0)));
            if (found == null) {
                showPage(m_pages.indexOf(m_locationPage));
                MessageUtil.displayMessage("Choose the folder that holds the library.", m_title, JOptionPane.WARNING_MESSAGE);
                return false;
            }
            Tree folder = (Tree) found.getRepositoryEntity();
            String name = m_newLibrary.getName();
            if (!Library.validateLibraryName(m_newLibrary.getId(), name, folder, m_newLibrary.getDeployedComponents())) {
                return false;
            }
            m_newLibrary.getTrees().clear();
            m_newLibrary.getTrees().add(folder);
            m_newLibrary.updateMetadataAll();
        } catch (MdException | ServiceException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(), m_title, JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
            return false;
        }
        m_finished = true;
        close();
        return true;
    }

    public boolean isFinished() {
        return m_finished;
    }

    public SASLibrary getNewLibrary() {
        return m_newLibrary;
    }

    protected void close() {
        dispose();
    }
}
