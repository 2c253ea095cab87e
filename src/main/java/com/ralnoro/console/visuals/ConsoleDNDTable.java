/*
 * The constructor registers the table as its own drag gesture listener, drag source listener and
 * drop target listener, so one object both starts drags and receives drops. A drag collects the
 * model objects of the selected rows into a DNDObject that serves as the transferable. A drop
 * reads the data back with DNDObject's flavor and passes it to the node the model reports. Only
 * dragGestureRecognized and drop do work; the other callbacks are empty.
 */
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.DNDObject;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Table that drags the model objects of its selected rows and hands drops to the node behind the
 * table. Its model must be a TableModelInterface.
 */
public class ConsoleDNDTable extends JTable implements
        DragGestureListener, DragSourceListener, DropTargetListener {

    private static final long serialVersionUID = 9200000001L;

    /**
     * Used to install the gesture recognizer in the constructor and again to start each drag.
     */
    protected DragSource m_dragSource = null;

    /**
     * Makes the whole table a drop target; it is activated right after creation.
     */
    protected DropTarget m_dropTarget = null;

    protected NodeInterface m_currentNode = null;

    public ConsoleDNDTable() {
        super();
        m_dragSource = new DragSource();
        // Copy or move gestures on this table are reported to dragGestureRecognized.
        m_dragSource.createDefaultDragGestureRecognizer(this,
                                                        DnDConstants.ACTION_COPY_OR_MOVE, this);

        m_dropTarget = new DropTarget(this, this);
        m_dropTarget.setActive(true);
    }

    /**
     * Drag-source feedback needs no handling; the drop side does all its work in drop.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        // If the gesture yields no non-null event, this stays null and getPoint below throws
        // NullPointerException; a non-mouse event fails the cast.
        MouseEvent dragEvent = null;
        Point lastPoint = null;
        Point origin = dge.getDragOrigin();

        // The last non-null event in the gesture gives the current pointer position.
        Iterator events = dge.iterator();
        while (events.hasNext()) {
            Object dragObj = events.next();
            if (dragObj != null) {
                dragEvent = (MouseEvent) dragObj;
            }
        }

        lastPoint = dragEvent.getPoint();
        // A drag starts only once the pointer is at least 5 pixels from the origin. For example,
        // from (10,10) to (13,14) is exactly 5.
        if (lastPoint.distance(origin.getX(), origin.getY()) >= 5) {
            int[] rowIndexes = getSelectedRows();
            DNDObject dragItems = new DNDObject();
            for (int i = 0; i < rowIndexes.length; i++) {
                // Each selected row index goes straight to the model, which must be a
                // TableModelInterface or the cast throws ClassCastException.
                dragItems.add(((TableModelInterface) getModel()).getObjectAt(rowIndexes[i]));
            }

            // No drag is started when no rows are selected.
            if (dragItems.size() != 0) {
                // DefaultCopyDrop is the starting cursor and the collected objects are the
                // transferable; this table receives the drag source events.
                m_dragSource.startDrag(dge, DragSource.DefaultCopyDrop,
                                       dragItems, this);
            }
        }
    }

    /**
     * Enter, over, exit and action-change events are ignored, so acceptance is decided only when
     * drop runs.
     */
    public void dragExit(DropTargetEvent dte) {
    }

    public void drop(DropTargetDropEvent dtde) {
        try {
            Transferable transfer = dtde.getTransferable();
            // Drops go to the node the model reports, whatever row is under the pointer; a null
            // node rejects the drop.
            NodeInterface dropNode = ((TableModelInterface) getModel()).getNode();
            if (dropNode != null) {
                PluginNavigationInterface plugin = dropNode
                        .getPlugin();
                // The node's plugin decides whether drops are allowed. Drops onto plugins without
                // drop support are rejected.
                if (plugin.supportsDropOperations()) {
                    try {
                        // The drop must be accepted before getTransferData is called on the
                        // event's transferable.
                        dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        // The data is read with DNDObject's flavor and cast to Vector; a
                        // transferable without that flavor throws UnsupportedFlavorException,
                        // handled by the outer catch.
                        Vector dropItems = (Vector) transfer
                                .getTransferData(DNDObject.dndObjectDataFlavor);
                        dropNode.drop(dropItems);
                        // Success is reported only after the node's drop returns normally.
                        dtde.dropComplete(true);
                    }
                    catch (IOException ioe) {
                        // An I/O failure while reading the data marks the drop failed and shows
                        // the exception message.
                        dtde.dropComplete(false);
                        MessageUtil.displayMessage(ioe.getMessage());
                    }
                }
                else {
                    // Rejected silently, with no message to the user.
                    dtde.rejectDrop();
                }
            }
            else {
                dtde.rejectDrop();
            }
        }
        catch (UnsupportedFlavorException ufe) {
            dtde.dropComplete(false);
            MessageUtil.displayMessage(ufe.getMessage());
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }
}
