/*
 * Builds a Swing panel for composing metadata requests, sending them over an IOMI connection and
 * showing the XML reply. The constructor gets the connection and builds every widget in
 * _initialize. Each _layout*Panel method then adds one tab, and _layoutWidgets places the tabbed
 * pane above input and output text areas that all tabs share. An execute button records the
 * request kind in m_method, parses any "Other" flag into m_fOther, and hands this panel and the
 * name of an on* method to OpRequestUI. That on* method ORs the checked flag values together,
 * calls the connection, and writes the formatted reply or an error into m_outText, which the save
 * button can write to a UTF-8 .xml file.
 */
package com.ralnoro.console.plugins.OMITool;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.WorkspaceUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.ClosedChannelException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import org.omg.CORBA.StringHolder;

/**
 * All six tabs share m_method, m_fOther and m_otherFlagInvalid, and share the input and output
 * areas. Each execute button therefore sets these fields just before it starts its request, and
 * the on* method reads them right away.
 */
public class MetadataPanel extends JPanel {
	private static final long serialVersionUID = 9200000001L;

	/**
	 * Key in the application defaults file that holds the folder of the last save.
	 * getCurrentDirectory reads it and setCurrentDirectory writes it.
	 */
	private static final String PROPERTY_KEY = "MetadataExport.DefaultLocation.path";
	/**
	 * Lower case on purpose: onSave and BrowseFilter compare it against lower-cased names, so both
	 * "a.xml" and "A.XML" count as XML files.
	 */
	private static final String XML_FILE_EXTENSION = ".xml";
	/**
	 * The OMI connection.
	 */
	protected IOMI m_omiConnection;
	
	/**
	 * List of repositories.
	 */
	protected List m_repositoryList;
	
	/**
	 * List of repository types.
	 */
	protected List m_typesList;
	
	/**
	 * Input text area.
	 */
	protected JTextArea m_inText;
	
	/**
	 * Output text area.
	 */
	protected JTextArea m_outText;
	
	/**
	 * The tabbed pane.
	 */
	protected JTabbedPane m_tabbedPane;
	
	/**
	 * Method performing now.
	 */
	protected String m_method;
	
	/**
	 * Other flag.
	 */
	protected int m_fOther;

	/**
	 * Set when the last "Other" flag text could not be parsed.
	 */
	private boolean m_otherFlagInvalid;
		
	/**
	 * The GetMetadataObjects panel combo boxes.
	 */
	protected JComboBox m_getObjectsRepositoryCombo,
							m_getObjectsTypeCombo,
							m_getObjectsNsCombo;
								
	/**
	 * The GetMetadataObjects panel Flags check boxes.
	 */
	protected Vector m_getObjectsFlags,
						m_getObjectsFlagsChecks;
    /**
     * When checked, the text of m_getObjectstxtOther is parsed into m_fOther and ORed into the
     * flags that onGetObjects sends.
     */
    protected JCheckBox m_getObjectsckbOther;
    /**
     * Starts as a disabled "0" on the control colour, and stays uneditable until
     * cGetObjectsOtherListener sees its check box selected.
     */
    protected JTextField m_getObjectstxtOther;
    
    /**
     * The GetMetadataObjects panel text fields.
     */
    protected JTextField m_getObjectsOptionsText;
        
	/**
	 * The GetMetadata panel combo boxes.
	 */
	protected JComboBox m_getNsCombo;
							
	/**
	 * The GetMetadata panel Flags check boxes.
	 */
	protected Vector m_getFlags,
						m_getFlagsChecks;
    /**
     * Plays the same role for the GetMetadata tab: while selected, onGet ORs m_fOther into its
     * flags.
     */
    protected JCheckBox m_getckbOther;
    /**
     * Parsed by getOtherFlagValue only when m_method is "GETMETADATA" and m_getckbOther is
     * checked.
     */
    protected JTextField m_gettxtOther;
    
    /**
     * The GetMetadata panel text fields.
     */
    protected JTextField m_getOptionsText;
        
	/**
	 * The AddMetadata panel combo boxes.
	 */
	protected JComboBox m_addRepositoryCombo,
							m_addNsCombo;
						
	/**
	 * The AddMetadata panel Flags check boxes.
	 */
	protected Vector m_addFlags,
					m_addFlagsChecks;
    /**
     * Plays the same role for the AddMetadata tab, read by onAdd.
     */
    protected JCheckBox m_addckbOther;
    /**
     * Parsed by getOtherFlagValue only when m_method is "ADDMETADATA".
     */
    protected JTextField m_addtxtOther;
    
    /**
     * The AddMetadata panel text fields.
     */
    protected JTextField m_addOptionsText;
			    
	/**
	 * The UpdateMetadata panel combo boxes.
	 */
	protected JComboBox m_updateNsCombo;
							
	/**
	 * The UpdateMetadata panel Flags check boxes.
	 */
	protected Vector m_updateFlags,
					m_updateFlagsChecks;
    /**
     * Plays the same role for the UpdateMetadata tab, read by onUpdate.
     */
    protected JCheckBox m_updateckbOther;
    /**
     * Parsed by getOtherFlagValue only when m_method is "UPDATEMETADATA".
     */
    protected JTextField m_updatetxtOther;
    
    /**
     * The UpdateMetadata panel text fields.
     */
    protected JTextField m_updateOptionsText;
        
	/**
	 * The DeleteMetadata panel combo boxes.
	 */
	protected JComboBox m_deleteNsCombo;
							
	/**
	 * The DeleteMetadata panel Flags check boxes.
	 */
	protected Vector m_deleteFlags,
						m_deleteFlagsChecks;
    /**
     * Plays the same role for the DeleteMetadata tab, read by onDelete.
     */
    protected JCheckBox m_deleteckbOther;
    /**
     * Parsed by getOtherFlagValue only when m_method is "DELETEMETADATA".
     */
    protected JTextField m_deletetxtOther;
    
    /**
     * The DeleteMetadata panel text fields.
     */
    protected JTextField m_deleteOptionsText;
	
    /**
     * Array of namespaces.
     */
    protected ArrayList m_namespaceArray;
    
    /**
     * The clear buttons.
     */
    protected JButton m_btnClearInput;
    /**
     * Besides emptying the output area, its listener disables m_btnSaveOutXML, so an empty result
     * cannot be saved.
     */
    protected JButton m_btnClearOutput;
    /**
     * The save button.
     */
    protected JButton m_btnSaveOutXML;
    
	/**
	 * The resource bundle for this class.
	 */
	protected static WAdminResource bundle = new WAdminResource(MetadataPanel.class);

	
	/**
	 * Constructor.
	 */
	public MetadataPanel(MdFactory m_Factory) {
		// Get the OMI connection handle
		try {
			// If this remote call fails, the exception goes to the workspace handler and
			// m_omiConnection keeps its default null. Any later request then ends in the catch
			// block of its on* method and shows error text in the output area.
			m_omiConnection = m_Factory.getConnection().getCMRHandle();
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
		}
		
		// Set the look and feel
		try {
		   // Sets the look and feel for the whole application, not just this panel, and must run
		   // before _initialize so the widgets created there use it. If any of the four exceptions
		   // occurs it is ignored and the current look and feel stays.
		   UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		} catch (UnsupportedLookAndFeelException e) {
		}
		
		// Initialize
		_initialize();
	
		// Layout
		_layoutGetObjectsPanel();
		// Each _layout* call appends one tab, so this call order fixes the tab order: objects,
		// get, add, update, delete, then do-request. They read the combos and flag vectors that
		// _initialize created, so they must run after it, and only once, because each one appends
		// check boxes to its tab's vector.
		_layoutGetPanel();
		_layoutAddPanel();
		_layoutUpdatePanel();
		_layoutDeletePanel();
		_layoutDoRequestPanel();
		
		// Layout all of the other widgets
		_layoutWidgets();

		
	}

