/*
 * Deletes a list of service deployment groups. run casts each element to GroupItem and hands a
 * GroupDeleter to an OpRequestUI worker. The worker checks once that no dependent services use any
 * of the groups' trees, then deletes each group's metadata. Only after all of those return does it
 * switch to the event dispatch thread, remove each group node from its parent, and fire one plugin
 * change for the removed children. getConfirmPrompt picks the dialog text from how many groups
 * were selected.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.DependentServicesException;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * A action that deletes  group items in the NavigationView.
 */
public class DeleteGroupAction extends DeleteAction
{
	private static final long serialVersionUID = 3257569486117613872L;

	/*----------------------------*/
    /*        Contructors         */
    /*----------------------------*/

    /**
     * Constructs a <code>DeleteGroupAction</code> with the specified
     * list of GroupItem to delete.
     */
    public DeleteGroupAction( List<GroupItem> groupItemList ) 
                                                 throws IllegalArgumentException
    {
        // getShortDescription is static because it runs before the instance exists. It accepts
        // null so that the superclass constructor is the one that throws IllegalArgumentException
        // for a missing list.
        super( getShortDescription( groupItemList ), groupItemList );

        if( groupItemList == null ) throw new IllegalArgumentException();
    }
    
    private static final String getShortDescription( List<GroupItem> groupItemList )
    {
    	// A null list counts as zero, so three selected groups produce the tooltip format filled
    	// with 3.
    	final int numItems = null == groupItemList ? 0 : groupItemList.size();
    	return Message.format( RB.getResources(), 
    			               "DeleteGroupAction.actionTooltip.fmt.txt", 
    			               Integer.valueOf(numItems) );
    }

    /*----------------------------*/
    /*      Run executable        */
    /*----------------------------*/

    /**
     * Deletes the items represented by the <code>GroupItem</code>(s).
     */
    public void run()
    {
        try 
        {                       
            final List<? extends ElementInterface> list = getElements();                                    
            OpRequestUI opRequestUi = new OpRequestUI(
                                             Workspace.getWorkspace(),
                                             RB.getStringResource("DeleteGroupAction.progressMsg.txt"),
                                             RB.getStringResource("DeleteGroupAction.progressTitle.txt"));
            // Copying into a typed list fails with ClassCastException on the first element that is
            // not a GroupItem. That is caught below and shown as an error before any worker
            // starts.
            List<GroupItem> groupItems = new ArrayList<GroupItem>( list.size() );
            for (ElementInterface element : list)
            	groupItems.add( (GroupItem)element );
            Runnable deleter = new GroupDeleter( groupItems );
            opRequestUi.execute( deleter, null );                                            
        } 
        catch (ClassCastException e) 
        {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }     
    }

    /**
     * Delete task that runs as a separate thread in order to not freeze up the User Interface.
     */
    private static final class GroupDeleter implements Runnable{
    	
    	private final List<GroupItem> _groupItems;
    	
    	private GroupDeleter( List<GroupItem> groupItems )
    	{
    		// An empty selection makes this constructor throw IllegalArgumentException, which
    		// run's catch clause does not handle.
    		if( null == groupItems || groupItems.isEmpty() 
         		) throw new IllegalArgumentException();
    		_groupItems = groupItems;
    	}
    	
