/*
 * Runs a new lineage scan from the console. It clears the scan store and the lineage repository,
 * then stops with a message if no lineage repository ID is set. The wizard builds the scan tree,
 * the driver loads its objects under a progress UI, and the user confirms processing. The saved
 * tree is then read back and added under the root node, with plugin listeners notified. A failed
 * load deletes the tree, and other exceptions are only printed.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.bilineage.visuals.NewScanWizard;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class NewScanAction extends AbstractAction
{
	static final long serialVersionUID = 1L;
	
	private RootNode node = null;
	private Frame frame = null;
	
	//internationalization
	private static WAdminResource bundle = new WAdminResource(NewScanAction.class);
	
	public NewScanAction(Frame _frame, RootNode _node)
	{
		super();
		
		frame = _frame;
		node = _node;
		
		MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("NewScanAction.Name.txt"),bundle.getString("NewScanAction.ToolTip.txt"),bundle.getImageIcon("Plugin.NewScanIcon.image"));
	}
	
	/**
	 * Kept in a field so the anonymous Runnables below can reach the driver created for the
	 * current run.
	 */
	private ImpactDriver driver = null;
	
	public void actionPerformed(ActionEvent e)
	{
		try {
	    	ImpactDriver.clearScanStore();
			MetadataUtility.clearBILineageRepository();
			
			// Without a lineage repository ID, the user gets a message and no scan starts.
			if (Constants.getBILineageRepositoryID() == null)
			{
				JOptionPane.showMessageDialog(frame,bundle.getString("NoImpactRepos.Message.txt"));
				return;
			}
			
			String newScanWizardTitle = bundle.getString("NewScanWizard.Title.txt");
			Tree scanTree =  new NewScanWizard(frame, newScanWizardTitle, node).createScan();
			
			// A null tree ends the action with nothing loaded.
			if (scanTree == null) return;
			
			OpRequestUI opRequestUI = new OpRequestUI(frame, bundle.formatString("ImpactDriver.AnalyzingMessage.txt", "XXXX", "XXXX"), bundle.getString("NewScanAction.Scanning.txt"));
			opRequestUI.setMessage(bundle.getString("NewScanAction.LoadingObjects.txt"));
			driver = new ImpactDriver(Plugin.getSessionContextInterface(), scanTree, opRequestUI);
			
			opRequestUI.execute(new Runnable()
			{
				public void run()
				{
					try {
						driver.getObjects();
					} catch (RepositoryException e) {
						e.printStackTrace();
						// Failures are recognised by substrings of the message. Only these two
						// show a dialog; any other repository or remote failure is just printed.
						if (e.getMessage().indexOf("Content Mapping was unable to connect to host")!=-1) {
							JOptionPane.showMessageDialog(frame, bundle.getString("NewScanAction.Error.AppServerNotStarted.txt"), bundle.getString("NewScanAction.Error.ApplicationServer.txt"), JOptionPane.ERROR_MESSAGE);
						} else if (e.getMessage().indexOf(" Authentication required, but invalid credentials supplied")!=-1) {
							JOptionPane.showMessageDialog(frame, bundle.getString("NewScanAction.Error.Credentials.txt"), bundle.getString("NewScanAction.Error.ApplicationServer.txt"), JOptionPane.ERROR_MESSAGE);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}			
			});
			
			// On a failed load, the reason is shown and logged if there is one, and the scan tree
			// is deleted either way.
			if (driver.getObjectsFailed())
			{
				String reason = driver.getObjectsFailedReason();
				if (reason != null)
				{
					JOptionPane.showMessageDialog(frame, reason, bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
					Workspace.getDefaultLogger().error(reason);
				}
				MetadataUtility.deleteTree(scanTree);
				return;
			}
			
			// Declining deletes the loaded scan instead of processing it.
			if (JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(Workspace.getWorkspace(), bundle.formatString("ImpactDriver.ProcessMsg.txt", new Object[] { driver.getScanSize() }), bundle.getString("ImpactDriver.ProcessTile.txt"), JOptionPane.YES_NO_OPTION , JOptionPane.QUESTION_MESSAGE))
			{
				try {
					opRequestUI.setMessage(bundle.getString("NewScanAction.UnloadingObjects.txt"));
					MetadataUtility.deleteTree(driver.getScan());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return;
			}
			
			opRequestUI.execute(new Runnable()
			{
				public void run()
				{
					driver.scanFoundObjects();
				}			
			});
								
			Tree scan = driver.getScan();
        	// Selects the tree by its FQID; for example, FQID "A1.B2" gives <XMLSelect
        	// search="@Id='A1.B2'" />.
        	String template = "<XMLSelect search=\"@Id='" + scan.getFQID() + "'\" />";
        	
        	// Re-read the scanned tree from the BILineage repository
			ImpactDriver.clearScanStore();
    		scan = (Tree) MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(), ImpactDriver.getPrimaryObjectStore(), template, "Tree");
    		
			FolderNode newScan = node.addScan(scan);
			// addScan can return null, in which case listeners are not told. Otherwise they get
			// event type 1 with a one-element Vector holding the new child's index and node.
			if ( newScan != null )
			{	
			    Vector childList = new Vector();
			    int indexAdded = node.getIndex(newScan);
			    IntObjPair ioPair = new IntObjPair(indexAdded, newScan);
			    childList.add(ioPair);
			    node.getPlugin().firePluginChange(1,node, childList);
			}
		}
		catch (RepositoryException re) {
			re.printStackTrace();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