	/**
	 * Intialize.
	 */
	protected void _initialize() {
		// Create tabbed pane
		m_tabbedPane = new JTabbedPane();
		
		// Create input and output panels
		m_inText = new JTextArea();
		// The output area is only filled by the on* methods and emptied by the clear-output
		// button.
		m_outText = new JTextArea();
		// Read-only, so the text that onSave writes is always the last reply or message produced
		// here.
		m_outText.setEditable(false);

		// Get the list of repositories
		m_repositoryList = null;
		try {
			// On MdException the stack trace is printed and m_repositoryList stays null. A null
			// list gives empty repository combos below, and it makes onGetObjects and onAdd send a
			// null repository ID.
			m_repositoryList = Workspace.getMdFactory().getOMIUtil().getRepositories();
		} catch (MdException exc) {
			exc.printStackTrace();
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
		}
		
		// Create GetMetadataObjects panel combo boxes
		if (m_repositoryList != null) {
			// The combo holds the list elements themselves, and onGetObjects casts the selected
			// item to CMetadata, so the list is expected to contain CMetadata objects.
			m_getObjectsRepositoryCombo = new JComboBox(m_repositoryList.toArray());
		} else {
			// With no repository list the combo is left empty; the on* methods skip reading it
			// because they test m_repositoryList first.
			m_getObjectsRepositoryCombo = new JComboBox();
		}
		// Get the list of repositories types
		m_typesList = null;
        // Leaves m_typesList null if the types call fails or returns no types. Otherwise it points
        // at the list that getTypes filled.
        populateTypes();
        if (m_typesList != null) {
            // Two extra names are appended at the end, and the sort then moves them into
            // alphabetical place. Collections.sort needs mutually comparable elements, which holds
            // if getTypes returns strings like these.
            m_typesList.add(m_typesList.size(), "Repository");
            m_typesList.add(m_typesList.size(), "RepositoryBase");
            Collections.sort(m_typesList);
        }
        // Whatever is selected here is sent as the type argument by onGetObjects through
        // toString().
        if (m_typesList!= null) {
            m_getObjectsTypeCombo = new JComboBox(m_typesList.toArray());
        } else {
            m_getObjectsTypeCombo = new JComboBox();
        }
		
		// One namespace list feeds all five namespace combos. toArray gives each combo its own
		// array and model, so choosing a namespace on one tab does not change the others.
		m_namespaceArray = new ArrayList(2);
		
		// The first entry added becomes the initially selected namespace in every combo.
		m_namespaceArray.add("SAS");
		m_namespaceArray.add("REPOS");
		
		// onGetObjects sends the selected namespace as text through toString().
		m_getObjectsNsCombo = new JComboBox(m_namespaceArray.toArray());
		
		// Filled with FlagCheckBox objects by _layoutGetObjectsPanel, in the same order as
		// m_getObjectsFlags. It stays empty until that layout method runs.
		m_getObjectsFlagsChecks = new Vector();
		m_getObjectsFlags = new Vector();
	    // Each Pair joins a display name with a single-bit value, and onGetObjects ORs the values
	    // of the checked boxes. For example, checking 256 and 16 sends 256 | 16 = 272.
	    m_getObjectsFlags.addElement(new Pair("OMI_DEPENDENCY_USES", 8192));
	    m_getObjectsFlags.addElement(new Pair("OMI_DEPENDENCY_USED_BY", 16384));
	    m_getObjectsFlags.addElement(new Pair("OMI_GET_METADATA", 256));
	    m_getObjectsFlags.addElement(new Pair("OMI_INCLUDE_SUBTYPES", 16));
	    m_getObjectsFlags.addElement(new Pair("OMI_MATCH_CASE", 512));
	    m_getObjectsFlags.addElement(new Pair("OMI_XMLSELECT ", 128));

		// Other
		String other = bundle.getString("MetadataPanel.Other.txt");
		
	    // The check-box label and its mnemonic both come from the same bundle string that
	    // MnemonicModel applies on the next line.
	    m_getObjectsckbOther = new JCheckBox(bundle.getString("MetadataPanel.Other.txt"));
		MnemonicModel.setButtonTextAndMnemonic(m_getObjectsckbOther, other);
	    // The listener only toggles the companion text field; the flag value itself is read later,
	    // when the execute button is pressed.
	    m_getObjectsckbOther.addActionListener(new cGetObjectsOtherListener());
	    // Zero margins drop the button's default padding around the box.
	    m_getObjectsckbOther.setMargin( new Insets( 0, 0, 0, 0 ) );

	    // Ten columns wide, pre-filled with "0" so parsing succeeds even if the user checks Other
	    // without typing anything.
	    m_getObjectstxtOther = new JTextField(10);
	    m_getObjectstxtOther.setText("0");
	    m_getObjectstxtOther.setEnabled(false);
	    // The control colour makes the disabled field look inactive; the listener switches to
	    // SystemColor.text when it enables the field.
	    m_getObjectstxtOther.setBackground(SystemColor.control);
	    
	    // Options
	    m_getObjectsOptionsText = new JTextField("", 12);
		
		// Create GetMetadata panel combo boxes
		m_getNsCombo = new JComboBox(m_namespaceArray.toArray());

	    // Filled by _layoutGetPanel, parallel to m_getFlags, and read by onGet.
	    m_getFlagsChecks = new Vector();
	    m_getFlags = new Vector();
	    // The GetMetadata flag choices. As an example of combining, checking the values 1 and 2048
	    // gives onGet a flag word of 2049.
	    m_getFlags.addElement(new Pair("OMI_ALL", 1));
	    m_getFlags.addElement(new Pair("OMI_ALL_SIMPLE", 8));
	    m_getFlags.addElement(new Pair("OMI_DEPENDENCY_USED_BY", 16384));
	    m_getFlags.addElement(new Pair("OMI_INCLUDE_SUBTYPES", 16));
	    m_getFlags.addElement(new Pair("OMI_LOCK", 32768));
	    m_getFlags.addElement(new Pair("OMI_NO_FORMAT", 67108864));
	    m_getFlags.addElement(new Pair("OMI_SUCCINCT", 2048));
	    m_getFlags.addElement(new Pair("OMI_TEMPLATE", 4));
	    
	    // Reuses the same bundle text as the other tabs, so every Other box reads alike.
	    m_getckbOther = new JCheckBox(other);

	    MnemonicModel.setButtonTextAndMnemonic(m_getckbOther, other);
	    m_getckbOther.addActionListener(new cGetOtherListener());
	    m_getckbOther.setMargin( new Insets( 0, 0, 0, 0 ) );

	    m_gettxtOther = new JTextField(10);
	    m_gettxtOther.setText("0");
	    m_gettxtOther.setEnabled(false);
	    m_gettxtOther.setBackground(SystemColor.control);
	    
	    // Options
	    m_getOptionsText = new JTextField("", 12);
		
	    // Create AddMetadata panel combo boxes
		if (m_repositoryList != null) {
			// A separate combo from the GetMetadataObjects one, built from the same list, so each
			// tab keeps its own repository selection.
			m_addRepositoryCombo = new JComboBox(m_repositoryList.toArray());
		} else {
			m_addRepositoryCombo = new JComboBox();
		}
		m_addNsCombo = new JComboBox(m_namespaceArray.toArray());
		
	    // Filled by _layoutAddPanel and read by onAdd.
	    m_addFlagsChecks = new Vector();
	    m_addFlags = new Vector();
	    // Only two flags are offered here, so the flag column on this tab has two rows.
	    m_addFlags.addElement(new Pair("OMI_TRUSTED_CLIENT", 268435456));
	    m_addFlags.addElement(new Pair("OMI_CLIENT_ID", 8388608));
	    
	    m_addckbOther = new JCheckBox(other);

	    MnemonicModel.setButtonTextAndMnemonic(m_addckbOther, other);
	    m_addckbOther.addActionListener(new cAddOtherListener());
	    m_addckbOther.setMargin( new Insets( 0, 0, 0, 0 ) );

	    m_addtxtOther = new JTextField(10);
	    m_addtxtOther.setText("0");
	    m_addtxtOther.setEnabled(false);
	    m_addtxtOther.setBackground(SystemColor.control);
	    
	    // Options
	    m_addOptionsText = new JTextField("", 12);
		
	    // Create UpdateMetadata panel combo boxes
		m_updateNsCombo = new JComboBox(m_namespaceArray.toArray());
		
	    // Filled by _layoutUpdatePanel and read by onUpdate.
	    m_updateFlagsChecks = new Vector();
	    m_updateFlags = new Vector();
	    // A value may appear on several tabs, such as 268435456 here and on the add and delete
	    // tabs. Each tab keeps its own Pair and check box, so the tabs do not share check state.
	    m_updateFlags.addElement(new Pair("OMI_IGNORE_NOTFOUND", 134217728));
	    m_updateFlags.addElement(new Pair("OMI_RETURN_LIST", 1024));
	    m_updateFlags.addElement(new Pair("OMI_TRUSTED_CLIENT", 268435456));
	    m_updateFlags.addElement(new Pair("OMI_UNLOCK", 131072));
	    m_updateFlags.addElement(new Pair("OMI_UNLOCK_FORCE", 262144));
	    
	    m_updateckbOther = new JCheckBox(other);

	    MnemonicModel.setButtonTextAndMnemonic(m_updateckbOther, other);
	    m_updateckbOther.addActionListener(new cUpdateOtherListener());
	    m_updateckbOther.setMargin( new Insets( 0, 0, 0, 0 ) );

	    m_updatetxtOther = new JTextField(10);
	    m_updatetxtOther.setText("0");
	    m_updatetxtOther.setEnabled(false);
	    m_updatetxtOther.setBackground(SystemColor.control);
	    
	    // Options
	    m_updateOptionsText = new JTextField("", 12);
		
		// Create DeleteMetadata panel combo boxes
		m_deleteNsCombo = new JComboBox(m_namespaceArray.toArray());
		
	    // Filled by _layoutDeletePanel and read by onDelete.
	    m_deleteFlagsChecks = new Vector();
	    m_deleteFlags = new Vector();
	    // The DeleteMetadata flag choices; the checked ones are ORed together, for example 32 |
	    // 1024 = 1056.
	    m_deleteFlags.addElement(new Pair("OMI_DELETE", 32));
	    m_deleteFlags.addElement(new Pair("OMI_IGNORE_NOTFOUND", 134217728));
	    m_deleteFlags.addElement(new Pair("OMI_REINIT", 2097152));
	    m_deleteFlags.addElement(new Pair("OMI_RETURN_LIST", 1024));
	    m_deleteFlags.addElement(new Pair("OMI_TEMPLATE", 4));
	    m_deleteFlags.addElement(new Pair("OMI_TRUSTED_CLIENT", 268435456));
	    
	    m_deleteckbOther = new JCheckBox(other);

	    MnemonicModel.setButtonTextAndMnemonic(m_deleteckbOther, other);
	    m_deleteckbOther.addActionListener(new cDeleteOtherListener());
	    m_deleteckbOther.setMargin( new Insets( 0, 0, 0, 0 ) );

	    m_deletetxtOther = new JTextField(10);
	    m_deletetxtOther.setText("0");
	    m_deletetxtOther.setEnabled(false);
	    m_deletetxtOther.setBackground(SystemColor.control);
	    
	    // Options
	    m_deleteOptionsText = new JTextField("", 12);
		
	    // Clear buttons
	    m_btnClearInput = new JButton(bundle.getString("MetadataPanel.InputClear.txt"));
	    // MnemonicModel sets the button text and mnemonic from the bundle string, as it does for
	    // every labelled control in this panel.
	    MnemonicModel.setButtonTextAndMnemonic(m_btnClearInput, bundle.getString("MetadataPanel.InputClear.txt"));
	    m_btnClearInput.addActionListener(new cClearActionListener1());
	    
	    m_btnClearOutput = new JButton(bundle.getString("MetadataPanel.OutputClear.txt"));
	    MnemonicModel.setButtonTextAndMnemonic(m_btnClearOutput, bundle.getString("MetadataPanel.OutputClear.txt"));
	    // The clear-output listener also disables saving; see cClearActionListener2.
	    m_btnClearOutput.addActionListener(new cClearActionListener2());
	    
	    m_btnSaveOutXML = new JButton(bundle.getString("MetadataPanel.OutputSave.txt"));
	    MnemonicModel.setButtonTextAndMnemonic(m_btnSaveOutXML, bundle.getString("MetadataPanel.OutputSave.txt"));
	    // Saving always writes the current text of m_outText, whatever produced it.
	    m_btnSaveOutXML.addActionListener(new cSaveActionListener2());
	    // The output area was just created, so this is empty and saving starts disabled. Each on*
	    // method that gets a reply back enables it again.
	    if (m_outText.getText() == null || m_outText.getText().equalsIgnoreCase("")) {
	    	m_btnSaveOutXML.setEnabled(false);
	    }
		
	}
	
