package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.utils.FontUtil;
import com.ralnoro.workspace.WAdminResource;

import javax.swing.JComponent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * The ConsolePluginView class displays the metadata navigation plug-ins.  This
 * class is used by {@link ConsoleViewManager} to manage views.
 * <p>
 * @see ConsoleViewManager
 */

public class ConsolePluginView implements ConsoleViewInterface
{

   /** Index of this view in the ConsoleViewManager */
   protected int                          m_index;

   /** Reference to the console window */
   protected ConsoleInterface             m_console;

   /** View name */
   protected String                       m_name;

   /** Localized view name */
   protected String                       m_displayName;

   /** Tree panel */
   protected JComponent                   m_treePanel;

   /** Plug-in tree */
   protected ConsolePluginTree            m_pluginTree;

   /** Selection Model */
   protected TreeSelectionModel			  m_selectionModel;

   /** Selection Listener */
   protected TreeSelectionListener		  m_treeSelectionListener;

   /** Shortcut to resource bundle for this class */
   protected static WAdminResource        bundle       = new WAdminResource( ConsolePluginView.class );


   /**
    * Class Constructor.
    */
   public ConsolePluginView( ConsoleInterface console ) {
      // The console is stored before initialize() runs, because initialize() casts it to
      // MainConsole and hands it to the tree and the selection listener.
      m_console      = console;
      m_index        = 0;

      // initialize() runs from the constructor, so the console passed in must be a MainConsole or
      // construction fails with a ClassCastException.
      initialize();
   }

   /**
    * Retrieves the name of the view.
    *
    * @return The view's name.
    *
    * @see #setName(String)
    */
   public String getName()
   {
      return m_name;
   }


   /**
    * Sets the name of the view.
    *
    * @param newName Name to use.
    *
    * @see #getName()
    */
   public void setName( String newName )
   {
      m_name = newName;
   }


   /**
    * Retrieves the Swing component to display for this view.
    *
    * @return The Swing component to display.
    *
    * @see ConsoleViewInterface#getComponent()
    */
   public JComponent getComponent()
   {
      // The plug-in tree is returned, not m_treePanel; ConsoleTreeSelectionListener casts this
      // component to ConsoleTree.
      return m_pluginTree;
   }


   /**
    * Sets the Swing component to display for this view.
    *
    * @param component Component to use.
    *
    * @see ConsoleViewInterface#setComponent(JComponent)
    */
   public void setComponent( JComponent component )
   {
   }


   /**
    * Gets the index for this view.
    *
    * @return Index of this view.
    *
    * @see ConsoleViewManager
    */
   public int getIndex()
   {
      return m_index;
   }


   /**
    * Sets the index for this view.
    *
    * @param index Index to use for this view.
    *
    * @see ConsoleViewManager
    */
   public void setIndex( int index )
   {
      m_index = index;
   }


   /**
    * Retrieves the main console reference.
    *
    * @return The main console.
    */
   public ConsoleInterface getConsole()
   {
      return m_console;
   }


   /**
    * Gets the view type.
    *
    * @return The view type.
    *
    * @see ConsoleViewManager
    */
   public int getType()
   {
      // Type 0 is the value ConsoleTreeSelectionListener checks before adding plug-in change
      // listeners to this view's selection model.
      return 0;
   }


   /**
    * Initializes the view.
    */
   public void initialize() {
      setName( bundle.getString( "Common.PluginView.txt" ) );

      setDisplayName( bundle.getString("Common.Plugins.txt") );

      m_pluginTree = new ConsolePluginTree( (MainConsole)m_console );
      // The font is applied first. In high-contrast mode the row height is then fixed at 28
      // pixels, replacing the height the tree would otherwise compute.
      FontUtil.setFontForHC( m_pluginTree );
      if (FontUtil.isHighContrast()) m_pluginTree.setRowHeight(28);
      // This model must be a ConsolePluginTree.ConsoleTreeSelectionModel, because both
      // cleanupChangeListeners and ConsoleTreeSelectionListener cast it to that type.
      m_selectionModel = m_pluginTree.getSelectionModel();
      m_treeSelectionListener = new ConsoleTreeSelectionListener(m_console,m_pluginTree);
      m_pluginTree.addTreeSelectionListener(m_treeSelectionListener);
      // One instance is registered both as expansion and as will-expand listener, so nodes receive
      // the before and after callbacks from the same object.
      ConsoleTreeExpansionListener expansionListener = new ConsoleTreeExpansionListener();
      m_pluginTree.addTreeExpansionListener(expansionListener);
      m_pluginTree.addTreeWillExpandListener(expansionListener);
   }


   /**
    * Returns the view display name.
    *
    * @return The display name.
    *
    * @see #setDisplayName(String)
    */
   public String getDisplayName()
   {
      return m_displayName;
   }


   /**
    * Sets the display name.
    *
    * @param displayName Display name to use.
    *
    * @see #getDisplayName()
    */
   public void setDisplayName( String displayName )
   {
      m_displayName = displayName;
   }


   /**
    * Removes change listener assigned to a node
    * when view changes
    */
   public void cleanupChangeListeners(NodeInterface node)
   {
	  // Undoes the listeners added when a node was selected: the table model and the custom view
	  // are removed from plug-ins, and the selection model is removed from the parent's plug-in.
	  MainConsole mainConsole = (MainConsole)m_console;
	  ConsoleTable table = mainConsole.getTable();
	  CustomViewInterface customView = mainConsole.getCustomView();

	  // A null node does nothing, even when a table or custom view exists.
	  if(node != null)
	  {
		 if (table != null)
		 {
			// Requires the node to have a plug-in and the table model to implement
			// TableModelInterface.
			node.getPlugin().removePluginChangeListener((TableModelInterface)table.getModel());
		 }

		 if (customView != null)
		 {
			if (customView.getNode() != null)
			{
			   if(customView.getNode().getPlugin() != null)
			   {
			      // The custom view is detached from the plug-in of the node it currently shows,
			      // which may differ from the node argument.
			      customView.getNode().getPlugin().removePluginChangeListener(mainConsole.getCustomView());
			   }
			}
	     }

		 // Remove the plug-in change listener
    	 if(node.getParent() != null)
		 {
			((NodeInterface)node.getParent()).getPlugin().removePluginChangeListener((ConsolePluginTree.ConsoleTreeSelectionModel)m_selectionModel);
		 }
	  }
   }

   /**
    * Retrieves the Custom View to display for this view.  This method is
    * not needed by the plugin view and should return null.
    *
    * @return The CustomView to display.
    *
    * @see ConsoleViewInterface#getCustomView()
    */
   public CustomViewInterface getCustomView()
   {
      return null;
   }

}
