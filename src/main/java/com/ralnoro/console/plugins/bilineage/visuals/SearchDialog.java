/*
 * Shows a modal dialog that searches the tree of a folder node for metadata objects and lists what
 * it finds in a table. The user enters a regular expression, picks an object type and can tick a
 * broken-only box. The Search button checks the text, compiles it case-insensitively and runs
 * MetadataUtility.searchTree through an OpRequestUI request. It then wraps each found Root in a
 * MetadataElement and swaps a new model into the existing results table. The Escape key and the
 * Close button both hide and dispose the dialog. Key listeners are attached only after layout,
 * because they are added by walking the components that already exist.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.bilineage.FolderNode;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SearchDialog extends JDialog
{
	static final long serialVersionUID = 1L;
	private static WAdminResource bundle = new WAdminResource(SearchDialog.class);
	/**
	 * Each index matches the entry at the same index in the object-type combo box, so the selected
	 * index is used directly to look up the type sent to searchTree. The null at index 0 is shown
	 * as "All" and is passed as the type when that entry is selected. Adding a type here also adds
	 * a combo entry, in the same order.
	 */
	private static ObjectTypeEnum [] supportedTypes = new ObjectTypeEnum[] 
	{
			null, //First one is "ALL"
			ObjectTypeEnum.CHARACTER_COLUMN,
			ObjectTypeEnum.CUBE,
			ObjectTypeEnum.DATA_ITEM,
			ObjectTypeEnum.FILTER,
			ObjectTypeEnum.HIERARCHY,
			ObjectTypeEnum.INFORMATION_MAP,
			ObjectTypeEnum.JOIN,
			ObjectTypeEnum.MEASURE,
			ObjectTypeEnum.NUMERIC_COLUMN,
			ObjectTypeEnum.PHYSICAL_TABLE,
			ObjectTypeEnum.REPORT,
			ObjectTypeEnum.SECTION,
			ObjectTypeEnum.STORED_PROCESS
	};
	private FolderNode node = null;
	private CustomTable mainTable = null;
    private JComboBox objectTypes = null;
    /**
     * Its selected state is read when a search runs and is passed to searchTree as the broken-only
     * flag.
     */
    private JCheckBox brokenOnly = new JCheckBox( bundle.getString("SearchDialog.BrokenOnly.txt") );
	private JTextField searchField = new JTextField();

    public SearchDialog(java.awt.Frame parent, FolderNode _node)
	{
		super(parent, bundle.getString( "SearchDialog.title.txt" ), true);
		
		node = _node;
		
		layoutDialog();

		setSize(new Dimension(600, 500));
		WindowUtil.center(this);
        
        // This must come after layoutDialog, since addBaseKeyListeners reaches only components
        // present at call time; anything added later gets no Escape handling.
        addBaseKeyListeners( this, new BaseKeyHandler(  ) );
        
        setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
    }

    /**
     * This helper method adds the base key listeners used by the dialog.
     * @param container Container
     * @param keyHandler BaseKeyHandler
     */
	@SuppressWarnings( "rawtypes" )
	static void addBaseKeyListeners( Container container, BaseKeyHandler keyHandler )
	{
        // Walks the component tree depth-first, recursing into each child container before giving
        // the child itself the handler if it is focusable.
        Component [ ] components = container.getComponents(  );

        for ( int index = 0; index < components.length; index++ )
        {
            // A JComboBox and everything inside it are skipped, so pressing Escape while the combo
            // box has focus does not close the dialog.
            if ( components[ index ] instanceof JComboBox ) continue;
            if ( components[ index ] instanceof Container )
            {
            	addBaseKeyListeners( (Container) components[ index ], keyHandler );
            }
            if ( components[ index ].isFocusable(  ) )
            	components[ index ].addKeyListener( keyHandler );
        }
    }
    
    /**
     * This class is used to handle key events for the dialog.
     */
    protected class BaseKeyHandler extends KeyAdapter
    {
        /**
         * invoked when a key has been typed.
         * @param event KeyEvent
         */
        public void keyTyped( KeyEvent event )
        {
            // Closing only reacts to a typed Escape character; other typed keys are ignored.
            if ( event.getKeyChar(  ) == KeyEvent.VK_ESCAPE )
            {
                setVisible( false );
                dispose(  );
            }
        }
    }
    
    /**
     * Builds a four-row grid: the search label and field (spanning two columns), then the type
     * label, combo box and broken-only box, then the button row spanning all three columns, and
     * finally the results table. The table gets weighty 1.0 and BOTH fill, so it takes all extra
     * height when the dialog is resized.
     */
    private void layoutDialog()
	{
        // layout main panel
        JPanel mainPanel = new JPanel(  );
        mainPanel.setLayout( new GridBagLayout(  ) );
        
        int ypos = 0;
        
        JLabel label = null;
        
        // add search label
        label = new JLabel( bundle.getString( "SearchDialog.SearchLabel.txt" ) );
        mainPanel.add
        ( 
         label, 
         new GridBagConstraints
         ( 
             0, 
             ypos, 
             1, 
             1, 
             0.0, 
             0.0, 
             GridBagConstraints.NORTHWEST, 
             GridBagConstraints.NONE, 
             new Insets( 10, 8, 10, 0 ), 
             0, 
             0 
         ) 
        );
        
        // add text box 
        mainPanel.add
        ( 
            searchField, 
            new GridBagConstraints
            ( 
                1, 
                ypos, 
                2, 
                1, 
                1.0, 
                0.0, 
                GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL, 
                new Insets( 10, 8, 10, 8 ), 
                0, 
                0
            ) 
        );
        
        ypos++;

        // The display strings are stored at the same indices as supportedTypes, so the combo box's
        // selected index maps straight back to a type; the loop running backwards does not change
        // that mapping.
        String[] objectTypeDisplayList = new String[supportedTypes.length];

        // setup the object type combo box
        for ( int index = supportedTypes.length-1; index > -1; index-- )
        {
        	if (supportedTypes[index] == null)
        		objectTypeDisplayList[index] = bundle.getString( "Common.All.txt" );
        	else
            	objectTypeDisplayList[index] = MetadataUtility.getObjectDisplayType(supportedTypes[index]);
        }

        objectTypes = new JComboBox( objectTypeDisplayList );
        
        // add object type label
        label = new JLabel( bundle.getString( "SearchDialog.TypeLabel.txt" ) );
        mainPanel.add
        ( 
         label, 
         new GridBagConstraints
         ( 
             0, 
             ypos, 
             1, 
             1, 
             0.0, 
             0.0, 
             GridBagConstraints.NORTHWEST, 
             GridBagConstraints.NONE, 
             new Insets( 10, 8, 10, 0 ), 
             0, 
             0 
         ) 
        );

        // objectTypes
        mainPanel.add
        ( 
            objectTypes, 
            new GridBagConstraints
            ( 
                1, 
                ypos, 
                1, 
                1, 
                1.0, 
                0.0, 
                GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL, 
                new Insets( 10, 8, 10, 8 ), 
                0, 
                0
            ) 
        );
                
        // brokenOnly
        mainPanel.add
        ( 
            brokenOnly, 
            new GridBagConstraints
            ( 
                2, 
                ypos, 
                1, 
                1, 
                0.0, 
                0.0, 
                GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, 
                new Insets( 10, 8, 10, 0 ), 
                0, 
                0
            ) 
        );
        ypos++;
        
        //Add buttons
        JPanel buttonPanel = new JPanel();
        JButton findButton = new JButton();
        MnemonicModel.setButtonTextAndMnemonic(findButton, bundle.getString( "SearchDialog.Search.txt" ));
        findButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
            	// An empty field is rejected with an error message and no search is started.
            	if (searchField.getText().equals(""))
            	{
                    JOptionPane.showMessageDialog( SearchDialog.this,
                            bundle.getString( "SearchDialog.NoText.txt" ),
                            bundle.getString( "SearchDialog.Error.txt" ), JOptionPane.ERROR_MESSAGE );
            		return;
            	}
            	
            	try 
            	{
            		// The pattern is compiled here, outside the runnable, so a bad expression such
            		// as "[abc" throws PatternSyntaxException into the outer catch and the search
            		// never starts.
            		final Pattern regexPattern = Pattern.compile(searchField.getText(), Pattern.CASE_INSENSITIVE);

            		OpRequestUI opRequest = new OpRequestUI(SearchDialog.this, bundle.getString("SearchDialog.PleaseWait.txt"), bundle.getString("SearchDialog.Searching.txt"));
            		opRequest.setDelayBeforeProgressCancelDialog(300);
            		opRequest.execute( new Runnable(){
            			public void run()
            			{
            				// searchTree fills this vector; if it throws, the rows collected
            				// before the failure are still loaded below.
            				java.util.Vector foundObjects = new java.util.Vector();
                    		try 
                    		{
    							// A failure during the search is printed and reported to the user. The
    							// table then shows whatever was collected before the failure,
    							// possibly nothing.
    							MetadataUtility.searchTree(node.getTree(), foundObjects, regexPattern, supportedTypes[objectTypes.getSelectedIndex()], brokenOnly.isSelected());
    						} catch (final Exception e) 
    						{
    							// The error dialog is posted with invokeLater because this code
    							// runs inside the OpRequestUI runnable rather than directly in the
    							// button handler.
    							e.printStackTrace();
    							javax.swing.SwingUtilities.invokeLater( new Runnable(){
    								public void run()
    								{
    									JOptionPane.showMessageDialog( SearchDialog.this,
    											e.toString(),
    											bundle.getString( "SearchDialog.Error.txt" ), JOptionPane.ERROR_MESSAGE );
    								}
    							});
    						}
    						
                    		java.util.Vector elements = new java.util.Vector();
    						for (int i = 0; i < foundObjects.size(); i++)
    							try 
    							{
        	                		// Each RemoteException is caught per element, so one failing
        	                		// object only drops its own row and the remaining results are
        	                		// still shown.
        	                		elements.add(new MetadataElement((Root) foundObjects.get(i), 0 ));
    							} catch (RemoteException e) 
    							{
    								e.printStackTrace();
    							}
                			
                			// mainTable is never null here, so loadTable puts a new
                			// CustomTableModel on the existing table, and the returned reference
                			// can be ignored.
                			VisualUtils.loadTable( mainTable, elements, MetadataElement.class, 0 );
            			}
            		});
            		
                	// The row count is read after execute returns, so the no-results message is
                	// correct only if the runnable has reloaded the table by then.
                	if (mainTable.getRowCount() == 0)
						JOptionPane.showMessageDialog( SearchDialog.this,
								bundle.getString( "SearchDialog.NoResultsFound.txt" ),
								bundle.getString( "SearchDialog.Information.txt" ), JOptionPane.INFORMATION_MESSAGE );
            	} 
            	catch ( PatternSyntaxException pse ) 
            	{
                    JOptionPane.showMessageDialog( SearchDialog.this,
                            bundle.getString( "SearchDialog.BadPatternEntered.txt" ),
                            bundle.getString( "SearchDialog.Error.txt" ), JOptionPane.ERROR_MESSAGE );
            	}
            }
        });
        JButton cancelButton = new JButton( bundle.getString( "SearchDialog.Close.txt" ) );
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
        		// Hides and disposes the dialog, the same steps the Escape handler performs.
        		setVisible( false );
                dispose();
            }
        });
        JButton helpButton = new JButton( bundle.getString( "Common.Help.txt"));
        helpButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Opens the "search" topic of the "bilineage" help, with this dialog as the owner.
                Workspace.getWorkspace().showHelp( "bilineage", "search", SearchDialog.this, HelpClassLoader.getInstance( getClass() ) );
            }
        });
        buttonPanel.add(findButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        // main panel
        mainPanel.add
        ( 
            buttonPanel, 
            new GridBagConstraints
            ( 
                0, 
                ypos, 
                3, 
                1, 
                1.0, 
                0.0, 
                GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL, 
                new Insets( 10, 8, 10, 0 ), 
                0, 
                0
            ) 
        );
        ypos++;

        //The main table of search results
    	Vector elements = new Vector(); 
    	// An empty table is created up front so that the results area exists before the first
    	// search; each search replaces its model through VisualUtils.loadTable.
    	CustomTableModel tableModel = new CustomTableModel(elements, MetadataElement.class, 0 );
    	mainTable = new CustomTable(tableModel);
        
        mainPanel.add
        ( 
            new JScrollPane(mainTable), 
            new GridBagConstraints
            ( 
                0, 
                ypos, 
                3, 
                1, 
                1.0, 
                1.0, 
                GridBagConstraints.NORTHWEST, 
                GridBagConstraints.BOTH, 
                new Insets( 10, 8, 10, 8 ), 
                0, 
                0
            ) 
        );
        ypos++;

		// The whole grid sits in a single panel, so the setSize call in the constructor controls
		// how much room the results table gets.
		getContentPane().add( mainPanel );
	}
}