    	public void run() 
		{
            // Declared outside the try so the IllegalArgumentException handler can name the group
            // being deleted. It stays null if the failure comes from the dependency check.
            GroupItem groupItem = null;
            // Set by the catch blocks and shown once, in the finally block.
            ServiceException exception = null;
            
            try
            { 
            	final int numItems = _groupItems.size();
            	// Filled on the event dispatch thread with (index, node) pairs for the removed
            	// group nodes.
            	final List<IntObjPair> childList = new ArrayList<IntObjPair>( numItems );
            	
            	final List<com.ralnoro.metadata.remote.Tree> trees = new ArrayList<com.ralnoro.metadata.remote.Tree>( numItems );
            	for( int i = 0; i < numItems; i++ )
            	{
            		trees.add( _groupItems.get( i ).getTree() );
            	}
            	// Verify dependent services once for all groups rather than per group
            	ServiceDeployments.verifyNoDependentServices( trees );
            	
            	// The metadata deletes come first, on this worker. The tree nodes are removed only after
            	// they all return, so a failure leaves the nodes in place.
            	for( int i = 0; i < numItems; i++ )
            	{
            		groupItem = _groupItems.get( i );
            		if( groupItem != null )
            			ServiceDeployments.deleteGroup( groupItem.getTree(), false );
            	}
            	// The nodes change on the event dispatch thread, which this worker waits for.
            	invokeAndWait( new Runnable() { public void run() {
            	NodeServiceDeployment nodeServiceDeployment = null;
            	NodeGroup nodeGroup = null;
            	int index = -1;
            	for( int i = 0; i < numItems; i++ )
            	{
            		// This local shadows the outer groupItem, so the outer one still names the
            		// last group whose metadata was deleted.
            		GroupItem groupItem = _groupItems.get( i );        		
            		if( groupItem != null )
		            {            
	               	  	nodeGroup = (NodeGroup)groupItem.getNode();
	                  	if( nodeGroup != null )
	                  	{
	                  		nodeServiceDeployment = (NodeServiceDeployment)nodeGroup.getParent();
	                    	// The index is taken before remove, because removing a node shifts its
	                    	// later siblings. A group at position 2 is recorded as 2 even if an
	                    	// earlier sibling is removed next.
	                    	index = nodeServiceDeployment.getIndex( nodeGroup );
	                    	nodeServiceDeployment.remove( nodeGroup );
	                    	childList.add( new IntObjPair( index, nodeGroup ) );
	                  	}
		            }
            	}

            	// A single change event is fired through the parent of the last removed group. The
            	// isEmpty guard keeps nodeServiceDeployment from being null when no node was
            	// removed.
            	if( !childList.isEmpty() )
               	  	// Inform model that children were removed
               	  	nodeServiceDeployment.getPlugin().firePluginChange( 
               	  	                      0, 
               	  	                      nodeServiceDeployment,
               	  	                      childList );
            	} } );

            }
            catch( IllegalArgumentException e )
            {
               // A null message is replaced by an empty string so the format always has a value
               // for its second argument.
               String msg = e.getLocalizedMessage();
               if (msg == null) msg = "";
               msg = Message.format(RB.getResources(), 
                                    "DeleteGroupAction.delete.ex.fmt.txt", 
                                    groupItem == null ? "" : groupItem.getName(), msg);
                exception = new ServiceException(e, msg);
                // The return still runs the finally block, which displays the wrapped exception.
                return;
            }
            catch( DependentServicesException e )
            {
            	// Dependent services are reported as a warning right away and exception stays
            	// null, so the finally block shows nothing more.
            	MessageUtil.displayMessage( e.getLocalizedMessage(),
                                            JOptionPane.WARNING_MESSAGE);
            	return;
            }
            catch( ServiceException e )
            {
                exception = e;
                return;
            }
            finally 
            {
                // Every failure other than the dependent-services case is displayed here as an
                // error.
                if (exception != null)
                {
                    MessageUtil.displayMessage( exception.getLocalizedMessage(),
                                                JOptionPane.ERROR_MESSAGE);
                }
			}                                                 
		}     
    }

    /**
     * @see com.ralnoro.console.plugins.ConfirmActionInterface
     *          #getConfirmPrompt()
     */
    public final String getConfirmPrompt()
    {
        // An empty selection returns this empty prompt.
        String prompt = "";
        final List<? extends ElementInterface> elements = getElements();
        final int numItems = elements.size();
        // For one group, a named prompt is used when its node has a non-blank name. The name that
        // fills the prompt comes from the GroupItem, not the node.
        if( numItems == 1 )
        {
        	final GroupItem element = (GroupItem)elements.get( 0 );
            final AbstractNode node = (AbstractNode)element.getNode();
            String name = element.getName();
            if( node != null )
            {
                final String itemToDelete = node.getName();
                final boolean nameSpecified = itemToDelete != null &&
                                              itemToDelete.trim().length() > 0;
                // Both sides of the children test choose the same resources, so the result depends
                // only on nameSpecified.
                prompt = node.children().hasMoreElements() ?
                         (nameSpecified ? 
                              Message.format( RB.getResources(),
                                              "DeleteGroupAction.confirmPromptServiceDeploymentGroup.fmt.txt", 
                                              name) 
                              : 
                              RB.getStringResource("DeleteGroupAction.confirmPromptUnnamedServiceDeploymentGroup.txt") ) 
                         : 
                         (nameSpecified ? 
                              Message.format( RB.getResources(), 
                                              "DeleteGroupAction.confirmPromptServiceDeploymentGroup.fmt.txt", 
                                              name)
                              : 
                              RB.getStringResource("DeleteGroupAction.confirmPromptUnnamedServiceDeploymentGroup.txt") );
            }
        }
        else if( numItems > 1 )
        {
            // With two or more groups, one generic prompt is used instead of naming each one.
            prompt = RB.getStringResource("DeleteGroupAction.confirmMultiple.txt");
        }

        return prompt;
    }
    
    
}
