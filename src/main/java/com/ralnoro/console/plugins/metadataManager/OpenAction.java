package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * This class is an definition of the Open action.
 */
public class OpenAction extends AbstractAction {

  private static final long serialVersionUID = 9200000001L;

  // Resources
  //
  protected static WAdminResource bundle = new WAdminResource(OpenAction.class);

  /**
   * Only the public constructor sets this, and onOpen requires it to be non-null.
   */
  protected ElementInterface m_element = null;

	/**
		Creates the open action for an ElementInterface.

		@param item ElementInterface on which the action is activated.
		*/
	public OpenAction(ElementInterface item) {
		this();
		m_element = item;
	}

	/**
		Private constructor.
		*/
	private OpenAction() {
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("Common.OpenAction.Name.txt"), null, Images.getIcon(Images.OPEN_ICON));
    }

	/**
		Fires a plugin change for the child node matching the element.
		*/
	public void onOpen() {
		NodeInterface parentNode = null;
		NodeInterface childNode = null;

		if(m_element != null)
		{
      parentNode = m_element.getNode();
		}

		// Use the parent node to find the child node that corresponds
		// to the ElementInterface object clicked-on
		Enumeration enumer = parentNode.children();

		// The first child whose name equals the element's name is chosen. If none matches,
		// childNode is the last child visited, or null when there are no children.
		while(enumer.hasMoreElements())
		{
			childNode = (NodeInterface)enumer.nextElement();

			if(childNode.getName().equals(m_element.getName()))
			{
				break;
			}
		}

		// The index and node are sent together so listeners can locate the opened child.
		int nodeIndex = parentNode.getIndex(childNode);
		List childList = new Vector();
		IntObjPair ioPair = new IntObjPair(nodeIndex, childNode);
		childList.add(ioPair);

		// The parent's plugin must implement PluginNavigationInterface. Event type 4 is fired for
		// the child.
		PluginNavigationInterface plugin = parentNode.getPlugin();

		// Fire plugin change to anyone listening
		plugin.firePluginChange(4, childNode, childList);
	}

	/**
		Invoked when the action occurs.
		*/
	public void actionPerformed(ActionEvent ae) {
		onOpen();
	}
}