	/**
	 * Layout the other widgets on the panel.
	 */
	protected void _layoutWidgets() {
		// Lay out the panel containing the tabbed pane
		Container panel = this;
		// The panel itself uses one GridBagLayout: the tabbed pane in row 0, then the input label
		// and area in rows 1 and 2, then the output label and area in rows 3 and 4.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		// REMAINDER with HORIZONTAL fill lets the tabbed pane span the row and stretch sideways,
		// but its height stays at its preferred size.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 12, 5, 12);
		gbl.setConstraints(m_tabbedPane, gbc);
		panel.add(m_tabbedPane);
		
		JLabel inLabel = new JLabel(bundle.getString("MetadataPanel.InputXML.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 12, 6, 12);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(inLabel, gbc);
		panel.add(inLabel);
		// The label's mnemonic moves focus to m_inText because of the setLabelFor on the next
		// line.
		MnemonicModel.setLabelTextAndMnemonic(inLabel, bundle.getString("MetadataPanel.InputXML.txt"));
		inLabel.setLabelFor(m_inText);

		// Scroll bars appear only when the XML outgrows the view.
		JScrollPane scroll = new JScrollPane( m_inText,
				   JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		// The input and output scroll panes both have weighty 1.0, so they split any extra
		// vertical space equally.
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 12, 12, 12);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(scroll, gbc);
		panel.add(scroll);

		// Add clear button
		panel.add(m_btnClearInput, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
		          GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
		          new Insets(5, 0, 0, 5), 0, 0));

		
		JLabel outLabel = new JLabel(bundle.getString("MetadataPanel.OutputXML.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = new Insets(0, 12, 6, 12);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(outLabel, gbc);
		panel.add(outLabel);
		// As for the input label, the mnemonic focuses the read-only output area so its text can
		// be selected and copied.
		MnemonicModel.setLabelTextAndMnemonic(outLabel, bundle.getString("MetadataPanel.OutputXML.txt"));
		outLabel.setLabelFor(m_outText);

		scroll = new JScrollPane( m_outText,
				   JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 12, 12, 12);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(scroll, gbc);
		panel.add(scroll);
		// GridBagLayout sets the size again on each layout pass from the constraints above.
		scroll.setSize(new Dimension(40, 30));
		
		// Add clear button
		panel.add(m_btnClearOutput, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
		          GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
		          new Insets(5, 0, 0, 5), 0, 0));
		
		//Add save output button
		panel.add(m_btnSaveOutXML, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
			    GridBagConstraints.CENTER, GridBagConstraints.NONE,
			    new Insets(5, 0, 0, 5), 0, 0));
	}
	
	/**
	 * Lay out the GetMetadataObjects panel.
	 */
	protected void _layoutGetObjectsPanel() {
		// Lay out the the panel
		Container panel = new JPanel();
		// Each tab builds its own GridBagLayout panel; the layout object is used only for this
		// tab.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		
		// Add type
		JLabel typeLabel = new JLabel(bundle.getString("MetadataPanel.TypeLabel.txt"));
		// Row 0 of this tab holds type, namespace, flags and the execute button; row 1 holds the
		// repository combo and the Other controls; rows 3 and 4 hold the options label and field.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 6);
		gbl.setConstraints(typeLabel, gbc);
		panel.add(typeLabel);
		MnemonicModel.setLabelTextAndMnemonic(typeLabel, bundle.getString("MetadataPanel.TypeLabel.txt"));
		// Lets the label's mnemonic move focus to the type combo.
		typeLabel.setLabelFor(m_getObjectsTypeCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 6);
		gbl.setConstraints(m_getObjectsTypeCombo, gbc);
		panel.add(m_getObjectsTypeCombo);
		
		// Namespace label and combo box
		JLabel nsLabel = new JLabel(bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 6, 12, 6);
		gbl.setConstraints(nsLabel, gbc);
		panel.add(nsLabel);
		MnemonicModel.setLabelTextAndMnemonic(nsLabel, bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		nsLabel.setLabelFor(m_getObjectsNsCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 6);
		gbl.setConstraints(m_getObjectsNsCombo, gbc);
		panel.add(m_getObjectsNsCombo);
		
		// Flags label and combo box
		JLabel flagsLabel = new JLabel(bundle.getString("MetadataPanel.FlagsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 6, 12, 6);
		gbl.setConstraints(flagsLabel, gbc);
		panel.add(flagsLabel);
		
		// Add flags...
		FlagCheckBox check;
		JPanel flagsCombo = new JPanel();
		// A one-column grid with one row per flag stacks the check boxes vertically.
		flagsCombo.setLayout(new GridLayout(m_getObjectsFlags.size(), 1, 0, 0));
		// Each box is appended to m_getObjectsFlagsChecks in the same order as the Pairs, and
		// onGetObjects reads the flag values from this vector. Running this method twice would
		// append a second set of boxes.
		for (int index = 0; index < m_getObjectsFlags.size(); index++) {
			check = new FlagCheckBox((Pair)m_getObjectsFlags.elementAt(index));
			// Every flag starts cleared, so the first request sends 0 unless the user checks
			// something.
			check.setSelected(false);
			flagsCombo.add(check);
			m_getObjectsFlagsChecks.addElement(check);
		}
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 6, 0, 12);
		gbl.setConstraints(flagsCombo, gbc);
		panel.add(flagsCombo);
		MnemonicModel.setLabelTextAndMnemonic(flagsLabel, bundle.getString("MetadataPanel.FlagsLabel.txt"));
		// The label points at the first flag box. This needs at least one flag in
		// m_getObjectsFlags, or elementAt(0) throws ArrayIndexOutOfBoundsException.
		flagsLabel.setLabelFor((FlagCheckBox)m_getObjectsFlagsChecks.elementAt(0));

		// Repository label
		JLabel reposLabel = new JLabel(bundle.getString("MetadataPanel.RepositoryLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(reposLabel, gbc);
		panel.add(reposLabel);
		MnemonicModel.setLabelTextAndMnemonic(reposLabel, bundle.getString("MetadataPanel.RepositoryLabel.txt"));
		reposLabel.setLabelFor(m_getObjectsRepositoryCombo);

		// Add repository combo box
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		// REMAINDER with weightx 1.0 lets the repository combo take the rest of row 1 and absorb
		// extra width.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(m_getObjectsRepositoryCombo, gbc);
		panel.add(m_getObjectsRepositoryCombo);
		
		// The Other box sits in column 5 under the flag stack, and its text field sits in column
		// 6.
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
	    gbc.insets = new Insets(0, 8, 12, 6); 
		gbl.setConstraints(m_getObjectsckbOther, gbc);
	    panel.add(m_getObjectsckbOther);

		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 1;
	    gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0, 0, 12, 12); 
		gbl.setConstraints(m_getObjectstxtOther, gbc);
	    panel.add(m_getObjectstxtOther);

		// Options label
		JLabel optionsLabel = new JLabel(bundle.getString("MetadataPanel.OptionsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		// -1 is GridBagConstraints.RELATIVE, which makes the label the next-to-last cell in its
		// row.
		gbc.gridwidth = -1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 12, 6, 12);
		gbl.setConstraints(optionsLabel, gbc);
		panel.add(optionsLabel);
		MnemonicModel.setLabelTextAndMnemonic(optionsLabel, bundle.getString("MetadataPanel.OptionsLabel.txt"));
		optionsLabel.setLabelFor(m_getObjectsOptionsText);

		// Options text field
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 4;
	    // The options field spans the full row and stretches horizontally; its text is passed
	    // unchanged as the options argument.
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 12, 12, 12);
	    gbl.setConstraints(m_getObjectsOptionsText, gbc);
		panel.add(m_getObjectsOptionsText);
	
		// Add the execute button
		JButton getObjectsButton = new JButton(bundle.getString("MetadataPanel.ExecuteButton.txt"));
		MnemonicModel.setButtonTextAndMnemonic(getObjectsButton, bundle.getString("MetadataPanel.ExecuteButton.txt"));
		// The handler sets m_method first because getOtherFlagValue picks which text field to
		// parse by m_method. After a bad value it returns, so no request is sent and the dialog
		// from getOtherFlagValue is all the user sees.
		getObjectsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				m_method = "GETMETADATAOBJECTS";
				if (m_getObjectsckbOther.isSelected()) {
					getOtherFlagValue();
					if (m_otherFlagInvalid) {
						return;
					}
				} 
				// The request runs through OpRequestUI, parented to the frame that holds this
				// panel, with the bundle's executing message.
				OpRequestUI m_OpRequestUI = new OpRequestUI(WorkspaceUtil.getParentFrame(MetadataPanel.this),bundle.getString("MetadataPanel.Executing.txt") );
				m_OpRequestUI.setDelayBeforeProgressCancelDialog(10);
				// The target method is named by a string, so the compiler does not check it.
				// Renaming onGetObjects means changing this literal too.
				m_OpRequestUI.exec(MetadataPanel.this, "onGetObjects" );
			}
		});
		gbc = new GridBagConstraints();
		// The execute button sits in column 6 of row 0, to the right of the flag stack.
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 6);
		gbl.setConstraints(getObjectsButton, gbc);
		panel.add(getObjectsButton);
		
		// Add the filler at the bottom, so all the focus goes to the upper
		// left corner of the page
		JPanel eaterPanel = new JPanel();
		gbc = new GridBagConstraints();
		// With weightx and weighty 1.0 and REMAINDER in both directions, the filler takes all
		// leftover space, which keeps the real controls packed at the top left.
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbl.setConstraints(eaterPanel, gbc);
		panel.add(eaterPanel);

		
		// Add to the tabbed pane
		m_tabbedPane.addTab(bundle.getString("MetadataPanel.ObjectsTab.txt"), panel);
	}
	
