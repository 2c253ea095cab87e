package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The custom table used
 *
 */
public class CustomTable extends WsTable implements WsPopupMenuRequestListener, MouseListener {
	private static final long serialVersionUID = 1L;
	
	CustomTableModel model;
		
	/**
	 * This method returns an initialized WsTable
	 *
	 * @param gm
	 */
    public CustomTable(CustomTableModel gm) {
        super(gm);

        // A typed reference is kept so rows can be read through getObjectAt. setModel keeps it in
        // step with the superclass model.
        model = gm;
        setEditable(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setViewportPopupMenuEnabled(true);
        setTablePopupMenuEnabled(true);
        setRowHeaderVisible(false);
 		setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        setTablePopupMenuRequestListener(this);
		this.setColumnHidingEnabled(false);
		this.setColumnHoldingEnabled(false);
        
		getTableHeader().setReorderingAllowed(false);
        
        addMouseListener(this);

        // also bind the Shift-F10 context menu action to the context menu key
        Object showContextMenuAction = this.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK));
        if (showContextMenuAction != null)
        	this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), showContextMenuAction);
    }
    
	/**
	 * This method sets the TableModel
	 *
	 * @param tableModel
	 */
	public void setModel(TableModel tableModel) {
		super.setModel(tableModel);
		// A model that is not a CustomTableModel throws here, after super.setModel has already
		// applied it.
		model = (CustomTableModel)tableModel;
	}

	/**
	 * This method gets called when the mouse is pressed, etc in the table. We need this to track double-clicks
	 *
	 */
	public void mouseClicked(MouseEvent e) {
		// A double-click with no selected row does nothing. The default action is run with a null
		// event, so actions must not rely on it.
		if (e.getClickCount()>=2) {
			if (this.getSelectedRow() != -1) {
				AbstractAction defaultAction = ((CustomElementInterface)model.getObjectAt(VisualUtils.getActualRowNumber(this))).getDefaultAction((JComponent)e.getSource());
				if (defaultAction != null)
					defaultAction.actionPerformed(null);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseEntered(MouseEvent e) {}

	/**
	 * {@inheritDoc}
	 */
	public void mouseExited(MouseEvent e) {}

	/**
	 * {@inheritDoc}
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.workspace.WsPopupMenuRequestListener#popupMenuRequested(java.awt.event.MouseEvent)
	 */
	public void popupMenuRequested(MouseEvent e) {
        showMenu((JComponent)e.getSource(), e.getX(), e.getY());
	}

	/**
	 * This method shows the popup menu
	 *
	 * @param src
	 * @param x_coord
	 * @param y_coord
	 */
	public void showMenu(JComponent src, int x_coord, int y_coord) {
    	List actionList = null;

		actionList =((CustomElementInterface)model.getObjectAt(VisualUtils.getActualRowNumber(this))).getContextMenuActions(src);	    	

        // only do this work if something is in the list
        if (actionList == null || actionList.isEmpty())	{
            return;
        }

        JPopupMenu popMenu = new JPopupMenu();

        Iterator actionIter = actionList.iterator();
        while (actionIter.hasNext()) {
	    Object menuComp = actionIter.next();
	    // A null entry becomes a separator and a JMenu is added as a submenu. Every other entry
	    // must be an Action.
	    if (menuComp == null) {
			popMenu.addSeparator();
	    } else {
	        if (menuComp instanceof JMenu) {
	        	popMenu.add((Component) menuComp);
	        } else {
	        	popMenu.add((Action) menuComp);
	        }
	    }
	}
        int width = popMenu.getWidth();
        int height = popMenu.getHeight();
        popMenu.show(src, x_coord, y_coord);
        src.repaint(x_coord, y_coord, width, height);
    }
}
