/*
 * Wraps one remote Prototype metadata object as an element under a ResourceTempCategory node,
 * exposing its name, description, type and locale for display and building read-only property
 * tabs. The getters that catch RemoteException pass it to the workspace handler and return null,
 * so callers must accept null strings. An editable copy of the prototype is made lazily by
 * getMetadataObject and replaced on each getPropertyTabs call. The display getters and the tabs
 * read the original object, not that copy. persist and delete have empty bodies.
 */
package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.visuals.Resources;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.wadmin.visuals.WANotesPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class represents a prototype item
 */
public class PrototypeItem implements ElementInterface
{
	protected final static WAdminResource bundle = new WAdminResource(PrototypeItem.class);
	protected ResourceTempCategory m_node;
	protected Prototype m_prototype;
	/**
	 * Cached editable copy, which stays null until getMetadataObject or getPropertyTabs fills it.
	 */
	protected Root m_editablePrototype;
	
	/**
	 * The constructor for this class
	 * @param node The parent node for this item
	 * @param prototype The underlying metadata object 
	 * for this Resource Template Item
	 */
	public PrototypeItem(ResourceTempCategory node, Prototype prototype)
	{
		m_node = node;
		m_prototype = prototype;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		try
		{
			// The returned text is what PrototypeUtil.getDisplayString derives from the raw name
			// and the prototype, not the raw name itself.
			return PrototypeUtil.getDisplayString(m_prototype.getName(), m_prototype);
		}
		catch(RemoteException ex)
		{
			Workspace.handleRemoteException(ex);	
			return null;
		}
	}
	
	public void setName(String strName)
	{
		try
		{
			// Writes straight to the original remote prototype rather than to the editable copy.
			m_prototype.setName(strName, 1);
			
		}
		catch(RemoteException ex)
		{
			Workspace.handleRemoteException(ex);	
		}
	}

