package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.GridManager.FilterOptions;
import com.ralnoro.console.plugins.GridManager.GridData;
import com.ralnoro.console.plugins.GridManager.GridStringTool;
import com.ralnoro.console.plugins.GridManager.Plugin;
import com.ralnoro.console.plugins.GridManager.model.GridTableModel;
import com.ralnoro.console.plugins.GridManager.model.SortedColumnListModel;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsTable;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Property tab that lets the user move column names between the available list (source) and the
 * shown list (target) through a DualListSelector.
 */
public class ColumnSelectionTab extends WAPropertyTab
{
	JList sourceList;
	JList destList;
	SortedColumnListModel sourceListModel;
	SortedColumnListModel destListModel;
	DualListSelector dualListSelector;
	GridData data;
	String viewType;
	String connID;
	FilterOptions ws;
	NodeInterface node;
	WsTable m_table = null;
	GridTableModel m_tableModel = null;
	ArrayList <String> source;
	ArrayList <String> target;
	int targetColumnCount;
	int sourceColumnCount;
	protected static final WAdminResource bundle = new WAdminResource( ColumnSelectionTab.class );

	/*
	 * Constructor
	 */
	public ColumnSelectionTab(GridData data, NodeInterface node, String viewType)
	{
		setName( bundle.getString( "GridManager.ColumnSelection.txt" ) );
		setHelpTopic( bundle.getString( "GridManager.ColumnSelectionTab.HelpTopic.txt.notrans" ) );
		// The node's plugin must be a GridManager Plugin, or this cast fails.
		ws = ((Plugin)node.getPlugin()).getWorkSpaceFile();
	    
	    // Both lists start empty, so if no table pane is found the selector opens with two empty
	    // lists.
	    source = new ArrayList <String>();    
		target = new ArrayList <String>();
		this.data = data;
		this.viewType = viewType;
		this.node = node;
		// Order matters. _getDataResources fills source and target, _initialize builds the list
		// models and the selector from them, and _layoutWidgets adds the selector, which must
		// exist by then.
		_getDataResources();
		_initialize();
		_layoutWidgets();
	}
	/*
	 *  Loads the current view columns and the available data columns
	 */
	 public void _getDataResources()
	  {
	    // The custom view must be a GridTableView. A null view or a null pane leaves both lists
	    // empty.
	    GridTableView gridTableView = ( GridTableView) node.getCustomView();
	    if( gridTableView != null)
	    {
		  GridTablePane customTablePane = gridTableView.getGridTablePane();
		  
		  if ( customTablePane != null )
		  {
		    m_tableModel = customTablePane.getTableModel(); 
		    customTablePane.getStringPrefix();
	        m_table = customTablePane.getTable();
	        // Saved column settings are restored before the column model is read, so target lists
	        // the columns as last arranged, in view order.
	        m_table.restoreSettings(customTablePane.getStringPrefix());

	        
	        TableColumnModel columnModel = m_table.getColumnModel();
	        
		    // get current view column model
	        for ( Enumeration e = columnModel.getColumns() ; e.hasMoreElements() ; )
	        {
	            TableColumn tc = ( TableColumn ) e.nextElement();
	            // Headers are matched by their text. A null header value would throw here.
	            target.add(tc.getHeaderValue().toString());
	        }
	         
	        //get data table column names
	        String[] columnName = m_tableModel.getColumnNameList();
	        // Copied into a new ArrayList because Arrays.asList returns a fixed-size list that
	        // cannot remove entries.
	        source = new ArrayList<String> (Arrays.asList(columnName ));
	        
	        //remove target columns from source list
	        for( int i= source.size()-1;i>=0;i--)
	        {
	        	// Walks from the end so a removal does not shift the indexes still to be visited.
	        	// For source [A, B, C] and target [B]: i=2 keeps C, i=1 removes B, i=0 keeps A,
	        	// giving [A, C].
	        	if (target.contains(source.get(i)))
	        		{
	        		    source.remove(i);
	        		}
	        }
	     }
	  }
	  }
	 /*
	  * Initializes the list models and the dual list selector
	  */
	public void _initialize()
	{
		sourceListModel = new SortedColumnListModel();
		  for (int i=0;i<source.size();i++)
		  {
		  sourceListModel.addElement (source.get(i));
		  }  
		  
		  destListModel = new SortedColumnListModel();
		  for (int i=0;i<target.size();i++)
		  {
		  destListModel.addElement (target.get(i));
		  }  
		  sourceList = new JList(sourceListModel);		  
		  destList = new JList(destListModel); 
		  dualListSelector = new DualListSelector( );
		  
		  

		  // The selector is given the same model objects that getSourceListModel and
		  // getTargetListModel return.
		  dualListSelector.setModel(sourceListModel);
		  dualListSelector.setName(GridStringTool.getString("GridManager.GridManagerColumnSelector.txt"));
		  dualListSelector.setDefaultTargetModel(destListModel); 
		  // A column already in the target cannot be copied there a second time.
		  dualListSelector.setCopyModeDuplicatesAllowed( false );
		  	String sourceString = bundle.getString( "GridManager.ColumnSelectionTab.SourceList.Label.txt" );
		String targetString = bundle.getString( "GridManager.ColumnSelectionTab.TargetList.Label.txt" );
        // These setters act on dualListSelector, so they must run after it is created. The label
        // is shown without its mnemonic marker, and the marked character becomes the displayed
        // mnemonic.
        setSourceLabel( Util.getLabelWithoutMnemonic( sourceString ) );
		setSourceLabelDisplayedMnemonic( Util.getDisplayedMnemonic( sourceString ) );
		
		setTargetLabel( Util.getLabelWithoutMnemonic( targetString ) );
		setTargetLabelDisplayedMnemonic( Util.getDisplayedMnemonic( targetString ) );
	}
	/*
	 * Lays out the components.
	 */
	public void _layoutWidgets()
	{
		//layout components
		add( dualListSelector, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0,
          		    					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
          		    					new Insets( 0, 0, 2, 0 ),0,0) );
	}

	public boolean doDataExchange( boolean saveToModel )
	{
		// Always reports success. This tab writes nothing back here.
		return true;
	}
	/*
	 * onParentOK function collecting the source and target column names
	 */
	public void onParentOK()
	{
	    ArrayList<Object> source = new ArrayList<Object>();
	    ArrayList<Object> target = new ArrayList<Object>();
	    for (int i=0;i<sourceListModel.size();i++)
        {
          source.add(sourceListModel.getElementAt(i).toString() );  
        }
        for (int i=0;i<destListModel.size();i++)
        {
          target.add(destListModel.getElementAt(i).toString());
        } 

   	    node.getCustomView(); 
	}
	
	/**
	 * Sets the label for the source list.
	 *
	 * @param strLabel
	 *        The new label for the source list.
	 */
	public void setSourceLabel( String strLabel )
	{
		// Must not be called before _initialize has created dualListSelector.
		dualListSelector.setSourceLabel( strLabel );
	}

	/**
	 * Sets the label for the target list.
	 *
	 * @param strLabel
	 *        The new label for the target list.
	 */
	public void setTargetLabel( String strLabel )
	{
		dualListSelector.setTargetLabel( strLabel );
	}

	/**
	 * Sets the displayed mnemonic for the source list's label
	 * by calling <code>setDisplayedMnemonic( int mnemonic )</code>
	 * on the source label component.
	 *
	 * @param mnemonic
	 *        An <code>int</code> value for displayed mnemonic.
	 */
	public void setSourceLabelDisplayedMnemonic( int mnemonic )
	{
		(( JLabel ) dualListSelector.getSourceLabelComponent()).setDisplayedMnemonic( mnemonic );
	}

	/**
	 * Sets the displayed mnemonic for the target list's label
	 * by calling <code>setDisplayedMnemonic( int mnemonic )</code>
	 * on the target label component.
	 *
	 * @param mnemonic
	 *        An <code>int</code> value for displayed mnemonic.
	 */
	public void setTargetLabelDisplayedMnemonic( int mnemonic )
	{
		(( JLabel ) dualListSelector.getTargetLabelComponent()).setDisplayedMnemonic( mnemonic );
	}

	/**
	 * Gets the component associated with the source list.
	 *
	 * @return The source list component.
	 */
	public JList getSourceList()
	{
		// The selector's source component must be a JList for this cast.
		return ( JList ) dualListSelector.getSourceComponent();
	}

	/**
	 * Gets the JList associated with the target list.
	 *
	 * @return The target list component.
	 */
	public JList getTargetList()
	{
		return ( JList ) dualListSelector.getTargetComponent();
	}
	
	/**
	 * Gets the SortedColumnListModel associated with the source list.
	 *
	 * @return The source list model component.
	 */
	public SortedColumnListModel getSourceListModel()
	{
		return sourceListModel;
	}
	
	/**
	 * Gets the SortedColumnListModel associated with the target list.
	 *
	 * @return The target list model component.
	 */
	public SortedColumnListModel getTargetListModel()
	{
		return destListModel;
	}
	
}
