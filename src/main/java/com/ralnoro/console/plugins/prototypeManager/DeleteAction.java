package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 
 * This class is used to delete one or more prototype object(s)
 */
public class DeleteAction extends AbstractAction implements
		ConfirmActionInterface
{
	private static final long serialVersionUID = 9200000001L;
	protected static WAdminResource bundle = new WAdminResource(DeleteAction.class);
	protected List m_itemsList;
	protected String m_strContext;
	protected ResourceTempCategory m_node;
	protected PluginNavigationInterface m_plugin;
	protected PrototypeItem m_prototype;
	protected ElementInterface[] m_elementList;
	protected  CustomTableInterface m_table;
	protected final static int messageType = JOptionPane.WARNING_MESSAGE;
	
	/**
	 * Constructor
	 * @param itemsList A list of the metadata objects to be deleted
	 * @param strContext The context
	 */
	public DeleteAction(List itemsList, String strContext)
	{
		m_itemsList = itemsList;
		m_strContext = strContext;
		_initialize();
	}
	
	/**
	 * Constructor
	 * @param table The table where prototypes are to be removed from
	 * @param prototypeList An array containing the prototypes to delete
	 */	
	public DeleteAction(CustomTableInterface table, 
			ElementInterface[] prototypeList) {
		// Node and plugin come from the first element, so the array must be non-empty and every
		// element must be a PrototypeItem.
		this((PrototypeItem) prototypeList[0]);
		m_table = table;
		m_elementList = prototypeList;
		// Clearing m_prototype makes actionPerformed and getConfirmPrompt use m_elementList (the
		// table path) instead of the single tree item.
		m_prototype = null;
	}
	
	/**
	 * The constructor
	 * @param prototype The resource template to be deleted
	 */
	public DeleteAction(PrototypeItem prototype)
	{
		m_prototype = prototype;
		m_node = (ResourceTempCategory)prototype.getNode();
		m_plugin = m_node.getPlugin();
		_initialize();
	}
	
	
	/**
	 * The internal initialization method
	 */
	protected void _initialize()
	{
		MnemonicModel.setActionTextAndMnemonic(this, 
						bundle.getString("Common.DeleteAction.Name.txt"), 
						bundle.getString("DeleteAction.ShortDescription.txt"), 
						Resources.getImageIcon(bundle.getString("Images.DeleteIcon.image"), 16));
	}
	
	
	/**
	 * The callback that deletes a resource template
	 */
	protected boolean _deletePrototype(PrototypeItem item) 
	{
		// Display the wait cursor
		MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A null item deletes nothing and still reports success.
		if (item != null) {
			// Check to ensure that the prototype is in the default repository
			try {
				// Deletion is allowed only when the first eight characters of the prototype's FQID
				// and the default repository id match. Both strings must be at least eight
				// characters long.
				String prototypeReposId = item.getPrototype().getFQID().substring(0, 8);
				String defaultReposId = MainConsole.getWorkspace()
						.getDefaultRepositoryId().substring(0, 8);
				if (!prototypeReposId.equals(defaultReposId)) {
					// The wait cursor set above must be reset before every early return.
					MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					MessageUtil.displayMessage(bundle.getString("DeleteAction.DeleteNotAllowed.Error.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
					return false;
				}
			} catch (RemoteException re) {
				// If this check throws a RemoteException, it is logged and the delete does not
				// go ahead.
				Workspace.getDefaultLogger().error("", re);
				MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}

			// Delete the metadata object
			try {
				PrototypeUtil.deletePrototype(Workspace.getMdFactory(), item.getPrototype());
			} catch (MdException e) {
				String displayMessage = e.getLocalizedMessage();
				if (displayMessage == null)
					displayMessage = bundle.getString("Common.NullMdException.txt");
				MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				MessageUtil.displayMessage(displayMessage, bundle.formatString(
						"Common.Title.fmt.txt", item.getName()),
						JOptionPane.ERROR_MESSAGE);
				return false;
			} catch (RemoteException re) {
				Workspace.getDefaultLogger().error("", re);
				MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			// Delete the node
			m_node.deletePrototype(item);
		}
		MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * This is the ConfirmActionInterface method that produces the confirmation 
	 * prompt msg depending upon the number of objects
	 */
	public String getConfirmPrompt()
	{
		String strPrompt = "";
		
		if(m_elementList != null && m_elementList.length > 1)
		{
			strPrompt = bundle.formatString(
                "DeleteAction.ConfirmPrompt.MultiplePrototypes.fmt.txt", 
                String.valueOf(m_elementList.length));
		}
		else
		{
			// With a one-element table selection, that element is named. Otherwise the tree item
			// is named.
			PrototypeItem prototype = m_elementList != null ? (PrototypeItem)m_elementList[0] : m_prototype;
			strPrompt = bundle.formatString(
                "DeleteAction.ConfirmPrompt.Prototype.fmt.txt", 
                prototype.getName());
		}		
		return strPrompt;
	}

	/**
	 * This method is used by the ConfirmActionInterface 
	 * It returns the MessageType of the action	 
	 */
	public int getMessageType()
	{
		return messageType;
	}

	/**
	 * Calls the _deletePrototype method for every prototype object selected
	 * if process is being run from a table. 
	 * If the delete prototype action is set from a JTree it deletes
	 * the selected prototype
	 */
	public void actionPerformed(ActionEvent event)
	{
		int i,j;
		List childList = new Vector();
		if(m_prototype != null)
		{
			int index = m_node.getIndex(m_prototype);
			IntObjPair otherPair = new IntObjPair(index, m_prototype);
			if(_deletePrototype(m_prototype))
				childList.add(otherPair);
		}
		else
		{	
			//Set the action from table
			for(j=0; j<m_elementList.length; j++)
			{
				PrototypeItem prototype = (PrototypeItem)m_elementList[j];
				int indexToRemove = m_node.getIndex(prototype);
				IntObjPair ioPair = new IntObjPair(indexToRemove, prototype);
				childList.add(ioPair);
			}
			
			//process all the children using a dynamic index
			for (i = 0; i < childList.size(); i++) {
				IntObjPair ioPair = (IntObjPair) childList.get(i);
				PrototypeItem prototype = (PrototypeItem) ioPair.getChild();
				// This must be read before _deletePrototype, which removes the item from the node.
				int dynamicIndex = m_node.getIndex(prototype);
				if (_deletePrototype(prototype))
					m_table.deleteRow(dynamicIndex);
				else
					childList.remove(i--); // No need to update the dynamic index
			}
		}
		// The node is refreshed once, after all deletions, whether or not any succeeded.
		m_node.refresh();
	}
}
