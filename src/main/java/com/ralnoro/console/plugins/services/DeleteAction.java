package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A action  to delete items in the Navigation View.
 * Subclasses are responsible for providing the specific items to be deleted.
 */
public abstract class DeleteAction extends AbstractAction implements ConfirmActionInterface, Runnable
{
	private static final long serialVersionUID = -1L;

    /** Node to delete */
    private AbstractNode _node;

    /** Nodes to delete */
    private AbstractNode[] _nodes;

    /** User object to delete */
    private ServiceItem _item;

    /** Elements to delete */
    private List<? extends ElementInterface> _items;

    /** Message type constant for confirmation dialog. **/
    private static final int MESSAGE_TYPE = JOptionPane.QUESTION_MESSAGE;

    // registered ChangeListener(s)
    private final List<PropertyChangeListener> _changeListeners;

    /*----------------------------*/
    /*       Contructors          */
    /*----------------------------*/

    /**
     * Constructs a <code>DeleteAction</code> with the specified
     * list containing the elements to delete.
     */
    public DeleteAction( String actionShortDescription,
                         List<? extends ElementInterface> items )
    {
        // Every constructor must assign the final listener list exactly once, before anything else
        // in it can throw.
        super();
        _changeListeners = new ArrayList<PropertyChangeListener>( 5 );

        // A null list is refused; an empty list is accepted. The list is stored as given, so later
        // changes by the caller show through getElements.
        if( items == null ) throw new IllegalArgumentException();
        _items = items;

        // Runs after the fields are set; it only fills the Swing Action values and does not read
        // them.
        initialize(actionShortDescription);
    }

    /**
     * Constructs a <code>DeleteAction</code> with the specified
     * AbstractNode.
     * @param node Tree node
     * @throws IllegalArgumentException if the <code>node</code> is <code>null</code>
     */
    public DeleteAction( String actionShortDescription, AbstractNode node )
    {
        super();
        _changeListeners = new ArrayList<PropertyChangeListener>( 5 );

        if( node == null ) throw new IllegalArgumentException();
        _node = node;

        // Also fills _nodes so getNodes returns a one-element array. Only this constructor sets
        // _node.
        _nodes = new AbstractNode[] { node };

        initialize(actionShortDescription);
    }

    /**
     * Constructs a <code>DeleteAction</code> with the specified
     * nodes.
     * @param nodes Tree nodes
     * @throws IllegalArgumentException if the <code>nodes</code> is <code>null</code>
     */
    public DeleteAction( String actionShortDescription, AbstractNode[] nodes )
    {
        super();
        _changeListeners = new ArrayList<PropertyChangeListener>( 5 );

        // Only the array itself is checked; null elements are kept as they are, and _node stays
        // null.
        if( nodes == null ) throw new IllegalArgumentException();
        final int numNodes = nodes.length;
        _nodes = new AbstractNode[ numNodes ];
        // Copied so that later changes to the caller's array do not change what is deleted.
        System.arraycopy( nodes, 0, _nodes, 0, numNodes );

        initialize(actionShortDescription);
    }

    /**
     * Constructs a <code>DeleteAction</code> with the specified
     * ServiceItem containing the data represented by a AbstractNode to delete.
     * @param item This must be an object that is associated with a
     *             AbstractNode.
     */
    public DeleteAction( String actionShortDescription, ServiceItem item )
    {
        super();
        _changeListeners = new ArrayList<PropertyChangeListener>( 5 );

        // The item is not checked, so null is accepted. Node, node array and element list all stay
        // null.
        _item = item;

        initialize(actionShortDescription);
    }

    /*---------------------------*/
    /*        Listeners          */
    /*---------------------------*/

    /**
     * Add listener to be notified when items are deleted successfully.
     */
    public final void addChangeListener( PropertyChangeListener changeListener ) 
                                            throws IllegalArgumentException
    {
        // Null is refused so notifyListeners needs no per-listener check. Duplicates are kept, and
        // a listener added twice is notified twice.
        if( changeListener == null ) throw new IllegalArgumentException();
        _changeListeners.add( changeListener );
    }