	/**
	 * Method to retrive the actual underlying metadata object
	 */
	public Prototype getPrototype()
	{
		return m_prototype;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Icon getIcon(int size) {
		return Resources.getImageIcon(bundle.getString("Images.ResourceTemplate.image"), size);
	}

	/**
	 * {@inheritDoc}
	 */
	public NodeInterface getNode()
	{
		return m_node;
	}

	/**
	 * {@inheritDoc}
	 */
	public Root getMetadataObject()
	{
		// The copy is made once and reused on later calls, until getPropertyTabs overwrites it.
		if(m_editablePrototype == null)
		{
			m_editablePrototype = Server.createNewEditableObject(m_prototype);
		}
		return m_editablePrototype;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDesc()
	{
		try
		{
			return PrototypeUtil.getDisplayString(m_prototype.getDesc(), m_prototype);
		}
		catch(RemoteException ex)
		{
			Workspace.handleRemoteException(ex);	
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getType()
	{
		try
		{
			return m_prototype.getMetadataType();
		}
		catch(RemoteException ex)
		{
			Workspace.handleRemoteException(ex);	
			return null;
		}
	}
	
	public String getLocale()
	{
		// Starts with the display name for en_US, which is returned when no "Locale" extension
		// exists or reading the extensions fails.
		String strLocale = PrototypeUtil.getLocale("en_US").getDisplayName();
		try
		{
			AssociationList extensions = m_prototype.getExtensions();
			for(int extIndex = 0; extIndex < extensions.size(); extIndex++)
			{
				Extension extension = (Extension)extensions.get(extIndex);
				if(extension.getName().equals("Locale"))
				{
					String value = extension.getValue();
					// A value of "Generic", in any letter case, is returned exactly as stored
					// instead of going through the locale lookup.
					if(value.equalsIgnoreCase("Generic"))
					{
						strLocale = value;
					}
					else
					{
						strLocale = PrototypeUtil.getLocale(extension.getValue()).getDisplayName();
					}
					// Only the first extension named "Locale" is used.
					break;
				}
			}
		}	    
	    catch(MdException exc)
	    {
			// After either failure the method still returns the current strLocale, usually the
			// en_US default, instead of null.
			MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
	    }
	    catch(RemoteException re)
	    {
	    	Workspace.getDefaultLogger().error("", re);
	    }
	    return strLocale;
	}

	/**
	 * {@inheritDoc}
	 */
	public void persist()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void delete()
	{
	}

		/**
	 * This method returns the context for this prototype
	 */
	public String getContext() {
		return m_node.getContext();
	}
	
	
	/**
	 * The method to get the Property Sheet tabs for this plugin
	 */
	public List getPropertyTabs() {
	 	// Each call makes a fresh editable copy and overwrites the cached one, so any copy handed
	 	// out earlier by getMetadataObject is no longer the cached one.
	 	Prototype prototype = (Prototype) 
		Server.createNewEditableObject(m_prototype);
	 	m_editablePrototype = prototype;

	 	// Each of the three tabs overrides setEditable to always pass false, so the tabs stay
	 	// read-only whatever the property sheet asks for.
	 	GeneralTab generalView = new GeneralTab() {
			private static final long serialVersionUID = 9200000001L;

			public void setEditable(boolean bEditable) {
				super.setEditable(false);
			}
		};
	 	
		generalView.setEditable(false);
		
		// The notes and extended attribute tabs receive the original prototype, not the editable
		// copy assigned just above.
		WANotesPropertyTab notesView = new WANotesPropertyTab(m_prototype) {
			private static final long serialVersionUID = 9200000001L;

			public void setEditable(boolean bEditable) {
				super.setEditable(false);
			}
		};
		
		notesView.setName(bundle
				.getString("Common.NotesTab.txt"));
		
		WAExtAttrPropertyTab extAttrView = new WAExtAttrPropertyTab(m_prototype) {
			private static final long serialVersionUID = 9200000001L;
		
			public void setEditable(boolean bEditable) {
				super.setEditable(false);
			}
		};
		extAttrView.setName(bundle
				.getString("Common.ExtAttrTab.txt"));
	 	
	 	
	 	// The tabs are listed in the order general, notes, extended attributes.
	 	ArrayList list = new ArrayList();
		list.add(generalView);
		list.add(notesView);
		list.add(extAttrView);
		return list;
	}

		
	/**
	 * Inner class: This class represents the General tab for 
	 * a Resource Template
	 */
	private class GeneralTab extends WAPropertyTab
	{
		private static final long serialVersionUID = 9200000001L;
		private JLabel m_lblName;
		private WATextField m_txtName;
		private JLabel m_lblDesc;
		private WATextArea m_txtDesc;
		
		/** 
		 * The constructor for this class
		 */
		public GeneralTab()
		{
			setName(bundle.getString("Common.GeneralTab.txt"));	
			setHelpProduct("shared");
			setHelpTopic("general_tab");
			// Widgets are built in the constructor so the text fields exist before moveDataToView
			// or setEditable touch them.
			_layoutWidgets();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void moveDataToView()
		{
			try
			{
				// If a remote call fails, the handler runs and any field not yet set keeps its
				// previous text.
				m_txtName.setText(PrototypeUtil.getDisplayString(
						m_prototype.getName(), m_prototype));
				m_txtDesc.setText(PrototypeUtil.getDisplayString(m_prototype.getDesc(), m_prototype));
			}
			catch(RemoteException ex)
			{
				Workspace.handleRemoteException(ex);	
			}
		}
	
	/**
		 * {@inheritDoc}
		 */
		public void setEditable(boolean bEditable)
		{
			m_txtName.setEditable(bEditable);
			m_txtDesc.setEditable(bEditable);
		}

		/**
		 * The Internal method to layout the widgets on this tab
		 */
		protected void _layoutWidgets()
		{
			//The Grid bag layout for the tab
			GridBagLayout gridBagLayout = new GridBagLayout();
			setLayout(gridBagLayout);
			// The row counter runs 0 for the name row, 1 for the description row and 2 for the
			// filler panel.
			int gridy = 0;			
			
			//"Name" label
			m_lblName = new JLabel(bundle.getString("Common.Label.Name.txt"));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = gridy;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(12, 12, 0, 0);
			gridBagLayout.setConstraints(m_lblName, gbc);
			add(m_lblName);
	
			//Name text field
			m_txtName = new WATextField(15);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = gridy;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// REMAINDER makes the field span every column to the end of its row.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(12, 12, 0, 12);
			gridBagLayout.setConstraints(m_txtName, gbc);
			add(m_txtName);
			
			gridy++;
			
			//"Description" label
			m_lblDesc = new JLabel(bundle.getString("Common.Label.Description.txt"));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = gridy;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(12, 12, 0, 0);
			gridBagLayout.setConstraints(m_lblDesc, gbc);
			add(m_lblDesc);
	
			//Description text field
			m_txtDesc = new WATextArea();
			m_txtDesc.setLineWrap(true);
			m_txtDesc.setWrapStyleWord(true);

			JScrollPane pane = new JScrollPane(m_txtDesc,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			pane.setBorder(BorderFactory.createLoweredBevelBorder());
			// Gives the description area a starting size of 315 by 120 pixels; with horizontal
			// fill only, the area does not grow taller when the tab does.
			pane.setPreferredSize(new Dimension(315, 120));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = gridy;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(12, 12, 0, 12);
			gridBagLayout.setConstraints(pane, gbc);
			add(pane);
			
			//Now add an eater panel  to fill up the space
			gridy++;
			// With weighty 1 and BOTH fill, the filler panel takes all spare space, which keeps
			// the name and description rows pinned to the top of the tab.
			JPanel eaterPanel = new JPanel();
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = gridy;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(12, 12, 12, 12);
			gridBagLayout.setConstraints(eaterPanel, gbc);
			add(eaterPanel);
		}
	}
	
	
}
