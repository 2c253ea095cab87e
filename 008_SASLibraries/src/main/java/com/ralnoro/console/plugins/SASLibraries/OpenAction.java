package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

public class OpenAction extends AbstractAction {

	private static final long serialVersionUID = 9200000001L;

	protected ElementInterface m_element;

	protected static WAdminResource bundle = new WAdminResource(
			MainConsole.class);

	/**
	 * Creates a new OpenAction object
	 * 
	 * @param element the element to open
	 */
	public OpenAction(ElementInterface element) {

		m_element = element;

		MnemonicModel.setActionTextAndMnemonic(this, bundle
				.getString("Common.OpenAction.Name.txt"), null, Resources
				.getImageIcon(bundle.getString("Common.OpenAction.Icon.image"),
						16));
	}

	/**
	 * Opens the child node matching the element's name
	 */
	public void onOpen() {

		// If no child matches, childNode keeps the last child visited, or null when the parent has
		// no children.
		NodeInterface childNode = null;
		NodeInterface parentNode = m_element.getNode();

		for (Enumeration children = parentNode.children(); children
				.hasMoreElements();) {

			childNode = (NodeInterface) children.nextElement();

			// The first child whose name equals the element's name exactly, including case, ends
			// the search.
			if (childNode.getName().equals(m_element.getName()))
				break;
		}

		// The child's position under the parent travels with it in the event.
		int nodeIndex = parentNode.getIndex(childNode);

		// send a plugin change event to the parent plugin
		List childList = new Vector();

		IntObjPair ioPair = new IntObjPair(nodeIndex, childNode);
		childList.add(ioPair);

		PluginNavigationInterface plugin = parentNode.getPlugin();
		// The plugin change event carries the child node plus a one-entry list pairing it with its
		// index.
		plugin.firePluginChange(4, childNode, childList);
	}

	/**
	 * Performs the Open Action
	 * 
	 * @param event the event triggering this action
	 */
	public void actionPerformed(ActionEvent event) {
		onOpen();
	}

}