	/**
	 * Lay out the GetMetadata panel.
	 */
	protected void _layoutGetPanel() {
		// Lay out the the panel
		Container panel = new JPanel();
		// The GetMetadata tab has no repository combo; the request is described entirely by the
		// XML in the input area.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		
		// Namespace label and combo box
		JLabel nsLabel = new JLabel(bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(nsLabel, gbc);
		panel.add(nsLabel);
		MnemonicModel.setLabelTextAndMnemonic(nsLabel, bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		nsLabel.setLabelFor(m_getNsCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(m_getNsCombo, gbc);
		panel.add(m_getNsCombo);
		
		// Flags label and combo box
		JLabel flagsLabel = new JLabel(bundle.getString("MetadataPanel.FlagsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(flagsLabel, gbc);
		panel.add(flagsLabel);
		
		// Add flags panel
		FlagCheckBox check;
		JPanel flagsCombo = new JPanel();
		// One row per flag; onGet reads the boxes through m_getFlagsChecks in this order.
		flagsCombo.setLayout(new GridLayout(m_getFlags.size(), 1, 0, 0));
		// The boxes keep their default unselected state, and each one is appended to
		// m_getFlagsChecks.
		for (int index = 0; index < m_getFlags.size(); index++) {
			check = new FlagCheckBox((Pair)m_getFlags.elementAt(index));
			flagsCombo.add(check);
			m_getFlagsChecks.addElement(check);
		}
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 0, 12);
		gbl.setConstraints(flagsCombo, gbc);
		panel.add(flagsCombo);
		MnemonicModel.setLabelTextAndMnemonic(flagsLabel, bundle.getString("MetadataPanel.FlagsLabel.txt"));
		// Needs m_getFlags to be non-empty, as elementAt(0) requires a first box.
		flagsLabel.setLabelFor((FlagCheckBox)m_getFlagsChecks.elementAt(0));

		// The Other box goes in row 1 under the flag column, with its text field to the right in
		// column 4.
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
	    gbc.insets = new Insets(0, 2, 12, 6); 
		gbl.setConstraints(m_getckbOther, gbc);
	    panel.add(m_getckbOther);

		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
	    gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0, 0, 12, 12); 
		gbl.setConstraints(m_gettxtOther, gbc);
	    panel.add(m_gettxtOther);

		
		// Options label
		JLabel optionsLabel = new JLabel(bundle.getString("MetadataPanel.OptionsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// RELATIVE, as on the objects tab, so the label is the next-to-last cell in row 2.
		gbc.gridwidth = -1;
		gbc.insets = new Insets(0, 12, 6, 12);
		gbl.setConstraints(optionsLabel, gbc);
		panel.add(optionsLabel);
		MnemonicModel.setLabelTextAndMnemonic(optionsLabel, bundle.getString("MetadataPanel.OptionsLabel.txt"));
		optionsLabel.setLabelFor(m_getOptionsText);

		// Options text field
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 12, 12, 12);
	    gbl.setConstraints(m_getOptionsText, gbc);
		panel.add(m_getOptionsText);

		// Add the execute button
		JButton getButton = new JButton(bundle.getString("MetadataPanel.ExecuteButton.txt"));
		MnemonicModel.setButtonTextAndMnemonic(getButton, bundle.getString("MetadataPanel.ExecuteButton.txt"));
		// getOtherFlagValue compares m_method with equalsIgnoreCase on the whole string, so
		// "GETMETADATA" never selects the GetMetadataObjects field.
		getButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				m_method = "GETMETADATA";
				if (m_getckbOther.isSelected()) {
					getOtherFlagValue();
					if (m_otherFlagInvalid) {
						return;
					}
				} 
				OpRequestUI m_OpRequestUI = new OpRequestUI(WorkspaceUtil.getParentFrame(MetadataPanel.this),bundle.getString("MetadataPanel.Executing.txt") );
				m_OpRequestUI.setDelayBeforeProgressCancelDialog(10);
				// "onGet" must match the method name exactly, since it is given as a string.
				m_OpRequestUI.exec(MetadataPanel.this, "onGet" );
			}
		});
		gbc = new GridBagConstraints();
		// The execute button is in column 5 of row 0, right of the flag column.
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(getButton, gbc);
		panel.add(getButton);
	
		// Add the filler at the bottom, so all the focus goes to the upper
		// left corner of the page
		JPanel eaterPanel = new JPanel();
		gbc = new GridBagConstraints();
		// The filler starts in row 3 and takes the remaining space through weights and REMAINDER.
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbl.setConstraints(eaterPanel, gbc);
		panel.add(eaterPanel);
		
		// Add to the tabbed pane
		m_tabbedPane.addTab(bundle.getString("MetadataPanel.GetMetadataTab.txt"), panel);
	}
	
	/**
	 * Lay out the AddMetadata panel.
	 */
	protected void _layoutAddPanel() {
		// Lay out the the panel
		Container panel = new JPanel();
		// The AddMetadata tab combines the namespace, flags, Other value and a repository with the
		// XML in the input area.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		
		// Namespace label and combo box
		JLabel nsLabel = new JLabel(bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(nsLabel, gbc);
		panel.add(nsLabel);
		MnemonicModel.setLabelTextAndMnemonic(nsLabel, bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		nsLabel.setLabelFor(m_addNsCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(m_addNsCombo, gbc);
		panel.add(m_addNsCombo);
		
		// Flags label and combo box
		JLabel flagsLabel = new JLabel(bundle.getString("MetadataPanel.FlagsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(flagsLabel, gbc);
		panel.add(flagsLabel);
		
		// Add flags panel
		FlagCheckBox check;
		JPanel flagsCombo = new JPanel();
		// One row per add flag, two as built in _initialize.
		flagsCombo.setLayout(new GridLayout(m_addFlags.size(), 1, 0, 0));
		// onAdd later reads the boxes through m_addFlagsChecks.
		for (int index = 0; index < m_addFlags.size(); index++) {
			check = new FlagCheckBox((Pair)m_addFlags.elementAt(index));
			flagsCombo.add(check);
			m_addFlagsChecks.addElement(check);
		}
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 0, 12);
		gbl.setConstraints(flagsCombo, gbc);
		panel.add(flagsCombo);
		MnemonicModel.setLabelTextAndMnemonic(flagsLabel, bundle.getString("MetadataPanel.FlagsLabel.txt"));
		// Requires at least one entry in m_addFlags.
		flagsLabel.setLabelFor((FlagCheckBox)m_addFlagsChecks.elementAt(0));
		
		// Other box in row 1, column 3, with its text field in column 4.
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
	    gbc.insets = new Insets(0, 2, 12, 6); 
		gbl.setConstraints(m_addckbOther, gbc);
	    panel.add(m_addckbOther);

		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
	    gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0, 0, 12, 12); 
		gbl.setConstraints(m_addtxtOther, gbc);
	    panel.add(m_addtxtOther);
				
		// Repository label
		JLabel reposLabel = new JLabel(bundle.getString("MetadataPanel.RepositoryLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(reposLabel, gbc);
		panel.add(reposLabel);
		MnemonicModel.setLabelTextAndMnemonic(reposLabel, bundle.getString("MetadataPanel.RepositoryLabel.txt"));
		reposLabel.setLabelFor(m_addRepositoryCombo);

		// Add repository combo box
		gbc = new GridBagConstraints();
		// The repository combo is in row 2 and spans the rest of the row.
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(m_addRepositoryCombo, gbc);
		panel.add(m_addRepositoryCombo);
		
		// Options label
		JLabel optionsLabel = new JLabel(bundle.getString("MetadataPanel.OptionsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// RELATIVE, placing the options label as the next-to-last cell of row 3.
		gbc.gridwidth = -1;
		gbc.insets = new Insets(0, 12, 6, 12);
		gbl.setConstraints(optionsLabel, gbc);
		panel.add(optionsLabel);
		MnemonicModel.setLabelTextAndMnemonic(optionsLabel, bundle.getString("MetadataPanel.OptionsLabel.txt"));
		optionsLabel.setLabelFor(m_addOptionsText);

		// Options text field
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 4;
	    gbc.weightx = 1.0;
	    // The options field spans its row and stretches horizontally; weightx 1.0 gives it extra
	    // width.
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 12, 12, 12);
	    gbl.setConstraints(m_addOptionsText, gbc);
		panel.add(m_addOptionsText);
		
		// Add the execute button
		JButton addButton = new JButton(bundle.getString("MetadataPanel.ExecuteButton.txt"));
		MnemonicModel.setButtonTextAndMnemonic(addButton, bundle.getString("MetadataPanel.ExecuteButton.txt"));
		// Sets "ADDMETADATA" before parsing, so getOtherFlagValue reads m_addtxtOther. If the
		// value is bad it returns early and no request starts.
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				m_method = "ADDMETADATA";
				if (m_addckbOther.isSelected()) {
					getOtherFlagValue();
					if (m_otherFlagInvalid) {
						return;
					}
				} 
				OpRequestUI m_OpRequestUI = new OpRequestUI(WorkspaceUtil.getParentFrame(MetadataPanel.this),bundle.getString("MetadataPanel.Executing.txt") );
				m_OpRequestUI.setDelayBeforeProgressCancelDialog(10);
				// "onAdd" is resolved by name at run time, so it must stay in step with the method
				// name.
				m_OpRequestUI.exec(MetadataPanel.this, "onAdd" );
			}
		});
		gbc = new GridBagConstraints();
		// The execute button is in column 6 of row 0.
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(addButton, gbc);
		panel.add(addButton);
	
		// Add the filler at the bottom, so all the focus goes to the upper
		// left corner of the page
		JPanel eaterPanel = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		// The filler takes the leftover space below and to the right.
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbl.setConstraints(eaterPanel, gbc);
		panel.add(eaterPanel);
				
		// Add to the tabbed pane
		m_tabbedPane.addTab(bundle.getString("MetadataPanel.AddMetadataTab.txt"), panel);

	}
	
	/**
	 * Lay out the UpdateMetadata panel.
	 */
	protected void _layoutUpdatePanel() {
		// Lay out the the panel
		Container panel = new JPanel();
		// The UpdateMetadata tab has no repository combo; onUpdate sends the input XML with the
		// namespace, flags and options.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
				
		// Namespace label and combo box
		JLabel nsLabel = new JLabel(bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(nsLabel, gbc);
		panel.add(nsLabel);
		MnemonicModel.setLabelTextAndMnemonic(nsLabel, bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		nsLabel.setLabelFor(m_updateNsCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(m_updateNsCombo, gbc);
		panel.add(m_updateNsCombo);
		
		// Flags label and combo box
		JLabel flagsLabel = new JLabel(bundle.getString("MetadataPanel.FlagsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(flagsLabel, gbc);
		panel.add(flagsLabel);
		
		// Add flags panel
		FlagCheckBox check;
		JPanel flagsCombo = new JPanel();
		// One row per update flag.
		flagsCombo.setLayout(new GridLayout(m_updateFlags.size(), 1, 0, 0));
		// Boxes are appended to m_updateFlagsChecks, which onUpdate iterates.
		for (int index = 0; index < m_updateFlags.size(); index++) {
			check = new FlagCheckBox((Pair)m_updateFlags.elementAt(index));
			flagsCombo.add(check);
			m_updateFlagsChecks.addElement(check);
		}
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 0, 12);
		gbl.setConstraints(flagsCombo, gbc);
		panel.add(flagsCombo);
		MnemonicModel.setLabelTextAndMnemonic(flagsLabel, bundle.getString("MetadataPanel.FlagsLabel.txt"));
		// Requires m_updateFlags to be non-empty.
		flagsLabel.setLabelFor((FlagCheckBox)m_updateFlagsChecks.elementAt(0));
		
		// Other box in row 1, column 3; text field in column 4.
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
	    gbc.insets = new Insets(0, 2, 12, 6); 
		gbl.setConstraints(m_updateckbOther, gbc);
	    panel.add(m_updateckbOther);

		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
	    gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0, 0, 12, 12); 
		gbl.setConstraints(m_updatetxtOther, gbc);
	    panel.add(m_updatetxtOther);
		
		// Options label
		JLabel optionsLabel = new JLabel(bundle.getString("MetadataPanel.OptionsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// RELATIVE, as on the other tabs.
		gbc.gridwidth = -1;
		gbc.insets = new Insets(0, 12, 6, 12);
		gbl.setConstraints(optionsLabel, gbc);
		panel.add(optionsLabel);
		MnemonicModel.setLabelTextAndMnemonic(optionsLabel, bundle.getString("MetadataPanel.OptionsLabel.txt"));
		optionsLabel.setLabelFor(m_updateOptionsText);

		// Options text field
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    gbc.weightx = 1.0;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 12, 12, 12);
	    gbl.setConstraints(m_updateOptionsText, gbc);
		panel.add(m_updateOptionsText);

		// Add the execute button
		JButton updateButton = new JButton(bundle.getString("MetadataPanel.ExecuteButton.txt"));
		MnemonicModel.setButtonTextAndMnemonic(updateButton, bundle.getString("MetadataPanel.ExecuteButton.txt"));
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// "UPDATEMETADATA" selects m_updatetxtOther in getOtherFlagValue. An unparsable
				// value stops the handler here.
				m_method = "UPDATEMETADATA";
				if (m_updateckbOther.isSelected()) {
					getOtherFlagValue();
					if (m_otherFlagInvalid) {
						return;
					}
				} 
				OpRequestUI m_OpRequestUI = new OpRequestUI(WorkspaceUtil.getParentFrame(MetadataPanel.this),bundle.getString("MetadataPanel.Executing.txt") );
				m_OpRequestUI.setDelayBeforeProgressCancelDialog(10);
				// The string must match onUpdate exactly.
				m_OpRequestUI.exec(MetadataPanel.this, "onUpdate" );
			}
		});
		gbc = new GridBagConstraints();
		// Execute button in column 6 of row 0.
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(updateButton, gbc);
		panel.add(updateButton);
		
		// Add the filler at the bottom, so all the focus goes to the upper
		// left corner of the page
		JPanel eaterPanel = new JPanel();
		gbc = new GridBagConstraints();
		// The filler in row 3 soaks up the leftover space.
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbl.setConstraints(eaterPanel, gbc);
		panel.add(eaterPanel);
		
		// Add to the tabbed pane
		m_tabbedPane.addTab(bundle.getString("MetadataPanel.UpdateMetadataTab.txt"), panel);
		
	}

	/**
	 * Lay out the DeleteMetadata panel.
	 */
	protected void _layoutDeletePanel() {
		// Lay out the the panel
		Container panel = new JPanel();
		// The DeleteMetadata tab has the same controls as the update tab; its reply is a return
		// code rather than XML.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
				
		// Namespace label and combo box
		JLabel nsLabel = new JLabel(bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(nsLabel, gbc);
		panel.add(nsLabel);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(m_deleteNsCombo, gbc);
		panel.add(m_deleteNsCombo);
		// Setting the mnemonic after adding the combo makes no difference; only the label-to-combo
		// link matters for focus.
		MnemonicModel.setLabelTextAndMnemonic(nsLabel, bundle.getString("MetadataPanel.NameSpaceLabel.txt"));
		nsLabel.setLabelFor(m_deleteNsCombo);
		
		// Flags label and combo box
		JLabel flagsLabel = new JLabel(bundle.getString("MetadataPanel.FlagsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(flagsLabel, gbc);
		panel.add(flagsLabel);
		
		// Add flags panel
		FlagCheckBox check;
		JPanel flagsCombo = new JPanel();
		// One row per delete flag.
		flagsCombo.setLayout(new GridLayout(m_deleteFlags.size(), 1, 0, 0));
		// Boxes are appended to m_deleteFlagsChecks, which onDelete iterates.
		for (int index = 0; index < m_deleteFlags.size(); index++) {
			check = new FlagCheckBox((Pair)m_deleteFlags.elementAt(index));
			flagsCombo.add(check);
			m_deleteFlagsChecks.addElement(check);
		}
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 0, 12);
		gbl.setConstraints(flagsCombo, gbc);
		panel.add(flagsCombo);
		MnemonicModel.setLabelTextAndMnemonic(flagsLabel, bundle.getString("MetadataPanel.FlagsLabel.txt"));
		// Requires m_deleteFlags to be non-empty.
		flagsLabel.setLabelFor((FlagCheckBox)m_deleteFlagsChecks.elementAt(0));
		
		// Other box in row 1, column 3; text field in column 4.
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
	    gbc.insets = new Insets(0, 2, 12, 6); 
		gbl.setConstraints(m_deleteckbOther, gbc);
	    panel.add(m_deleteckbOther);

		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
	    gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0, 0, 12, 12); 
		gbl.setConstraints(m_deletetxtOther, gbc);
	    panel.add(m_deletetxtOther);
		
		// Options label
		JLabel optionsLabel = new JLabel(bundle.getString("MetadataPanel.OptionsLabel.txt"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// RELATIVE, as on the other tabs.
		gbc.gridwidth = -1;
		gbc.insets = new Insets(0, 12, 6, 12);
		gbl.setConstraints(optionsLabel, gbc);
		panel.add(optionsLabel);
		MnemonicModel.setLabelTextAndMnemonic(optionsLabel, bundle.getString("MetadataPanel.OptionsLabel.txt"));
		optionsLabel.setLabelFor(m_deleteOptionsText);

		// Options text field
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    gbc.weightx = 1.0;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 12, 12, 12);
	    gbl.setConstraints(m_deleteOptionsText, gbc);
		panel.add(m_deleteOptionsText);

		// Add the execute button
		JButton deleteButton = new JButton(bundle.getString("MetadataPanel.ExecuteButton.txt"));
		MnemonicModel.setButtonTextAndMnemonic(deleteButton, bundle.getString("MetadataPanel.ExecuteButton.txt"));
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// "DELETEMETADATA" selects m_deletetxtOther. A bad value shows the dialog and
				// stops here.
				m_method = "DELETEMETADATA";
				if (m_deleteckbOther.isSelected()) {
					getOtherFlagValue();
					if (m_otherFlagInvalid) {
						return;
					}
				} 
				OpRequestUI m_OpRequestUI = new OpRequestUI(WorkspaceUtil.getParentFrame(MetadataPanel.this),bundle.getString("MetadataPanel.Executing.txt") );
				m_OpRequestUI.setDelayBeforeProgressCancelDialog(10);
				// The string must match onDelete exactly.
				m_OpRequestUI.exec(MetadataPanel.this, "onDelete" );
			}
		});
		gbc = new GridBagConstraints();
		// Execute button in column 6 of row 0.
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 0, 12, 12);
		gbl.setConstraints(deleteButton, gbc);
		panel.add(deleteButton);		

		// Add the filler at the bottom, so all the focus goes to the upper
		// left corner of the page
		JPanel eaterPanel = new JPanel();
		gbc = new GridBagConstraints();
		// Filler for the leftover space.
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbl.setConstraints(eaterPanel, gbc);
		panel.add(eaterPanel);
		
		// Add to the tabbed pane
		m_tabbedPane.addTab(bundle.getString("MetadataPanel.DeleteMetadataTab.txt"), panel);
		
	}
	
	/**
	 * Lay out the DoRequest panel.
	 */
	protected void _layoutDoRequestPanel() {
		// Lay out the the panel
		Container panel = new JPanel();
		// The DoRequest tab has only an execute button; the whole request comes from the input
		// area.
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		
		// Add the execute button
		JButton doButton = new JButton(bundle.getString("MetadataPanel.ExecuteButton.txt"));
		MnemonicModel.setButtonTextAndMnemonic(doButton, bundle.getString("MetadataPanel.ExecuteButton.txt"));
		doButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// There is no Other check here. onDoRequest ignores m_fOther, so no flag parsing
				// is needed.
				m_method = "DOREQUEST";
				OpRequestUI m_OpRequestUI = new OpRequestUI(WorkspaceUtil.getParentFrame(MetadataPanel.this),bundle.getString("MetadataPanel.Executing.txt") );
				m_OpRequestUI.setDelayBeforeProgressCancelDialog(10);
				// The string must match onDoRequest exactly.
				m_OpRequestUI.exec(MetadataPanel.this, "onDoRequest" );
			}
		});
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 5, 5);
		gbl.setConstraints(doButton, gbc);
		panel.add(doButton);
		
