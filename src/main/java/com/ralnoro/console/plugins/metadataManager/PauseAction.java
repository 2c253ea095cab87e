package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This class is the definition of the Pause action.
 */
public class PauseAction extends AbstractAction {

  private static final long serialVersionUID = 9200000001L;

   // Resources
  //
  protected static WAdminResource bundle = new WAdminResource(PauseAction.class);

	protected Vector m_nodes;
	protected String m_pauseComment;
	protected PluginNavigationInterface m_plugin;
	protected NodeInterface m_parentNode;
	protected MetadataServer m_server;
	/**
	 * Stays null with the constructors that take no state, and is passed to pauseServer unchanged.
	 */
	protected String m_pauseState = null;

	/**
		Creates the pause action for a node.
		The object to pause is retrieved from the MDServerNode object

		@param serverNode is a MDServerNode to pause.
		*/
	public PauseAction(MDServerNode serverNode) {
		_initialize();
		m_nodes.add(serverNode);
		m_parentNode = (NodeInterface)serverNode.getParent();
		m_plugin = serverNode.getPlugin();
	}

	/**
		Creates the pause action for elements.
		The servers to pause are retrieved from the ElementInterface objects

		@param elements are the ElementInterfaces to pause.
		*/
	public PauseAction(ElementInterface [] elements) {
		_initialize();

		for(int i = 0; i < elements.length; i++)
		{
			// The array must be non-empty, since elements[0] is read below. The parent and plugin
			// come from the first element only.
			m_nodes.add(ActionUtil.getCorrespondingNode(elements[i]));
		}

		m_parentNode = elements[0].getNode();
		m_plugin = m_parentNode.getPlugin();
	}

	public PauseAction(MDServerNode serverNode, String state) {
		_initialize();
		m_nodes.add(serverNode);
		m_parentNode = (NodeInterface)serverNode.getParent();
		m_plugin = serverNode.getPlugin();

		// Maps the localized option label to a state keyword. Any label other than the admin or
		// read-only text becomes "OFFLINE".
		m_pauseState = state.equals(bundle.getString("PauseAction.AdminOption.txt")) ? "ADMIN" : state.equals(bundle.getString("PauseAction.ReadOnlyOption.txt")) ? "READONLY" : "OFFLINE";
	}

	public PauseAction(ElementInterface [] elements, String state) {
		_initialize();

		for(int i = 0; i < elements.length; i++)
		{
			m_nodes.add(ActionUtil.getCorrespondingNode(elements[i]));
		}

		m_parentNode = elements[0].getNode();
		m_plugin = m_parentNode.getPlugin();

		m_pauseState = state.equals(bundle.getString("PauseAction.AdminOption.txt")) ? "ADMIN" : state.equals(bundle.getString("PauseAction.ReadOnlyOption.txt")) ? "READONLY" : "OFFLINE";
	}

	/**
		Support method for the constructors.
		*/
	protected void _initialize() {
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString ("PauseAction.txt"), bundle.getString ("PauseAction.ShortDescription.txt"), null);
		
		// A capacity of 1 fits the single-node constructors; the vector grows for arrays.
		m_nodes = new Vector(1);
	}

	public void onPause() {
		MDServerNode serverNode = null;

		// List used to fire plugin change event
		List childList = new Vector(1);
		for(int i = 0; i < m_nodes.size(); i++)
		{
			// Pause server if it is connected
			serverNode = (MDServerNode)m_nodes.get(i);
			m_server = serverNode.getServer();

			// Disconnected servers are skipped without a message. A declined dialog skips only
			// that server.
			if(m_server.isConnected())
			{
				// confirm the operation with the user
				if(showPauseCommentDialog()){

					try
					{
						// Change cursor to wait state
						Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

						m_server.pauseServer(m_pauseState, m_pauseComment);

						// Add objs to fire event
						int childIndex = m_parentNode.getIndex(serverNode);
						IntObjPair ioPair = new IntObjPair(childIndex, serverNode);
						childList.add(ioPair);

						if (m_server.isSMCServer()) {
						  MainConsole console = (MainConsole)m_plugin.getConsole();
						  // ADMIN fires console change 14 and READONLY fires nothing. Any other
						  // state fires 6.
						  if (m_pauseState.equalsIgnoreCase("ADMIN")) { console.fireConsoleChange(14); }
						  else if (m_pauseState.equalsIgnoreCase("READONLY")) { }
						  else console.fireConsoleChange(6);
						}

						Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
					catch(Exception e)
					{
						//reset cursor
						Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

						// Inform the user with a message
						if(e.getMessage() != null)
						{
							MessageUtil.displayMessage(e.getMessage(), bundle.getString("PauseAction.Error.txt"), JOptionPane.ERROR_MESSAGE);
						}
						else
						{
							String message = bundle.formatString("PauseAction.GenericErrorMessage.fmt", m_server.getName());
							MessageUtil.displayMessage(message, bundle.getString("PauseAction.Error.txt"), JOptionPane.ERROR_MESSAGE);
						}

						// The first failure ends the whole run before any refresh or event.
						// Servers paused earlier in this run are therefore not reported.
						return;
					}
				}
			}
		}

		// Nothing is refreshed or fired when no server was paused.
		if(childList.size() > 0)
		{
			// Only the last node processed is refreshed, not every paused node.
			if(serverNode != null && serverNode instanceof MDServerNode)
				serverNode._refreshView();

			if(m_parentNode != null && m_parentNode instanceof RootNode)
				((RootNode)m_parentNode).refreshView();

			m_plugin.firePluginChange(3, m_parentNode, childList);
		}
	}

	/**
		Invoked when the action occurs.
		*/
	public void actionPerformed(ActionEvent ae) {
		onPause();
	}

    /**
        Subclasses should return non-empty String if a confirmation dialog is required.

        @return String of empty String for no confirmation dialog.
        */
    public String getConfirmPrompt(){
        return new String(bundle.getString("PauseAction.ConfirmPrompt.txt"));
    }

    /**
        Subclasses should return one of the types in MessageUtil.

        @return type value for the message dialog.

        @see com.ralnoro.workspace.MessageUtil
        */
    public int getMessageType(){
        return JOptionPane.WARNING_MESSAGE;
    }

	/**
		Pops up a dialog box to get confirmation from the user.

		@return boolean True if user wants to pause, false otherwise.
		*/
	protected boolean showPauseCommentDialog(){
		boolean commitPause = false;

		PauseCommentEditDialog editDialog = new PauseCommentEditDialog(m_server, Workspace.getWorkspace());
		editDialog.setVisible(true);
		commitPause = editDialog.getUserConfirmation();

		if(commitPause)
			m_pauseComment = editDialog.getPauseComment();

		return commitPause;
	}
}
