package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 * Ctrl+D action. It finds the action with the same localized label among the current target's
 * actions and runs it only when enabled.
 */
public class DeleteAction extends AbstractAction

{
   /** Serial version UID */
   private static final long serialVersionUID = 9200000001L;
		
   /** Reference to the parent console */
   protected MainConsole         m_console;

   /** Reference to the selected node */
   protected NodeInterface       m_node;

   /** Reference to the selected item's path */
   protected TreePath            m_selPath;


   /** Reference to the console resource bundle */
   protected static WAdminResource    bundle = new WAdminResource( DeleteAction.class );


   public DeleteAction(MainConsole console)
   {
      MnemonicModel.setActionTextAndMnemonic(this, bundle.getString( "Common.DeleteAction.Name.txt" ), 
      	   										   bundle.getString( "Common.DeleteAction.ShortDescription.txt" ), 
      	   										   Resources.getImageIcon(bundle.getString("Common.DeleteAction.Icon.image"),16));
      this.putValue( ACCELERATOR_KEY,
                     KeyStroke.getKeyStroke( KeyEvent.VK_D, InputEvent.CTRL_MASK ) );
      m_console=console;
   }

   public void actionPerformed( ActionEvent evt )
   {
      ConsoleTree consoleTree = m_console.getTree();
      int viewLastSelected   = m_console.getViewLastSelected();
      boolean treeLastSelected = m_console.getTreeLastSelected();
      ConsoleAction cAction;

      if( consoleTree != null ) {
         // m_selPath and m_node are fields, so with no tree selection they keep the values from an
         // earlier call.
         m_selPath = consoleTree.getSelectionPath();
         if( m_selPath != null ) {
            m_node = (NodeInterface)m_selPath.getLastPathComponent();         
         }
      }

      // The target of the delete depends on the selected view and on whether the
      // selection was made in the tree view.
      	
      // If the current view is a custom view or a selection has not been made from the tree, default to the custom view rather
      // than check for selections
      if( viewLastSelected != 2 && viewLastSelected != -1 && treeLastSelected ) {
         // This branch requires m_node to be non-null, because it has no null check.
         cAction = _getActionInList( m_node.getToolBarActions() );
         // Unlike CopyAction, a matching action that is disabled is not run.
         if( cAction != null && cAction.isEnabled() ) {
            cAction.actionPerformed( new ActionEvent( consoleTree.m_popMenu, 0, "" ) );
         }
      } else if( m_node != null && m_node.getListViewData() != null ) {
         ConsoleTable table = m_console.getTable();
         // With an empty table selection nothing is deleted.
         if( !table.getSelectionModel().isSelectionEmpty() ) {
            cAction = _getActionInList( ( (TableModelInterface)table.getModel() ).getToolBarActions( table.getSelectionModel() ) );
            if( cAction != null && cAction.isEnabled() ) {
               cAction.actionPerformed( new ActionEvent( table.m_popMenu, 0, "" ) );
            }
         }
      } else {
         // default selection (i.e., custom display selection)
         CustomViewInterface customView = m_console.getCustomView();
         // The console's custom view must not be null here.
         cAction = _getActionInList( customView.getToolBarActions() );
         if( cAction != null && cAction.isEnabled() ) {
            // If the current view is not a custom view, the action is performed with the tree as source
        	if( consoleTree != null && viewLastSelected != 2 )
            {
               // The event source is the tree's popup menu when a tree exists and the last view is
               // not type 2. Otherwise it is the custom table, and if the component is not a
               // CustomTablePane, nothing runs.
               cAction.actionPerformed( new ActionEvent( consoleTree.m_popMenu, 0, "" ) );
            }
            else if (customView.getComponent() instanceof CustomTablePane)
            {
            	// Perform the action with the custom table as source
            	CustomTablePane customTable = (CustomTablePane) customView.getComponent();
            	cAction.actionPerformed(new ActionEvent(customTable, 0, ""));
            }
         }
      }
   }
   
   
   /**
    * Returns a ConsoleAction when found in a list of javax.swing.Action enabled for the current selection.
    * 
    * @param actionsList list of Actions
    * @return toolbar action requested
    */
   protected ConsoleAction _getActionInList(List actionsList)
   {
	  ConsoleAction cAction = null;

      if (actionsList != null) {
         for( int i = 0; i < actionsList.size(); i++ ) {
            Action action = (Action)actionsList.get( i );
            String actionName = (String)action.getValue( Action.NAME );

            // Matching ignores case and uses the bundle label with its mnemonic marker removed.
            // The first match wins.
            if (actionName.equalsIgnoreCase( Util.getLabelWithoutMnemonic( bundle.getString( "Common.DeleteAction.Name.txt" ) ) )) {
		         cAction = new ConsoleAction( action );
		         break;
		      }
         }
	 }
      return cAction; 
  }

}
