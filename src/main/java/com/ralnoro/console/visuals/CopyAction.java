/*
 * Runs the Copy command (Ctrl+C) by finding a matching copy action and invoking it, wrapped in a
 * ConsoleAction. The action comes from whichever part of the console was last used: the selected
 * tree node, the selected table rows, or the custom view. The console is taken from the workspace
 * when the action is built, and each call reads its last-selected view and tree flags to choose
 * among the three.
 */
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

public class CopyAction extends AbstractAction 
{
   /** Serial version UID */
   private static final long serialVersionUID = 9200000001L;

   /** Reference to the parent console */
   protected MainConsole     m_console;

   /** Reference to the selected node */
   protected NodeInterface   m_node;
   
   
   /** Reference to the console resource bundle */
   protected static WAdminResource    bundle = new WAdminResource( CopyAction.class );

   public CopyAction()
   {
	  // The workspace must be the MainConsole; any other workspace makes this cast fail.
	  m_console = (MainConsole)Workspace.getWorkspace();

      MnemonicModel.setActionTextAndMnemonic(this,bundle.getString( "Common.CopyAction.Name.txt" ), 
            	                      bundle.getString( "Common.CopyAction.ShortDescription.txt" ), 
            	                      Resources.getImageIcon(bundle.getString("Common.CopyAction.Icon.image"),16));
      this.putValue( ACCELERATOR_KEY,
                KeyStroke.getKeyStroke( KeyEvent.VK_C,
                                        InputEvent.CTRL_MASK ) );
   }

   public void actionPerformed( ActionEvent evt )
   {
	  int viewLastSelected	= m_console.getViewLastSelected();
      boolean treeLastSelected = m_console.getTreeLastSelected();
      ConsoleAction cAction;

      ConsoleTree consoleTree = m_console.getTree();

      if( consoleTree != null ) {
         TreePath selPath = consoleTree.getSelectionPath();
         if( selPath != null ) {
            // m_node is only replaced when the tree has a selection path, so if there is none the
            // node from an earlier call stays in use.
            m_node = (NodeInterface)selPath.getLastPathComponent();         
         }
      }
      
      // The target of the copy depends on the selected view and on whether the
      // selection was made in the tree view.

      if( m_node != null && viewLastSelected > -1 && treeLastSelected ) {
         // Tree branch: needs a node, a recorded view (-1 means none) and a selection last made in
         // the tree; the action comes from the node's own toolbar actions and is fired with the
         // tree's popup menu as the event source.
         cAction = _getActionInList( m_node.getToolBarActions() );
         if( cAction != null ) {
            cAction.actionPerformed( new ActionEvent( consoleTree.m_popMenu, 0, "" ) );
         }
      } else if( m_node != null && m_node.getListViewData() != null ) {
         // Table branch: used when the node shows list data; nothing happens unless the table has
         // at least one selected row.
         ConsoleTable table = m_console.getTable();
         if( !table.getSelectionModel().isSelectionEmpty() ) {
            cAction = _getActionInList( ( (TableModelInterface)table.getModel() ).getToolBarActions( table.getSelectionModel() ) );
            if( cAction != null ) {
               cAction.actionPerformed( new ActionEvent( table.m_popMenu, 0, "" ) );
            }
         }
      } else {
         // default selection (i.e., custom display selection)
         CustomViewInterface customView = m_console.getCustomView();
         // Fallback: the custom view supplies the actions, and the tree's popup menu is still used
         // as the event source.
         cAction = _getActionInList( customView.getToolBarActions() );
         if( cAction != null ) {
            cAction.actionPerformed( new ActionEvent( consoleTree.m_popMenu, 0, "" ) );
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
            // The first action whose NAME equals this action's label with its mnemonic removed,
            // ignoring case, is wrapped and returned; the result is null when the list is null or
            // nothing matches.
            if (actionName.equalsIgnoreCase( Util.getLabelWithoutMnemonic( bundle.getString( "Common.CopyAction.Name.txt" ) ) )) {
               cAction = new ConsoleAction( action );
               break;
            }
         }
      }
      return cAction;
   }

}