    /**
     * Notify any registered listeners when delete succeeds.
     */
    public final void notifyListeners( PropertyChangeEvent propertyChangeEvent )
    {
        // A null event is ignored. Listeners (the tree nodes, which remove themselves) run in the
        // order they were added, on the event dispatch thread; one that throws stops the rest.
        if( propertyChangeEvent != null ) {
            invokeAndWait( new Runnable() {
                public void run() {
                    for (PropertyChangeListener listener : _changeListeners) {
                        listener.propertyChange( propertyChangeEvent );
                    }
                }
            } );
        }
    }

    /**
     * Runs the node changes of a delete on the event dispatch thread and waits for them. The
     * deleters run on the OpRequestUI worker, which keeps the server work; an exception of the
     * node changes is thrown here, as on the worker before.
     */
    static void invokeAndWait( Runnable nodeChanges )
    {
        try {
            SwingUtilities.invokeAndWait( nodeChanges );
        } catch( InterruptedException e ) {
            Thread.currentThread().interrupt();
        } catch( InvocationTargetException e ) {
            if( e.getCause() instanceof Error ) throw (Error)e.getCause();
            throw (RuntimeException)e.getCause();
        }
    }

    /*-----------------------------*/
    /*       Accessors             */
    /*-----------------------------*/

    /**
     * Returns the service user object.
     */
    public final ServiceItem getServiceItem()
    {
        return _item;
    }

    /**
     * Returns the elements to delete.
     */
    public final List<? extends ElementInterface> getElements()
    {
        return _items;
    }

    /**
     * Returns the node.
     */
    public final AbstractNode getNode()
    {
        return _node;
    }

    /**
     * Returns the nodes.
     */
    public final AbstractNode[] getNodes()
    {
        // Returns a fresh copy so callers cannot change the stored array. It is empty rather than
        // null when built from a list or an item.
        final int numItems = null == _nodes ? 0 : _nodes.length;
        final AbstractNode[] nodes = new AbstractNode[ numItems ];
        if( _nodes != null )
        {
            System.arraycopy( _nodes, 0, nodes, 0, numItems );
        }
        return nodes;
    }

    /*-----------------------------*/
    /*      Object Management      */
    /*-----------------------------*/

    private void initialize(String actionShortDescription)
    {
        final String labelWithMnemonic = RB.getStringResource("Common.DeleteAction.Name.txt");

        // The resource label may carry a mnemonic marker; the displayed name is stored without it.
        final String labelWithoutMnemonic = Util.getLabelWithoutMnemonic(labelWithMnemonic);
        putValue(Action.NAME, labelWithoutMnemonic);

        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic); 
        int mnemonic = 0;

        // MNEMONIC_KEY is set only when the label marks a mnemonic; otherwise it is left unset.
        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
            putValue(Action.MNEMONIC_KEY, mnemonic);
        }
        putValue( Action.SMALL_ICON, 
                  Resources.getImageIcon( RB.getStringResource("Delete.image"), 16 ) );
        
        // A null or empty description leaves SHORT_DESCRIPTION unset.
        if (actionShortDescription != null && actionShortDescription.length() > 0)
        {
        	putValue(Action.SHORT_DESCRIPTION, actionShortDescription);
        }
    }

    /*-----------------------------*/
    /*        Run executable       */
    /*-----------------------------*/

    /**
     * <p>Descendents need to provide a concrete implementation of
     * this method to handle the actually run behavior.</p>
     */
    public abstract void run();

    /*----------------------------------------------*/
    /*    Abstract Methods implemented here         */
    /*----------------------------------------------*/

    /**
     * Return the message type to use when displaying
     * a confirmation dialog.  This can be any one of 
     * the JOptionPane message types other than 
     * <code>PLAIN_MESSAGE</code>.
     */
    public int getMessageType()
    {
        return MESSAGE_TYPE;
    }
    
    /*----------------------------*/
    /*     Handle ActionEvent     */
    /*----------------------------*/

    /**
     * Invokes the run() method, which must be defined by subclasses.
     */
    public void actionPerformed( ActionEvent actionEvent )
    {
        // Runs synchronously on whichever thread delivers the event, so subclasses hand long work
        // to OpRequestUI.
        run();
    }

     /*--------------------------------------*/
    /*            Save space                */
    /*--------------------------------------*/

    /***
     * Finalize method.
     */ 
    protected void finalize() throws Throwable {
           try {
              if(_changeListeners != null)
                 _changeListeners.clear();
                 
           } finally {
              super.finalize();
           }
    }
    
}