		// Add to the tabbed pane
		m_tabbedPane.addTab(bundle.getString("MetadataPanel.DoRequestTab.txt"), panel);
		
	}
	
	/**
	 * Called when the execute button is pressed on the GetMetadataObjects
	 * tab.
	 */
	public void onGetObjects() {
		// Compute the flags
		int iFlags = 0;
		// ORs the values of the checked boxes into one word. With 8192 and 512 checked, iFlags
		// becomes 8192 | 512 = 8704.
		for (int index = 0; index < m_getObjectsFlagsChecks.size(); index++) {
			FlagCheckBox check = (FlagCheckBox)m_getObjectsFlagsChecks.elementAt(index);
			if (check.isSelected()) {
				iFlags = iFlags | check.getPair().getValue();
			}
		}
		
		// m_fOther was parsed by the button handler just before this ran. It is added only while
		// the box is checked, and ORing a bit that is already set changes nothing, so 16 from a
		// box plus 16 from Other still gives 16.
		if (m_getObjectsckbOther.isSelected()) {
			iFlags |= m_fOther;
		}
		
		// Get repository ID
		String repositoryID = null;
		// Without a repository list the ID stays null and is sent as null.
		if (m_repositoryList != null) {
			try {
				// The selected combo item must be a CMetadata; getFQID is a remote call, and a
				// failure there is handed to the workspace handler and leaves the ID null.
				repositoryID =
					((CMetadata)m_getObjectsRepositoryCombo.getSelectedItem()).getFQID();
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}
		}
		
		// Execute the method and get back the output XML
		StringHolder outXML = new StringHolder();
		try {
			// The executing message stays in the output area until the call returns and the text
			// is replaced.
			m_outText.setText(bundle.getString("MetadataPanel.Executing.txt"));
			// Arguments go in the order repository ID, type name, out holder, namespace, flag
			// word, options text.
			m_omiConnection.GetMetadataObjects(repositoryID,
										   		m_getObjectsTypeCombo.getSelectedItem().toString(),
										   		outXML,
										   		m_getObjectsNsCombo.getSelectedItem().toString(),
										   		iFlags,
												m_getObjectsOptionsText.getText());
			// Put the output XML into the output text area
			String outXMLString = outXML.value;
			// An empty reply is replaced by a bundle message, so the user sees text rather than a
			// blank area.
			if (outXMLString.length() == 0) {
				outXMLString = bundle.getString("MetadataPanel.EmptyResults.txt");
			}
			// Enabled before formatting, so the reply or the empty-results message can be saved.
			m_btnSaveOutXML.setEnabled(true);
			m_outText.setText(_formatXML(outXMLString));
		} catch (Exception e) {
			// Errors caused by ClosedChannelException get a dedicated connection message. Every
			// other exception is shown as the error text followed by the exception's toString and
			// its message.
			Throwable t = e.getCause();
    		if (t!=null && t instanceof ClosedChannelException) {
    			m_outText.setText(bundle.getString("MetadataPanel.ConnectionError.txt"));
    		}else {
    			m_outText.setText(bundle.getString("MetadataPanel.Error.txt") + "\n" +
    							  e + "\n" + e.getMessage());
    		}
		}
		
	}
	
	/**
	 * Called when the execute button is pressed on the GetMetadata
	 * tab.
	 */
	public void onGet() {
		// Compute the flags
		int iFlags = 0;
		// Builds the flag word from the GetMetadata check boxes, the same way onGetObjects does.
		for (int index = 0; index < m_getFlagsChecks.size(); index++) {
			FlagCheckBox check = (FlagCheckBox)m_getFlagsChecks.elementAt(index);
			if (check.isSelected()) {
				iFlags = iFlags | check.getPair().getValue();
			}
		}
		
		// Adds the parsed Other value only while its box is checked.
		if (m_getckbOther.isSelected()) {
			iFlags |= m_fOther;
		}
		
		// Execute the method and get back the output XML
		StringHolder outXML = new StringHolder();
		try {
			m_outText.setText(bundle.getString("MetadataPanel.Executing.txt"));
			// Sends the raw input-area text as the request XML, then the out holder, namespace,
			// flags and options.
			m_omiConnection.GetMetadata(m_inText.getText(),
							  outXML,
							  m_getNsCombo.getSelectedItem().toString(),
							  iFlags,
							  m_getOptionsText.getText());
			// Put the output XML into the output text area
			String outXMLString = outXML.value;
			// An empty reply becomes the bundle's empty-results text.
			if (outXMLString.length() == 0) {
				outXMLString = bundle.getString("MetadataPanel.EmptyResults.txt");
			}
			m_btnSaveOutXML.setEnabled(true);
			m_outText.setText(_formatXML(outXMLString));
		} catch (Exception e) {
			// Same error split as the other on* methods: closed channel or generic error text.
			Throwable t = e.getCause();
    		if (t!=null && t instanceof ClosedChannelException) {
    			m_outText.setText(bundle.getString("MetadataPanel.ConnectionError.txt"));
    		}else {
    			m_outText.setText(bundle.getString("MetadataPanel.Error.txt") + "\n" +
    							  e + "\n" + e.getMessage());
    		}	
		}
	}
	
	/**
	 * Called when the execute button is pressed on the AddMetadata
	 * tab.
	 */
	public void onAdd() {
		// Compute the flags
		int iFlags = 0;
		// Builds the flag word from the AddMetadata check boxes.
		for (int index = 0; index < m_addFlagsChecks.size(); index++) {
			FlagCheckBox check = (FlagCheckBox)m_addFlagsChecks.elementAt(index);
			if (check.isSelected()) {
				iFlags = iFlags | check.getPair().getValue();
			}
		}
		
		// The Other value is added only while its box is checked.
		if (m_addckbOther.isSelected()) {
			iFlags |= m_fOther;
		}
		
		// Get repository ID
		String repositoryID = null;
		// As in onGetObjects, the repository ID is null when no list was loaded.
		if (m_repositoryList != null) {
			try {
				repositoryID =
					((CMetadata)m_addRepositoryCombo.getSelectedItem()).getFQID();
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}
		}
		
		// Execute the method and get back the output XML
		StringHolder outXML = new StringHolder();
		try {
			m_outText.setText(bundle.getString("MetadataPanel.Executing.txt"));
			// AddMetadata takes the input XML first, then the repository ID, out holder,
			// namespace, flags and options.
			m_omiConnection.AddMetadata(m_inText.getText(),
							  repositoryID,
							  outXML,
							  m_addNsCombo.getSelectedItem().toString(),
							  iFlags,
							  m_addOptionsText.getText());
			// Put the output XML into the output text area
			String outXMLString = outXML.value;
			// An empty reply becomes the empty-results text.
			if (outXMLString.length() == 0) {
				outXMLString = bundle.getString("MetadataPanel.EmptyResults.txt");
			}
			m_btnSaveOutXML.setEnabled(true);
			m_outText.setText(_formatXML(outXMLString));
		} catch (Exception e) {
			// Closed channel or generic error text, as in the other methods.
			Throwable t = e.getCause();
    		if (t!=null && t instanceof ClosedChannelException) {
    			m_outText.setText(bundle.getString("MetadataPanel.ConnectionError.txt"));
    		}else {
    			m_outText.setText(bundle.getString("MetadataPanel.Error.txt") + "\n" +
    							  e + "\n" + e.getMessage());
    		}	
		}
	}
	
	/**
	 * Called when the execute button is pressed on the UpdateMetadata
	 * tab.
	 */
	public void onUpdate() {
		// Compute the flags
		int iFlags = 0;
		// Builds the flag word from the UpdateMetadata check boxes.
		for (int index = 0; index < m_updateFlagsChecks.size(); index++) {
			FlagCheckBox check = (FlagCheckBox)m_updateFlagsChecks.elementAt(index);
			if (check.isSelected()) {
				iFlags = iFlags | check.getPair().getValue();
			}
		}
		
		// Adds the Other value while its box is checked.
		if (m_updateckbOther.isSelected()) {
			iFlags |= m_fOther;
		}
		
		// Execute the method and get back the output XML
		StringHolder outXML = new StringHolder();
		try {
			m_outText.setText(bundle.getString("MetadataPanel.Executing.txt"));
			// Sends the input XML with the out holder, namespace, flags and options; no repository
			// is involved.
			m_omiConnection.UpdateMetadata(m_inText.getText(),
							  outXML,
							  m_updateNsCombo.getSelectedItem().toString(),
							  iFlags,
							  m_updateOptionsText.getText());
			// Put the output XML into the output text area
			String outXMLString = outXML.value;
			// An empty reply becomes the empty-results text.
			if (outXMLString.length() == 0) {
				outXMLString = bundle.getString("MetadataPanel.EmptyResults.txt");
			}
			m_btnSaveOutXML.setEnabled(true);
			m_outText.setText(_formatXML(outXMLString));
		} catch (Exception e) {
			// Closed channel or generic error text.
			Throwable t = e.getCause();
    		if (t!=null && t instanceof ClosedChannelException) {
    			m_outText.setText(bundle.getString("MetadataPanel.ConnectionError.txt"));
    		}else {
    			m_outText.setText(bundle.getString("MetadataPanel.Error.txt") + "\n" +
    							  e + "\n" + e.getMessage());
    		}	
		}
	}
	
	/**
	 * Called when the execute button is pressed on the DeleteMetadata
	 * tab.
	 */
	public void onDelete() {
		// Compute the flags
		int iFlags = 0;
		// Builds the flag word from the DeleteMetadata check boxes.
		for (int index = 0; index < m_deleteFlagsChecks.size(); index++) {
			FlagCheckBox check = (FlagCheckBox)m_deleteFlagsChecks.elementAt(index);
			if (check.isSelected()) {
				iFlags = iFlags | check.getPair().getValue();
			}
		}
		
		// Adds the Other value while its box is checked.
		if (m_deleteckbOther.isSelected()) {
			iFlags |= m_fOther;
		}
		
		// Execute the method and get back the returned status
		StringHolder outXML = new StringHolder();
		// Holds the status text rather than the reply XML, because only the return code is
		// reported.
		String outXMLString;
		try {
			m_outText.setText(bundle.getString("MetadataPanel.Executing.txt"));
			// Only the return code decides the output here. outXML.value is filled by the call but
			// not shown.
			int rc = m_omiConnection.DeleteMetadata(m_inText.getText(),
							  outXML,
							  m_deleteNsCombo.getSelectedItem().toString(),
							  iFlags,
							  m_deleteOptionsText.getText());
			// Report the status in the output text area
			if(rc != 0){
				// A non-zero code is appended to the failure text, so a code of 5 shows the
				// failure message followed directly by 5.
				outXMLString = bundle.getString("MetadataPanel.Failed.txt") + rc;
			}else{
				outXMLString = bundle.getString("MetadataPanel.DeleteSucc.txt");
			}
			// Enabled even for a failure message, so any status text can be saved.
			m_btnSaveOutXML.setEnabled(true);
			m_outText.setText(_formatXML(outXMLString));
		} catch (Exception e) {
			Throwable t = e.getCause();
    		if (t!=null && t instanceof ClosedChannelException) {
    			m_outText.setText(bundle.getString("MetadataPanel.ConnectionError.txt"));
    		}else {
    			m_outText.setText(bundle.getString("MetadataPanel.Error.txt") + "\n" +
    							  e + "\n" + e.getMessage());
    		}	
		}
	}
	
	/**
	 * Called when the execute button is pressed on the DoRequest
	 * tab.
	 */
	public void onDoRequest() {
		// Execute the method and get back the returned status and output XML
		StringHolder outXML = new StringHolder();
		// Filled either with the failure text or with the raw reply.
		String outXMLString;
		try {
			m_outText.setText(bundle.getString("MetadataPanel.Executing.txt"));
			// DoRequest takes only the input XML and the out holder; flags, namespace and options
			// are not used.
			int rc = m_omiConnection.DoRequest(m_inText.getText(),
							  outXML);
			// Put the output XML into the output text area
			if(rc != 0){
				// A non-zero code shows the failure text plus the code, and the reply XML is
				// discarded.
				outXMLString = bundle.getString("MetadataPanel.Failed.txt") + rc;
			}else{
				// Unlike the other reply methods, an empty reply is not replaced with the
				// empty-results message.
				outXMLString = outXML.value;
			}
			m_btnSaveOutXML.setEnabled(true);
			m_outText.setText(_formatXML(outXMLString));
		} catch (Exception e) {
			// Closed channel or generic error text.
			Throwable t = e.getCause();
    		if (t!=null && t instanceof ClosedChannelException) {
    			m_outText.setText(bundle.getString("MetadataPanel.ConnectionError.txt"));
    		}else {
    			m_outText.setText(bundle.getString("MetadataPanel.Error.txt") + "\n" +
    							  e + "\n" + e.getMessage());
    		}	
		}
	}
	
	/**
	 * Format the XML passed in to it.
	 * 
	 * @return String - The formatted XML.
	 */
	protected String _formatXML(String original) {
		// Copies the text into a char array so the loop can look one character ahead.
		char[] chars = new char[original.length()];
		original.getChars(0, original.length(), chars, 0);
		// indent counts the open elements seen so far: each opening tag raises it, and each
		// closing tag or "/>" lowers it.
		int indent = 0;
		boolean bAlreadyEndedOneTag = false;

		StringBuffer output = new StringBuffer();
		// Inserts a newline and tabs before every opening tag except one at position 0, and before
		// every closing tag. For "<a><b/></a>" it produces "<a>", then a line with one tab and
		// "<b/>", then "</a>" on a new line with no tab.
		for (int index = 0; index < chars.length; index++) {
			// An opening tag is a '<' not followed by '/'. The tabs use the depth before indent is
			// raised, so a child sits one tab right of its parent.
			if (chars[index] == '<' && chars[index + 1] != '/') {
				if (index > 0) {
					output.append('\n');
					bAlreadyEndedOneTag = false;
					for (int indentIndex = 0; indentIndex < indent; indentIndex++) {
						output.append('\t');
					}
				}
				indent++;
			}
			// A closing tag lowers the depth first, so it lines up with its opening tag. For
			// "<a><b>x</b></a>", "</b>" gets one tab and "</a>" none.
			if (chars[index] == '<' && chars[index + 1] == '/') {
				indent--;
				// Both branches add a newline and the same indentation; the flag only alternates
				// between them.
				if (bAlreadyEndedOneTag) {
					output.append('\n');
					bAlreadyEndedOneTag = false;
					for (int indentIndex = 0; indentIndex < indent; indentIndex++) {
						output.append('\t');
					}
				} else {
					bAlreadyEndedOneTag = true;
					output.append('\n');
					for (int indentIndex = 0; indentIndex < indent; indentIndex++) {
						output.append('\t');
					}
				}
			}
			// A self-closing tag raised the depth at its '<', so its "/>" lowers it again.
			if (chars[index] == '/' && chars[index + 1] == '>') {
				indent--;
			}
			// Every input character is copied once, in order; the method only adds whitespace.
			output.append(chars[index]);
		}
		return output.toString();
	}
	
	/**
	 * The input clear button listener.
	 */
	protected class cClearActionListener1 implements ActionListener {
		/**
		 * Clears only the input area; the save button depends on the output area, not on this one.
		 */
		public void actionPerformed(ActionEvent e) {
			m_inText.setText("");
		}
	}
	/**
	 * The output clear button listener.
	 */
	protected class cClearActionListener2 implements ActionListener {
		/**
		 * Clearing the output also disables saving, until the next request succeeds.
		 */
		public void actionPerformed(ActionEvent e) {
			m_outText.setText("");
			m_btnSaveOutXML.setEnabled(false);
		}
	}
	/**
	 * Listener for the save button; all the dialog and file work happens in onSave.
	 */
	protected class cSaveActionListener2 implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			onSave();
		}
	}
	
	/**
	 * Gets a list of the OMI repository types.
	 */
	protected void populateTypes() {
	   // Both lists are filled by getTypes through its parameters; 200 is only the starting
	   // capacity.
	   List lTypes = new ArrayList(200);
	   List lDescrs = new ArrayList(200);

	   try {
		  // A failure prints the stack trace or goes to the remote exception handler, leaving
		  // m_typesList unchanged.
		  Workspace.getMdFactory().getOMIUtil().getTypes(lTypes,lDescrs);
		  int nTypes = lTypes.size();
		  for (int iType = 0; iType < nTypes; iType++) {
			 // The assignment happens only inside the loop. If getTypes returns no types,
			 // m_typesList keeps its earlier value, which is null when called from _initialize.
			 m_typesList = lTypes;
		  }
	   } catch(MdException e) {
		  e.printStackTrace();
	   } catch(RemoteException re) {
		  Workspace.handleRemoteException(re);
	   }
	}
	
	/**
	 * The "other" check box listener.
	 */
	protected class cGetObjectsOtherListener implements ActionListener {
		/**
		 * Checking Other enables the field, gives it the normal text background and moves focus
		 * there for typing. Unchecking greys it out again; the typed text is kept.
		 */
		public void actionPerformed(ActionEvent e) {
			if (m_getObjectsckbOther.isSelected()) {
				m_getObjectstxtOther.setEnabled(true);
				m_getObjectstxtOther.setBackground(SystemColor.text);
			    m_getObjectstxtOther.requestFocus();
			} else {
				m_getObjectstxtOther.setEnabled(false);
				m_getObjectstxtOther.setBackground(SystemColor.control);
			}
		}
	}
	
	/**
	 * The "other" check box listener.
	 */
	protected class cGetOtherListener implements ActionListener {
		/**
		 * Same toggle for the GetMetadata Other field.
		 */
		public void actionPerformed(ActionEvent e) {
			if (m_getckbOther.isSelected()) {
				m_gettxtOther.setEnabled(true);
				m_gettxtOther.setBackground(SystemColor.text);
			    m_gettxtOther.requestFocus();
			} else {
				m_gettxtOther.setEnabled(false);
				m_gettxtOther.setBackground(SystemColor.control);
			}
		}
	}
	
	/**
	 * The "other" check box listener.
	 */
	protected class cAddOtherListener implements ActionListener {
		/**
		 * Same toggle for the AddMetadata Other field.
		 */
		public void actionPerformed(ActionEvent e) {
			if (m_addckbOther.isSelected()) {
				m_addtxtOther.setEnabled(true);
				m_addtxtOther.setBackground(SystemColor.text);
			    m_addtxtOther.requestFocus();
			} else {
				m_addtxtOther.setEnabled(false);
				m_addtxtOther.setBackground(SystemColor.control);
			}
		}
	}
	
	/**
	 * The "other" check box listener.
	 */
	protected class cUpdateOtherListener implements ActionListener {
		/**
		 * Same toggle for the UpdateMetadata Other field.
		 */
		public void actionPerformed(ActionEvent e) {
			if (m_updateckbOther.isSelected()) {
				m_updatetxtOther.setEnabled(true);
				m_updatetxtOther.setBackground(SystemColor.text);
			    m_updatetxtOther.requestFocus();
			} else {
				m_updatetxtOther.setEnabled(false);
				m_updatetxtOther.setBackground(SystemColor.control);
			}
		}
	}

	/**
	 * The "other" check box listener.
	 */
	protected class cDeleteOtherListener implements ActionListener {
		/**
		 * Same toggle for the DeleteMetadata Other field.
		 */
		public void actionPerformed(ActionEvent e) {
			if (m_deleteckbOther.isSelected()) {
				m_deletetxtOther.setEnabled(true);
				m_deletetxtOther.setBackground(SystemColor.text);
			    m_deletetxtOther.requestFocus();
			} else {
				m_deletetxtOther.setEnabled(false);
				m_deletetxtOther.setBackground(SystemColor.control);
			}
		}
	}
	
	/**
	 * Get the value from the "Other" flags text field.
	 */
	protected void getOtherFlagValue() {
		String sOtherFlags = null;
		// Picks the text field of the tab whose execute button set m_method. The comparison
		// ignores case but must match the whole string.
		if (m_method.equalsIgnoreCase("GETMETADATAOBJECTS")) {
			sOtherFlags = m_getObjectstxtOther.getText().trim();
		} else if (m_method.equalsIgnoreCase("GETMETADATA")) {
			sOtherFlags = m_gettxtOther.getText().trim();
		} else if (m_method.equalsIgnoreCase("ADDMETADATA")) {
			sOtherFlags = m_addtxtOther.getText().trim();
		} else if (m_method.equalsIgnoreCase("UPDATEMETADATA")) {
			sOtherFlags = m_updatetxtOther.getText().trim();
		} else if (m_method.equalsIgnoreCase("DELETEMETADATA")) {
			sOtherFlags = m_deletetxtOther.getText().trim();
		} else {
			// Any other method name, such as "DOREQUEST", parses as "0".
			sOtherFlags = "0";
		}
		try {
			// Parses a signed decimal int after trimming, so " 64 " gives 64. Text such as "0x40"
			// or values above 2147483647 throw NumberFormatException; "-1" parses, and ORing it
			// sets every bit.
			m_fOther = Integer.parseInt(sOtherFlags);
			m_otherFlagInvalid = false;
		} catch (NumberFormatException e) {
			// Shows a modal error dialog with bundle title and message; the execute button handler
			// checks m_otherFlagInvalid afterwards and skips the request.
			JOptionPane.showMessageDialog(this, bundle
												.getString("MetadataPanel.BadFlagValue.txt"), bundle
																									.getString("MetadataPanel.Error.Title.txt"),
												JOptionPane.ERROR_MESSAGE);
        	// After a bad value the error dialog has been shown and the calling listener does not
        	// execute the request.
        	m_fOther = 0;
        	// Both fields are reset here, so m_fOther is never left holding a stale value after a
        	// parse failure.
        	m_otherFlagInvalid = true;
		}

	}
	
	/**
	 * Writes the current output text to a user-chosen .xml file, starting in the remembered folder
	 * and asking before replacing an existing file.
	 */
	private void onSave() { 
		
		// The text is read before the dialog opens, so it is exactly what was shown when Save was
		// pressed.
		String fileOutString = m_outText.getText();

		// Starts in the remembered folder, or in the platform default folder when none is stored.
		String defaultPath = getCurrentDirectory();
		JFileChooser chooser = new JFileChooser(defaultPath);
		chooser.setApproveButtonText(bundle.getString("FilePanel.OK.txt"));
		chooser.setDialogTitle(bundle.getString("FilePanel.Save.txt"));
		// Only files can be chosen, not folders.
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Adds the XML filter next to the chooser's default all-files filter.
		chooser.addChoosableFileFilter(new BrowseFilter());

		// Anything but approve, such as cancel, leaves the method without writing.
		int rc = chooser.showSaveDialog(this);
		if (rc == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			String path = selectedFile.getAbsolutePath();
			// A path that does not end in ".xml" gets the extension appended, so "out" is saved as
			// "out.xml".
			int iFileNameExtension = path.toLowerCase().lastIndexOf(XML_FILE_EXTENSION);
			if (iFileNameExtension == -1 || iFileNameExtension != path.length() - XML_FILE_EXTENSION.length())
				path = path+XML_FILE_EXTENSION;
			selectedFile = new File(path);
			// The existence check uses the path after the extension is added, so the warning names
			// the file that would really be replaced.
			if (selectedFile.exists()) {
				String message = Message.format(bundle.getString("FilePanel.Overwrite.Message.fmt.txt"),selectedFile.getAbsolutePath());
				int option = JOptionPane.showConfirmDialog(this, message,
												 bundle.getString("FilePanel.Overwrite.Title.txt"),
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.WARNING_MESSAGE);

				// Choosing No cancels the save, and the file is left untouched.
				if (option == JOptionPane.NO_OPTION) {
					return;
				}
			}

			try {
				// The folder is stored before the write, so it is remembered even if the write
				// then fails.
				setCurrentDirectory(selectedFile.getParent());
				// Writes the text as UTF-8 and replaces any existing content.
				writeToFile(selectedFile, fileOutString);
			} catch (IOException e) {
				String errorMsg = Message.format(
						bundle.getString("FilePanel.Write.Error.txt"), e
								.getMessage());
				// Write failures are reported through the workspace message utility with the
				// exception's message formatted into the bundle text.
				MessageUtil.displayMessage(errorMsg);
			}
		}
	}
	
	/**
	 * Shows folders, so the user can navigate, and files whose lower-cased name ends in ".xml".
	 */
	private class BrowseFilter extends FileFilter {

		public boolean accept(File f) {
			// Folders always pass so the chooser can open them.
			if (f.isDirectory())
				return true;
			String name = f.getName().toLowerCase();
			// Lower-casing first lets "DATA.XML" match as well.
			return name.endsWith(XML_FILE_EXTENSION);
		}

		/**
		 * The filter's label in the chooser comes from the bundle.
		 */
		public String getDescription() {
			return bundle.getString("FilePanel.Filter.Description.txt");
		}
	}

	/**
	 * Returns the platform's default folder as FileSystemView reports it, as an absolute path.
	 */
	public static String getDefaultDirectory() {
		java.io.File defaultDirectory = FileSystemView.getFileSystemView().getDefaultDirectory();
		return defaultDirectory.getAbsolutePath();
	}

	/**
	 * Uses the stored folder when there is a defaults file with a non-empty value; otherwise it
	 * falls back to getDefaultDirectory. A path that no longer exists is returned as it is.
	 */
	public static String getCurrentDirectory() {
		WorkspaceFile appDefs = Workspace.getWorkspace().getAppDefaultsFile();
		String defaultPath;
		if (appDefs == null) {
			defaultPath = getDefaultDirectory();
		} else {
			defaultPath = appDefs.getPropertyString(PROPERTY_KEY);
			if (defaultPath == null || defaultPath.length() == 0) {
				defaultPath = getDefaultDirectory();
			}
		}
		return defaultPath;
	}

	/**
	 * Does nothing when the workspace has no defaults file, so the folder is not remembered in
	 * that case.
	 */
	public static void setCurrentDirectory(String dir) {
		WorkspaceFile appDefs = Workspace.getWorkspace().getAppDefaultsFile();
		if (appDefs != null) {
			appDefs.setPropertyString(PROPERTY_KEY, dir);
		}
	}
	
	/**
	 * Encodes the text as UTF-8 whatever the platform default is. The finally block closes the
	 * BufferedWriter, which also closes the wrapped writer and file stream.
	 */
	private void writeToFile(File xmlFile, String contents) throws IOException {
		BufferedWriter bw = null;
		try {
			OutputStreamWriter ow = new OutputStreamWriter(
					new FileOutputStream(xmlFile), "UTF-8");
			bw = new BufferedWriter(ow);
			bw.write(contents);
			// Pushes buffered characters to the file before the close in the finally block.
			bw.flush();
		} catch (IOException e) {
			// Rethrows the same exception so onSave can report it.
			throw (e);
		} finally {
			if (bw != null)
				bw.close();
		}
	}


}
