/*
 * Runs a two-tab wizard that collects a scan name and a starting folder, then builds the scan tree
 * from them. DirectoryTab.validateData checks the name and folder and, only on success, copies
 * them into the wizard's name and directory fields and rebuilds SummaryTab from those fields.
 * createScan shows the dialog and, unless it ended with CANCEL, passes the stored fields to
 * MetadataUtility.createScanTree. Because validateData calls summaryTab.layoutTab, the summary tab
 * has to exist before the first tab can be validated.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.RootNode;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsDescriptionWizardTab;
import com.ralnoro.workspace.metadata.WsMetadataNameUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class NewScanWizard extends WAWizardDialog {

    static final long serialVersionUID = 1L;
    private static WAdminResource bundle = new WAdminResource(NewScanWizard.class);
    /**
     * Kept so the browse button's folder prompt can be owned by the same frame as the wizard.
     */
    private Frame parent = null;
    /**
     * Stays null until DirectoryTab.validateData succeeds; createScan and SummaryTab.layoutTab
     * both read it afterwards.
     */
    private String name = null;
    /**
     * Starts empty and is overwritten only by a successful validateData, together with name.
     */
    private String directory = "";
    private SummaryTab summaryTab = null;

    public NewScanWizard(Frame frame, String title, RootNode rootNode) {
        super(frame, title, true);
        parent = frame;
        setHelpProduct("bilineage");
        // Built before the tabs are added and held in a field so that DirectoryTab.validateData
        // can refresh it with the chosen values.
        summaryTab = new SummaryTab();
        // Add the scan information tab
        addTab(bundle.getString("NewScanWizard.ScanInformationTabTitle.txt"),"scanInfo",new DirectoryTab(),null,null,false);

        // finally the summary tab
        addTab(bundle.getString("NewScanWizard.SummaryTabTitle.txt"),"scanSummary",summaryTab,null,null,true);
    }

    /**
     * Returns null when the dialog ends with CANCEL. Otherwise it creates the scan from
     * the name and directory stored by DirectoryTab.validateData.
     */
    public Tree createScan() throws Exception {
        // m_eReturnValue is read as soon as show returns, so the outcome check relies on show not
        // returning until the dialog has closed.
        show();
        if (m_eReturnValue == WAWizardDialog.CANCEL) {
            return null;
        }
        // Uses the values stored by the last successful validateData; any failure while creating
        // the tree reaches the caller as an exception.
        return MetadataUtility.createScanTree(name,directory);
    }

    /** Tab for entering the scan name and location
	 *
	 */
	private class DirectoryTab extends WsDescriptionWizardTab {

        static final long serialVersionUID = 1L;

        private JTextField nameField = new JTextField();
        /**
         * Starts empty, so validateData rejects the page until a folder has been chosen through
         * the browse button.
         */
        private JTextField directoryField = new JTextField("");
        private JButton browseButton = new JButton(bundle.getString("Common.Browse.txt"));

		/** Constructor
		 */
		public DirectoryTab() {
            // Call super constructor to set the the description
            super(bundle.getString("NewScanWizard.NameDirectoryText.txt"));

            // The prompt opens at the folder currently shown in the field, and the field receives
            // only the chosen folder's display path, not the PathUrl itself.
            browseButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    PathUrl selectedPath = MetadataUtility.promptForFolder(parent,directoryField.getText(),null);

                    // A null result means no folder was picked, so the previous text is left
                    // unchanged.
                    if (selectedPath != null) {
                        directoryField.setText(selectedPath.getDisplayPath());
                    }                        
                }
            });

			// Set the tab's help topic label
			setHelpTopic("scanwizard2");

			layoutTab();
		}

		/** Layout the tab's widgets
		 */
		private void layoutTab()
		{
			// Three columns: labels in column 0, the name field spanning columns 1 and 2, and the
			// folder field and browse button sharing the second row.
			setLayout(new GridBagLayout());

			int ypos = 0;

			// Add the name label and text field
			add(new JLabel(bundle.getString("Common.NameLabel.txt")),
				new GridBagConstraints(0,ypos,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(10,8,10,0),0,0));
			add(nameField,
				new GridBagConstraints(1,ypos,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,8,10,0),0,0));
			++ypos;

			// Add the directory field
			add(new JLabel(bundle.getString("Common.LocationLabel.txt")),
				new GridBagConstraints(0,ypos,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(10,8,10,0),0,0));
            // Read-only, so the folder can only be set through the browse prompt.
            directoryField.setEditable(false);
			add(directoryField,
				new GridBagConstraints(1,ypos,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,8,10,0),0,0));
			add(browseButton,
				new GridBagConstraints(2,ypos,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(10,8,10,0),0,0));
			// The strut in the last row has weighty 1.0 and absorbs extra height, keeping the two
			// input rows at the top.
			++ypos;

			// Add a vertical strut to consume space/force other widgets in place
			add(Box.createVerticalStrut(10),
				new GridBagConstraints(0,ypos,3,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(10,8,10,0),0,0));
		}

        /**
         * Checks run in this order, and the first failure returns false: empty name, name already
         * used by a scan, metadata lookup error, invalid name, missing folder. Only after all pass
         * are the values stored and the summary rebuilt.
         */
        public boolean validateData() {
            String scanName = nameField.getText();

            // Only an exactly empty string is rejected here; any other text goes on to the
            // duplicate and validity checks.
            if (scanName.equals("")) {
                    JOptionPane.showMessageDialog(this,bundle.getString("DeployedJobWizard.ScanNameNeeded.txt"),
                                                bundle.getString("NewScanWizard.Error.txt"),
                                                JOptionPane.ERROR_MESSAGE);
                    return false;
            }

            try {
                // Locate the impact root tree and check for an existing scan of the same name
                Tree scanTree = MetadataUtility.locateTree(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(),"<XMLSELECT search=\"@Name='ImpactRoot' and @TreeType='ImpactRoot'\"/>");
                List subTrees = scanTree.getSubTrees();
                Iterator iterTree = subTrees.iterator();

                while (iterTree.hasNext()) {
                    Tree tree = (Tree) iterTree.next();
                    // The comparison ignores case, so a new scan called "sales" is refused if
                    // "Sales" already exists.
                    if (tree.getName().equalsIgnoreCase(scanName)) {
                        JOptionPane.showMessageDialog(
                                this,
                                bundle.formatString(
                                        "DeployedJobWizard.ScanNameAlreadyExistsError.fmt",
                                        scanName),
                                bundle.getString("DeployedJobWizard.Error.txt"),
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            catch (MdException e) {
                    // A metadata error during the lookup rejects the page with only a printed
                    // stack trace and no message dialog.
                    e.printStackTrace();
                    return false;
            }
            catch (RemoteException e) {
                    // An RMI failure is handled the same way: the stack trace is printed and the
                    // page stays invalid.
                    e.printStackTrace();
                    return false;
            }

            // This method shows no dialog when the name is invalid; it just returns false.
            if (!WsMetadataNameUtil.isNameValid(scanName)) {
                return false;
            }

            if (directoryField.getText().equals("")) {
                    JOptionPane.showMessageDialog(this,bundle.getString("DeployedJobWizard.StartingDirNeeded.txt"),
                                                bundle.getString("DeployedJobWizard.Error.txt"),
                                                JOptionPane.ERROR_MESSAGE);
                    return false;
            }

            // Reached only when every check passed; the fields are set before layoutTab, which
            // reads them.
            name = scanName;
            directory = directoryField.getText();
            summaryTab.layoutTab();
            return true;
        }
        
	}

    /** Tab for displaying a summary of the scan name and location
	 *
	 */
	private class SummaryTab extends WsDescriptionWizardTab {

        static final long serialVersionUID = 1L;

		/** Constructor
		 */
		public SummaryTab() {
            // Call super constructor to set the the description
            super(bundle.getString("NewScanWizard.Summary.txt"));

			// Set the tab's help topic label
			setHelpTopic("scanwizard3");
		}

		/** Layout the tab's widgets
		 */
		public void layoutTab() {
            // layoutTab runs after each successful validation, so old components are removed first
            // to stop a second summary stacking under the first.
            removeAll();
			setLayout(new GridBagLayout());

			int ypos = 0;

			// Add the summary text
			JTextArea summary = new JTextArea();
			// Builds two lines: the name label followed by the scan name, then the location label
			// followed by the chosen folder.
			summary.setText(bundle.getString("Common.NameLabel.txt")
                                + " " + name
                                + "\n" + bundle.getString("Common.LocationLabel.txt")
                                + " " + directory);
            summary.setEditable(false);
            // Non-opaque so the text area shows the tab's background instead of looking like an
            // input box.
            summary.setOpaque(false);
            this.add(new JScrollPane(summary),
				new GridBagConstraints(0,ypos,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(10,8,10,0),0,0));
		}
        
	}

}
