/*
 * Builds a read-only property tab that shows a Root metadata object's ID, its metadata type and
 * its security inheritance rules. The constructor stores the object. _initialize then creates
 * labels, fields and a wrapped read-only text area from resource strings, and _layoutWidgets
 * places them in a GridBagLayout. When doDataExchange is called with false, it walks the
 * interfaces InheritanceRules reports for the object's class. It lists each interface's simple
 * name with its rules indented beneath and writes the result into the text area. The shared bundle
 * is built at class initialization from this class's own Class object.
 */
package com.ralnoro.console.plugins.inheritance.visuals;

import com.ralnoro.console.plugins.inheritance.InheritanceRules;
import com.ralnoro.metadata.Root;
import com.ralnoro.metadata.SecurityRule;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MdRsrcSecurityInheritanceTab extends WAPropertyTab
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * RULE which is used to ignore the inheritance rules from a super class
	 */
	public static final String IGNORE_SUPERCLASS		= "IGNORE_SUPERCLASS:";

	/**
	 * Object whose ID, type and rules are shown; it is set in the constructor before _initialize
	 * reads it.
	 */
	protected Root				m_root;

	protected JLabel			m_lblID;
	protected WATextField		m_txtID;
	protected JLabel			m_lblClass;
	protected WATextField		m_txtClass;
	
	protected JLabel			m_lblInheritanceRules;
	protected WATextArea		m_txtInheritanceRules;
	protected JScrollPane		m_scrInheritanceRules;
		
	/**
	 * Cached Class object, filled on first use by the bundle initializer below.
	 */
	static Class tabClass;

	/**
	 * tabClass is still null when this initializer runs, so loadClass resolves this class by name,
	 * and WAdminResource uses that Class to find the tab's resource strings. A missing class
	 * surfaces as NoClassDefFoundError during class initialization.
	 */
	protected static final WAdminResource bundle = new WAdminResource(tabClass == null ? ( tabClass = loadClass("com.ralnoro.console.plugins.inheritance.visuals.MdRsrcSecurityInheritanceTab") ) : tabClass);

	public MdRsrcSecurityInheritanceTab(Root aRoot)
	{
		m_root = aRoot;

		// _initialize must run before _layoutWidgets, because the layout adds the widgets that
		// _initialize creates; both read m_root, so it is assigned first.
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
		// Only the false direction does any work, and it rebuilds the rules text from scratch on
		// every such call; true falls through and returns false.
		if (!toControls)
		{
			boolean ignore_Superclass = false;
			
			StringBuffer sb = new StringBuffer();
            
            // Each entry is one interface, and its rules are looked up by its fully qualified
            // name.
            Class metaClass[] = InheritanceRules.getAllInterfaces( m_root.getClass());
            
            for ( int i = 0; i < metaClass.length; i++ )
            {
                
                SecurityRule rules[] = InheritanceRules.getInheritanceRules(metaClass[i].getName());
                
                
                String aValue = metaClass[i].getName();
                // The package prefix is dropped so only the simple name shows, e.g.
                // "com.ralnoro.metadata.Root" becomes "Root". A name with no dot is kept whole.
                int lastDot = metaClass[i].getName().lastIndexOf('.');
        		if (lastDot != -1)
        		{
        			aValue = aValue.substring(lastDot + 1);
        		}

                // Example: for Root with rules A and B, the block is the line Root, then A and B
                // each on its own line indented six spaces, then a blank line added after the
                // rules.
                sb.append( aValue + "\n");
                
                boolean ruleIgnore_Superclass = false; 
                
                // Display the name of the class rules and the class rules
                for ( int j = 0; j < rules.length; j++ )
                {
                	sb.append( "      " + rules[j].getRule() + "\n" );
                    // Matching ignores case but needs the trailing colon, so "ignore_superclass:"
                    // counts while a bare "IGNORE_SUPERCLASS" does not.
                    if ( rules[j].getRule().equalsIgnoreCase( IGNORE_SUPERCLASS ))
                    {
                    	ruleIgnore_Superclass  = true;
                    }
                }
               	sb.append('\n');
               	
                // Display notice at end if a class IGNORES_SUPERCLASS
                if ( ignore_Superclass == false && ruleIgnore_Superclass == true)
                {
                	ignore_Superclass = true;
                	sb.append(bundle.getString("MdRsrcSecurityInheritanceTab.Ignore.InheritanceRules.txt"));
                }
               
                // Listing stops after the entry whose simple name is Root, so interfaces after it
                // in the array are not shown; if no entry has that name, every interface is
                // listed.
                if (aValue.equals("Root"))
                {
                	break;
                }
            }
            
    		// Association names go to standard output only and do not enter the tab's text.
    		String [] assocNames = com.ralnoro.console.plugins.inheritance.InheritanceRules.getInheritanceAssociationNames(m_root.getClass());
    		for (int ii=0;ii<assocNames.length;ii++)
    			System.out.println("****   " + assocNames[ii]);
    		
			m_txtInheritanceRules.setText(sb.toString());
			
			return false;
		}
		return false;
	}

	/**
	 * Overriden to handle validation of entered data.
	 *
	 * @return true if validation succeeded, false otherwise.
	 */
	public boolean validateData()
	{
		// Always passes, since the rules area is read-only and nothing here needs checking.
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
		setName(bundle.getString("MdRsrcSecurityInheritanceTab.TabName.txt"));

		// Each resource label may carry a mnemonic marker. Util strips it for display, and a
		// mnemonic is set only when the index found is above -1.
		String key = bundle.getString("MdRsrcSecurityInheritanceTab.Label.ObjID.txt");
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
		m_txtID.setToolTipText(bundle.getString("MdRsrcSecurityInheritanceTab.Tooltip.ObjID.txt"));
		// setLabelFor ties the label's mnemonic to this field, so pressing the key moves focus
		// here.
		m_lblID.setLabelFor(m_txtID);				
		
		key = bundle.getString("MdRsrcSecurityInheritanceTab.Label.Class.txt");
		m_lblClass = new JLabel(Util.getLabelWithoutMnemonic(key));
		mnemonicIndex = Util.getDisplayedMnemonicIndex(key);
		if (mnemonicIndex > -1)
		{
			m_lblClass.setDisplayedMnemonic(Util.getDisplayedMnemonic(key));
			m_lblClass.setDisplayedMnemonicIndex(mnemonicIndex); 
		}
		m_txtClass = new WATextField(m_root.getCMetadataType());
		m_txtClass.setToolTipText(bundle.getString("MdRsrcSecurityInheritanceTab.Tooltip.Class.txt"));
		m_txtClass.setBehavior(2);
		m_lblClass.setLabelFor(m_txtClass);						
		
		// 20 rows by 30 columns sets the preferred size; word wrap and read-only keep the
		// generated text exactly as doDataExchange wrote it.
		m_txtInheritanceRules = new WATextArea(20,30);
		m_txtInheritanceRules.setLineWrap(true);
		m_txtInheritanceRules.setWrapStyleWord(true);
		m_txtInheritanceRules.setEditable(false);
		
		key = bundle.getString("MdRsrcSecurityInheritanceTab.Label.InheritanceRules.txt");
		m_lblInheritanceRules = new JLabel(Util.getLabelWithoutMnemonic(key));
		m_txtInheritanceRules.setToolTipText(bundle.getString("MdRsrcSecurityInheritanceTab.Tooltip.InheritanceRules.txt"));
		mnemonicIndex = Util.getDisplayedMnemonicIndex(key);
		if (mnemonicIndex > -1)
		{
			m_lblInheritanceRules.setDisplayedMnemonic(Util.getDisplayedMnemonic(key));
			m_lblInheritanceRules.setDisplayedMnemonicIndex(mnemonicIndex); 
		}
		m_lblInheritanceRules.setLabelFor(m_txtInheritanceRules);
       		
		// The text area is shown through this scroll pane, and _layoutWidgets adds the pane, not
		// the area itself.
		m_scrInheritanceRules = new JScrollPane(m_txtInheritanceRules);	
	}

	/**
	 * Lays out the widgets.
	 */
	protected void _layoutWidgets()
	{
		// Column 0 holds labels anchored top-left. Column 1 holds the widgets, which span to the
		// end of the row (REMAINDER) and take the spare horizontal space through weightx 1.0.
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		GridBagConstraints lblConstraints = null;
		GridBagConstraints txtConstraints = null;
		GridBagConstraints scaConstraints = null;
		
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
		
		lblConstraints = new GridBagConstraints();
		lblConstraints.gridx = 0;
		lblConstraints.gridy = i;
		lblConstraints.anchor = GridBagConstraints.NORTHWEST;
		lblConstraints.insets = new Insets(5,5,0,0);

		layout.setConstraints(m_lblInheritanceRules, lblConstraints);
		add(m_lblInheritanceRules);
		
		// The scroll pane fills both ways and is last in its column, but it has no weighty, so its
		// height comes from the text area's preferred 20 rows.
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
		// The filler panel is the only component with weighty, so it absorbs the spare vertical
		// space and keeps the rows above pinned to the top.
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
	 * Loads a class by name.
	 */
	static Class loadClass(String className) {
		 try {
		 	// The checked ClassNotFoundException is turned into an Error, so this can be called
		 	// from a static field initializer.
		 	return Class.forName(className);
		 } catch (ClassNotFoundException e) {
		 	throw new NoClassDefFoundError(e.getMessage());
		 }
	}		
}
