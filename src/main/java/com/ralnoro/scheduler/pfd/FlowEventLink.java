/*
 * Link in the flow diagram that hands its property editing to the node at its from end. Both
 * constructors pass true as PFDLink's third argument. Its context menu adds a separator and a
 * property entry after the inherited items. Cloning yields a link with no ports, registered in the
 * clone table.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 
 * This class is a link that ties a node to a flow event
 * 
 */
public class FlowEventLink extends PFDLink {
	
	private static final long serialVersionUID = 1L;

	public FlowEventLink() {
		// Both ports are null; cloneObject uses this form.
		super(null, null, true);
	}
	
	/**
	 * Constructor.
	 * @param fromPort PFDPort
	 * @param toPort PFDPort
	 */
	public FlowEventLink(PFDPort fromPort, PFDPort toPort) {
		super(fromPort, toPort, true);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDAbstractNode#customize(com.ralnoro.graphics.components.pfd.PFDView)
	 */
	public void customize(PFDView view) {
		// The middle label is hidden before the from node's customize runs with the same view.
		this.setMiddleLabelVisible(false);
		// A from node that is not a PFDAbstractNode throws ClassCastException here.
		PFDAbstractNode node = (PFDAbstractNode)(Object)this.getFromNode();
		node.customize(view);
	}

	protected List<?> getSuperMenuItems() {
		return super.getMenuItems();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDAbstractNode#getMenuItems()
	 */
	public List<JComponent> getMenuItems() {
		final List supers = getSuperMenuItems();
		// The extra capacity of 2 holds the separator and the property item.
		final ArrayList<JComponent> menuItems = new ArrayList<JComponent> (supers.size() + 2);
		menuItems.addAll(supers);
		menuItems.add(new JPopupMenu.Separator());
		
		PropertyAction action = new PropertyAction(this,null);
		JMenuItem item = new JMenu().add(action);
		item.setToolTipText(null);
		menuItems.add(item);
		
		return menuItems;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDAbstractNode#cloneObject(java.util.Hashtable)
	 */
	public Object cloneObject(Hashtable table) {
		// Only state copied by copyObject carries over; the ports are not cloned here.
		FlowEventLink clone = new FlowEventLink();
		table.put(this, clone);
        copyObject(clone);
		return clone;
	}
}
