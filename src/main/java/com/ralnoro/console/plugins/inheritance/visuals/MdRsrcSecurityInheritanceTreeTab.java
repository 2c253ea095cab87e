/*
 * Builds a property tab that shows a Root metadata object's ID and type, and a tree of the objects
 * reached through its inheritance associations. A check box switches the association nodes on or
 * off. The constructor stores the object and the initial flag, and _initialize creates the widgets
 * and, through createTreeModel, the root MetadataObjectNode and its InheritanceTreeModel.
 * _layoutWidgets arranges the widgets in a GridBagLayout. The root node and model are kept in
 * fields so the check-box listener can rebuild the root's children and tell the tree its structure
 * changed.
 */
package com.ralnoro.console.plugins.inheritance.visuals;

import com.ralnoro.metadata.Root;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MdRsrcSecurityInheritanceTreeTab extends WAPropertyTab
{
	private static final long serialVersionUID = 1L;
	 
	/**
	 * RULE which is used to ignore the inheritance rules from a super class
	 */
	public static final String IGNORE_SUPERCLASS		= "IGNORE_SUPERCLASS:";

	protected Root				m_root;
	/**
	 * Root of the tree model; the listener rebuilds its children whenever the check box changes.
	 */
	protected MetadataObjectNode m_rootNode;
	protected JLabel			m_lblID;
	protected WATextField		m_txtID;
	protected JLabel			m_lblClass;
	protected WATextField		m_txtClass;
	
	protected JLabel			m_lblInheritanceRules;
	protected InheritanceTree	m_inheritanceTree;
	/**
	 * Set by createTreeModel; the listener returns early while it is still null.
	 */
	protected InheritanceTreeModel m_inheritanceTreeModel;
	protected JScrollPane		m_scrInheritanceRules;
	protected JCheckBox 		m_ckbShowAssociation;

	
	/**
	 * Whether association nodes sit between an object and its associated objects. It seeds both
	 * the check box and the root node, then follows the check box.
	 */
	private boolean				m_showAssociationNode;
		
	static Class tabClass;

	/**
	 * tabClass is null at class initialization, so loadClass resolves this class by name for
	 * WAdminResource. A missing class surfaces as NoClassDefFoundError.
	 */
	protected static final WAdminResource bundle = new WAdminResource(tabClass == null ? ( tabClass = loadClass("com.ralnoro.console.plugins.inheritance.visuals.MdRsrcSecurityInheritanceTreeTab") ) : tabClass);

	public MdRsrcSecurityInheritanceTreeTab(Root aRoot, boolean showAssociationNode)
	{
		m_root = aRoot;
		// The flag is stored before _initialize because both the check box and createTreeModel
		// read it there.
		m_showAssociationNode = showAssociationNode;
		_initialize();
		_layoutWidgets();
	}

	/**
	 * Overriden to handle data exchange between the UI and the object.
	 *
	 *@param toControls true to transfer object properties to the UI, and vice versa.
	 *@return true if the operation succeeded, false otherwise.
	 */
	public boolean doDataExchange(boolean toControls)
	{
		// The tree is built from the model in _initialize, so no exchange takes place here; the
		// tab never stops its dialog's OK.
		return true;
	}

	/**
	 * Overriden to handle validation of entered data.
	 *
	 * @return true if validation succeeded, false otherwise.
	 */
	public boolean validateData()
	{
		return true;
	}

	/**
	 * Creates the widgets.
	 */
	protected void _initialize()
	{

		//
		// Set the name of the tab (what shows up in the tab).
		//
		setName(bundle.getString("MdRsrcSecurityInheritanceTreeTab.TabName.txt"));

		String key = bundle.getString("MdRsrcSecurityInheritanceTreeTab.Label.ObjID.txt");
		m_lblID = new JLabel(Util.getLabelWithoutMnemonic(key));
		int mnemonicIndex = Util.getDisplayedMnemonicIndex(key);
		if (mnemonicIndex > -1)
		{
			m_lblID.setDisplayedMnemonic(Util.getDisplayedMnemonic(key));
			m_lblID.setDisplayedMnemonicIndex(mnemonicIndex); 
		}
		// A null root gives an empty ID field rather than a call on null.
		m_txtID = new WATextField(m_root != null ? m_root.getFQID() : "");
		m_txtID.setBehavior(2);
		m_txtID.setToolTipText(bundle.getString("MdRsrcSecurityInheritanceTreeTab.Tooltip.ObjID.txt"));
		m_lblID.setLabelFor(m_txtID);				
		
		key = bundle.getString("MdRsrcSecurityInheritanceTreeTab.Label.Class.txt");
		m_lblClass = new JLabel(Util.getLabelWithoutMnemonic(key));
		// A mnemonic is set only when Util finds one in the resource text, that is, when the index
		// is above -1.
		mnemonicIndex = Util.getDisplayedMnemonicIndex(key);
		if (mnemonicIndex > -1)
		{
			m_lblClass.setDisplayedMnemonic(Util.getDisplayedMnemonic(key));
			m_lblClass.setDisplayedMnemonicIndex(mnemonicIndex); 
		}
		m_txtClass = new WATextField(m_root.getCMetadataType());
		m_txtClass.setToolTipText(bundle.getString("MdRsrcSecurityInheritanceTreeTab.Tooltip.Class.txt"));
		m_txtClass.setBehavior(2);
		m_lblClass.setLabelFor(m_txtClass);		
		
		// Starts in the state passed to the constructor; changes to it are handled by
		// ChkBoxListener.
		m_ckbShowAssociation = new JCheckBox("Show Association Node", m_showAssociationNode);
		m_ckbShowAssociation.addItemListener(new ChkBoxListener());
		
        // createTreeModel builds the root node, whose constructor populates its children at once,
        // and stores both the node and the model in fields for the listener.
        m_inheritanceTree = new InheritanceTree(createTreeModel());
		
		key = bundle.getString("MdRsrcSecurityInheritanceTreeTab.Label.Inheritance.txt");
		m_lblInheritanceRules = new JLabel(Util.getLabelWithoutMnemonic(key));
		m_inheritanceTree.setToolTipText(bundle.getString("MdRsrcSecurityInheritanceTreeTab.Tooltip.Inheritance.txt"));
		mnemonicIndex = Util.getDisplayedMnemonicIndex(key);
		if (mnemonicIndex > -1)
		{
			m_lblInheritanceRules.setDisplayedMnemonic(Util.getDisplayedMnemonic(key));
			m_lblInheritanceRules.setDisplayedMnemonicIndex(mnemonicIndex); 
		}
		m_lblInheritanceRules.setLabelFor(m_inheritanceTree);
       		
		// The tree is shown through this scroll pane, and _layoutWidgets adds the pane rather than
		// the tree.
		m_scrInheritanceRules = new JScrollPane(m_inheritanceTree);	
	}
	
	/**
	 * Each call replaces m_rootNode and m_inheritanceTreeModel, so the listener acts on the pair
	 * created most recently.
	 */
	private InheritanceTreeModel createTreeModel()
	{
        m_rootNode = new MetadataObjectNode( m_root, m_showAssociationNode );
        m_inheritanceTreeModel =  new InheritanceTreeModel(m_rootNode);		
		return m_inheritanceTreeModel;
	}

	/**
	 * Lays out the widgets.
	 */
	protected void _layoutWidgets()
	{
		// Rows are ID, class, check box, then the tree label and tree; labels sit in column 0, and
		// the widgets span from column 1 to the end of the row with weightx 1.0.
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		GridBagConstraints lblConstraints = null;
		GridBagConstraints txtConstraints = null;
		GridBagConstraints scaConstraints = null;
		GridBagConstraints checkBoxConstraints = null;
		
		int i = 0;

		lblConstraints = new GridBagConstraints();
		lblConstraints.gridx = 0;
		lblConstraints.gridy = i;
		lblConstraints.anchor = GridBagConstraints.NORTHWEST;
		lblConstraints.insets = new Insets(5,5,0,0);

		layout.setConstraints(m_lblID, lblConstraints);
		add(m_lblID);

		txtConstraints = new GridBagConstraints();
		txtConstraints.gridx = 1;
		txtConstraints.gridy = i;
		txtConstraints.weightx = 1.0;
		txtConstraints.fill = GridBagConstraints.HORIZONTAL;
		txtConstraints.gridwidth = GridBagConstraints.REMAINDER;
		txtConstraints.insets = new Insets(5,5,0,5);

		layout.setConstraints(m_txtID, txtConstraints);
		add(m_txtID);
		
		//
		// Next row
		//
		i++;
				
		lblConstraints = new GridBagConstraints();
		lblConstraints.gridx = 0;
		lblConstraints.gridy = i;
		lblConstraints.anchor = GridBagConstraints.NORTHWEST;
		lblConstraints.insets = new Insets(5,5,0,0);

		layout.setConstraints(m_lblClass, lblConstraints);
		add(m_lblClass);

		txtConstraints = new GridBagConstraints();
		txtConstraints.gridx = 1;
		txtConstraints.gridy = i;
		txtConstraints.weightx = 1.0;
		txtConstraints.fill = GridBagConstraints.HORIZONTAL;
		txtConstraints.gridwidth = GridBagConstraints.REMAINDER;
		txtConstraints.insets = new Insets(5,5,0,5);

		layout.setConstraints(m_txtClass, txtConstraints);
		add(m_txtClass);
		

		//
		// Next row
		//
		i++;
		
		// The check box starts in column 0 and spans the whole row, with a 10-pixel top gap and no
		// left inset.
		checkBoxConstraints = new GridBagConstraints();
		checkBoxConstraints.gridx = 0;
		checkBoxConstraints.gridy = i;
		checkBoxConstraints.weightx = 1.0;
		checkBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
		checkBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
		checkBoxConstraints.gridwidth = GridBagConstraints.REMAINDER;
		checkBoxConstraints.insets = new Insets(10,0,0,5);
		layout.setConstraints(m_ckbShowAssociation, checkBoxConstraints);
		add(m_ckbShowAssociation);	
		
		//
		// Next row
		//
		i++;
				
		lblConstraints = new GridBagConstraints();
		lblConstraints.gridx = 0;
		lblConstraints.gridy = i;
		lblConstraints.anchor = GridBagConstraints.NORTHWEST;
		lblConstraints.insets = new Insets(5,5,0,0);

		layout.setConstraints(m_lblInheritanceRules, lblConstraints);
		add(m_lblInheritanceRules);
		
		// The scroll pane fills both ways and is last in its column, but it has no weighty, so its
		// height comes from the tree's preferred size.
		scaConstraints = new GridBagConstraints();
		scaConstraints.gridx = 1;
		scaConstraints.gridy = i;
		scaConstraints.weightx = 1.0;
		scaConstraints.fill = GridBagConstraints.BOTH;
		scaConstraints.gridwidth = GridBagConstraints.REMAINDER;
		scaConstraints.gridheight = GridBagConstraints.REMAINDER;
		scaConstraints.insets = new Insets(10,5,0,5);

		layout.setConstraints(m_scrInheritanceRules, scaConstraints);
		add(m_scrInheritanceRules);	
				
		//
		// Next row
		//
		i++;

		//
		// filler panel
		//
		JPanel fillerPanel = new JPanel();
		// The filler panel is the only component with weighty, so it takes the spare vertical
		// space and keeps the rows above at the top.
		GridBagConstraints fillerConstraints = new GridBagConstraints();
		fillerConstraints.gridx = 0;
		fillerConstraints.gridy = i;
		fillerConstraints.weightx = 1.0;
		fillerConstraints.weighty = 1.0;
		fillerConstraints.fill = GridBagConstraints.BOTH;
		fillerConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fillerConstraints.gridheight = GridBagConstraints.REMAINDER;
		fillerConstraints.insets = new Insets(12, 12, 12, 12);
		layout.setConstraints(fillerPanel, fillerConstraints);
		add(fillerPanel);
	}
	/**
	 * Rebuilds the tree's structure whenever the association check box is toggled.
	 */
	protected class ChkBoxListener implements ItemListener
	{
		public void itemStateChanged (ItemEvent event)
		{	
            // Guards against an event that arrives before createTreeModel has run.
            if ( m_inheritanceTreeModel == null ) return;
            
            m_showAssociationNode = (event.getStateChange() == ItemEvent.SELECTED)? true : false;  
            // showAssociation clears the root's children and re-adds either the association nodes
            // or, with the flag off, each association's object nodes directly. A root that is not
            // yet populated is populated instead.
            m_rootNode.showAssociation( m_showAssociationNode );
    		// The model must be told the structure changed, or the tree keeps showing the old
    		// children.
    		m_inheritanceTreeModel.fireTreeStructureChanged( m_rootNode );
    		// Expands every node so the rebuilt children are visible at once.
    		m_inheritanceTree.expandAll();
		}
	}	
	/**
	 * Loads a class by name.
	 */
	static Class loadClass(String className) {
		 try {
		 	// The checked ClassNotFoundException is turned into an Error, so this can be called
		 	// from the static bundle initializer.
		 	return Class.forName(className);
		 } catch (ClassNotFoundException e) {
		 	throw new NoClassDefFoundError(e.getMessage());
		 }
	}		
}
