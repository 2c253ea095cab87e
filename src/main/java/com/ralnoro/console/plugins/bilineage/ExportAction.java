/*
 * Menu action that exports lineage data for a chosen library into the tree of one folder node.
 * actionPerformed calls onExportData, which builds a modal dialog holding an object selector with
 * Export and Cancel buttons and then shows it. Export checks that the selection is a SASLibrary,
 * loads its metadata into a temporary object store inside an OpRequestUI task, and hands it to the
 * shared ExportData instance together with the node's tree. A dialog then lists the created tables
 * or shows the failure text. The dialog, selector, node and exporter are instance fields shared by
 * the builder, the button listeners and the Escape key handler.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.models.SimpleObject;
import com.ralnoro.workspace.visuals.objectselector.ObjectSelectorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Action to export lineage data for a library to SAS tables
 */
public class ExportAction extends  AbstractAction{

    // Remove version uid warnings. 
    // Update this value manually if this class interface changes.
    static final long serialVersionUID = 1L;

    private static WAdminResource bundle = new WAdminResource(ExportAction.class);
 
    // Modal dialog to get SAS library from user.
    private JDialog libraryDialog = null;
    private ObjectSelectorPanel selectorPanel = null;
    /**
     * Supplies the target tree for each export; set once by the constructor.
     */
    private FolderNode node = null;
    // BIL Export Utility
    private ExportData exporter = new ExportData();

    
    /**
     * Construct the export action for a specific folder node.
     * 
     * @param folderNode
     */
    public ExportAction(FolderNode folderNode) {
    	node = folderNode;
    	// Define action text, tooltip and icon.
		MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("ExportAction.Name.txt"),
				bundle.getString("ExportAction.ToolTip.txt"),
				bundle.getImageIcon("ExportAction.TreeIcon.image") );
	}
    
    /**
     * Handle action performed and export only if we can get a valid library object.
     */
	public void actionPerformed(ActionEvent e)  {
		// Any exception from building or showing the dialog is only printed, so a failure leaves
		// the workspace open without a message.
		try {
			onExportData();
		} catch ( Exception ex ) {
				// Output the error message.
				ex.printStackTrace();
		}
	}

	/**
	 * Builds the modal library dialog and shows it from the finally block once building has
	 * completed.
	 */
	private void onExportData() throws Exception {

   	 	// Set only when every step of building succeeded; the finally block uses it so a
   	 	// half-built dialog is never shown.
   	 	boolean built = false;
   	 	try {
   	 		// The wait cursor is reset in the finally block, whether building succeeds or throws.
   	 		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );    
	 		selectorPanel = new ObjectSelectorPanel(Workspace.getWorkspace().getUserContext(), 2);
	 		
	 		JPanel mainpanel = new JPanel();
	 		mainpanel.setLayout(new GridBagLayout());
			int ypos = 0;
			
	 		mainpanel.add(new JLabel( bundle.getString("ExportAction.Message.txt")),
	 	    		      new GridBagConstraints(0,ypos,1,1,1d,0d,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,8,0,8),0,0));
	 	    ypos++;
	 		// Only selectorPanel grows vertically.
	 	    mainpanel.add(selectorPanel,
	 		 new GridBagConstraints(0,ypos,1,1,0d,1d,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(10,8,0,8),0,0));
	 	    ypos++;
	 	    
	 	    JPanel buttonPanel = new JPanel();
	 	    JButton okButton = new JButton( bundle.getString("ExportAction.Export.txt"));
	 	    JButton cancelButton = new JButton( bundle.getString("Common.Cancel.txt"));
	 	    okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent action){
					
					final SimpleObject selectedObject = selectorPanel.getSelectedObject();
					// A null selection or any type other than SASLibrary falls through to the
					// error message at the end of this listener; this check is what makes the cast
					// before export valid.
					if ( selectedObject != null && selectedObject.getMetadataType().equals("SASLibrary")){
						  OpRequestUI reportOpRequestUI = new OpRequestUI(Workspace.getWorkspace(),
                                  bundle.getString("ExportAction.PleaseWait.txt"),
                                  bundle.getString("ExportAction.Exporting.txt"));
						 reportOpRequestUI.setProgressShownOnStatusBar( false); 

                         // A one-element array, because the anonymous Runnable can only capture
                         // final locals yet has to report a failed fetch; it is read right after
                         // execute returns.
                         final boolean[] fetchFailed = new boolean[1];
                         reportOpRequestUI.execute(new Runnable() {
							public void run() {
								try {
									
									// A separate object store holds the fetched library and is
									// disposed once the export ends.
									MdObjectStore localSession = Workspace.getWorkspace()
													.getMdObjectFactory().createObjectStore(null,"BIL Export to Library Store");
									try {
									
									CMetadata metadata =FactoryUtility.getMdFactory().getOMIUtil().getMetadataAllDepths(
											localSession, selectedObject.getMetadataType(), 
											selectedObject.getID(), (java.util.List)null,
											(java.util.List)null,"", 8);			
									
									// Exports the fetched library into the tree of the folder node
									// this action was built for.
									exporter.export((SASLibrary)metadata, node.getTree(), null);
									} finally {
										localSession.dispose();
									}
								} catch (RemoteException e) {
									fetchFailed[0] = true;
									e.printStackTrace();
								} catch (MdException e) {
									fetchFailed[0] = true;
									e.printStackTrace();
								}
							}}); // end of reportOpRequestUI thread
						reportOpRequestUI = null;
						// Success needs both a fetch without exceptions and the exporter reporting
						// a correct finish; otherwise the failure branch below runs.
						if ( !fetchFailed[0] && exporter.finishedCorrectly() == true ){
							JPanel mainpanel = new JPanel();
							mainpanel.setLayout(new GridBagLayout());
							
							String newline = System.getProperty("line.separator");
							// Names of the nine exported tables, one per line; the last has no
							// trailing separator, so the text area ends without a blank line.
							StringBuffer tableNames = new StringBuffer();
							tableNames.append("ARTIFACTRELATIONSHIPS").append(newline);
							tableNames.append("ARTIFACTS").append(newline);
							tableNames.append("CUBECHILDREN").append(newline);
							tableNames.append("HIGHLEVEL").append(newline);
							tableNames.append("INFORMATIONMAPCHILDREN").append(newline);
							tableNames.append("LOWLEVEL").append(newline);
							tableNames.append("REPORTCHILDREN").append(newline);
							tableNames.append("STOREDPROCESSCHILDREN").append(newline);
							tableNames.append("TABLECHILDREN");
							
                            final JTextArea text = new JTextArea(tableNames.toString());
                            text.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                            text.setEditable(false);
                            text.setOpaque(false);
                            		
							int ypos = 0;
							
					 		mainpanel.add(new JLabel( bundle.getString("ExportAction.TableMsg.txt")),
					 	    		      new GridBagConstraints(0,ypos,1,1,1d,0d,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,8,0,8),0,0));
					 	    ypos++;
					 	    
					 		mainpanel.add(text,
						 		 new GridBagConstraints(0,ypos,1,1,1d,1d,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,8,0,8),0,0));
						 	    ypos++;
					 		JOptionPane.showMessageDialog( Workspace.getWorkspace(), mainpanel);
						} else {
							String message = bundle.getString("ExportAction.FailureMsg.txt");
							// The exporter's last error, when there is one, follows the generic
							// failure text after a blank line.
							if ( exporter.getLastErrorMessage() != null )
								message = message + "\n\n" + exporter.getLastErrorMessage();
							JOptionPane.showMessageDialog( Workspace.getWorkspace(),
									message,
									bundle.getString("Common.Error.txt"),
									JOptionPane.ERROR_MESSAGE );
						}
						// After an export attempt the listener returns, so the library-type
						// message is shown only when the selection check above fails; the library
						// dialog stays open.
						return;
					}
					// Display library type needed message.
					JOptionPane.showMessageDialog( libraryDialog,
							bundle.getString("ExportAction.LibraryTypeNeeded.txt"),
						    bundle.getString("ExportAction.Error.txt"),
						    JOptionPane.ERROR_MESSAGE );
					}
				});
	 	    cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent action){
					// Cancel hides the dialog and clears the field, so a later export builds a new
					// dialog.
					libraryDialog.setVisible(false);
					libraryDialog = null;
				}
			});
	 	    buttonPanel.add(okButton);
	 	    buttonPanel.add(cancelButton);
	 	    mainpanel.add(buttonPanel, new GridBagConstraints(0,ypos,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(10,8,10,8),0,0));
	 	    ypos++;
	 	    	 		
	 		// The dialog is modal, so setVisible(true) in the finally block blocks until it is
	 		// hidden or disposed.
	 		libraryDialog = new JDialog(Workspace.getWorkspace(),  bundle.getString("ExportAction.LibraryDialog.txt"),true);
	 		libraryDialog.setContentPane(mainpanel);
            libraryDialog.setSize(new Dimension(450,400));
            // Listeners are added after the content pane is set, so the walk reaches every
            // component of the finished dialog.
            addBaseKeyListeners(libraryDialog,new BaseKeyHandler());
	 		WindowUtil.centerOverWindow(libraryDialog, Workspace.getWorkspace());
	 		built = true;
   	 	} finally {
   	 		// The cursor is restored before the modal dialog is shown, since showing it blocks
   	 		// until the dialog closes.
   	 		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
   	 		if (built) {
   	 			// Only reached when built is true, so the selector and dialog both exist here.
   	 			selectorPanel.doDataExchange(false);
   	 			libraryDialog.setVisible(true);
   	 		}
   	 	}
     }

   /**
    * Add key listeners to all base like components.
    * 
    * @param con
    * @param listener
    */
   static void addBaseKeyListeners(Container con,BaseKeyHandler listener){
       // Walks the component tree depth first, adding the same listener to every focusable
       // component, containers included. A JComboBox is skipped together with all its children, so
       // Escape typed while a combo box has focus goes to no listener added here.
       Component[] comps = con.getComponents();
       for(int c = 0;c < comps.length;c++){  
           // Skip combo boxes.
           if (comps[c] instanceof JComboBox)
               continue;
           
           // Recursively go through all controls and add listeners.
           if(comps[c] instanceof Container){
               addBaseKeyListeners((Container)comps[c],listener);
               }
           
           if(comps[c].isFocusable())
               comps[c].addKeyListener(listener);
           }
       }
   /**
    * Tracks events on base controls and trigger action accordingly.
    */
   protected class BaseKeyHandler extends KeyAdapter{
       /**
        * Only typed Escape characters matter; this hides and disposes the dialog but, unlike
        * Cancel, leaves the field pointing at the disposed dialog.
        */
       public void keyTyped(KeyEvent event){
           // Escape key pressed.
           if(event.getKeyChar() == (char)KeyEvent.VK_ESCAPE) {
        	   libraryDialog.setVisible(false);
        	   libraryDialog.dispose();
           }
       }
   }
}
