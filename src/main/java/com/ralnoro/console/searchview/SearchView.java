/*
 * Provides the console's search tab, with a search panel on the left and a results view on the
 * right. Search-panel callbacks set clearSearch and fire console event 15. getCustomView then
 * builds an empty results table, a no-results view, or a ResultsTable filled from the panel's
 * results. Each new table replaces m_searchTable, and the old one is first removed from the
 * metadata and console listeners. initSearchTab must run before getComponent returns a panel and
 * before getCustomView reads results.
 */
package com.ralnoro.console.searchview;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.folderview.visuals.TableAbstractColumn;
import com.ralnoro.console.folderview.visuals.TableColumnDescription;
import com.ralnoro.console.folderview.visuals.TableColumnIcon;
import com.ralnoro.console.folderview.visuals.TableColumnLastUpdated;
import com.ralnoro.console.folderview.visuals.TableColumnName;
import com.ralnoro.console.folderview.visuals.TableColumnType;
import com.ralnoro.console.folderview.visuals.TableItem;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.ConsoleViewManager;
import com.ralnoro.console.visuals.CustomConsoleViewInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.logical.UtilMisc;
import com.ralnoro.metadata.logical.visuals.search.DefaultSearchPanel;
import com.ralnoro.metadata.logical.visuals.search.SearchEventListener;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SearchView implements CustomConsoleViewInterface, ConsoleChangeListener
{
	protected ConsoleInterface m_console;
	
	protected DefaultSearchPanel m_searchPanel;
	
	/**
	 * This is the current results table. It is replaced on each rebuild, so only the newest one
	 * should stay registered for metadata and console events.
	 */
	protected ResultsTable m_searchTable;
	
    /**
     * Rebuilt on every getCustomView call and shared by the column models and the table built from
     * it.
     */
    private Vector<TableItem> _itemList;

    /**
     * Starts true so the first view is an empty table. It becomes false only after a search
     * completes, and a new search sets it back to true.
     */
    private boolean clearSearch = true;
	/**
	 * Creates a new SearchView for the specified console.
	 * @param console The console instance with which we are working.
	 */
	public SearchView(ConsoleInterface console)
	{
		m_console = console;
		// Registering here lets event type 4 release the panel and table references.
		m_console.addConsoleListener(this);
	}
	
	public void cleanupChangeListeners(NodeInterface node)
	{
	}
	
	public JComponent getComponent()
	{
		// This is null until initSearchTab has run, or after event type 4.
		return m_searchPanel;
	}
	
	public ConsoleInterface getConsole()
	{
		return m_console;
	}
	
	public String getDisplayName()
	{
		return RB.getStringResource("Common.Search.txt");
	}
	
	public int getIndex()
	{
		// The value 2 matches the view type the focus listener checks against the current view
		// type.
		return 2;
	}
	
	public String getName()
	{
		return RB.getStringResource("Common.SearchView.txt");
	}
	
	public int getType()
	{
		return 2;
	}
	
	public void initialize()
	{
		setName(RB.getStringResource("Common.SearchTab.txt"));
		setDisplayName(RB.getStringResource("Common.Search.txt"));
	}
	
	public void initSearchTab()
	{
		// The panel and its listeners are created once, so repeated calls do not attach duplicate
		// listeners.
		if ( m_searchPanel == null )
		{
			m_searchPanel = new DefaultSearchPanel();
			m_searchPanel.addSearchListener( new SearchListener() );
			m_searchPanel.addFocusListener( new SearchViewFocusListener() );
		}
		try
		{
			// A load failure shows an error dialog, but layout still goes ahead so the tab is
			// shown.
			m_searchPanel.loadInitialData();
		}
		catch (Exception e)
		{
			MessageUtil.displayMessage( e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
		}
		m_searchPanel.layoutComponents();
		m_searchPanel.setSearchButtonAsDefaultButton();
	}
	
	public void setComponent(JComponent component)
	{
	}
	
	public void setDisplayName(String displayName)
	{
	}
	
	public void setIndex(int index)
	{
	}
	
	public void setName(String name)
	{
	}
	
	
	
	public Component getRightSideComponent()
	{
		JPanel panel = new JPanel();
		// Each call swaps in a new empty results table, replacing any earlier one.
		m_searchTable = (ResultsTable) createClearCustomTable();
		Component customTable = m_searchTable.getComponent();		
		GridBagLayout gbl = new GridBagLayout();      
        panel.setLayout(gbl);      
        GridBagConstraints gbc = new GridBagConstraints();      
        gbc.gridx = 0;      
        gbc.gridy = 0;      
        gbc.weightx = 1.0D;      
        gbc.weighty = 1.0D;      
        // Weights of 1.0 with BOTH fill let the table take all the panel's space.
        gbc.fill = GridBagConstraints.BOTH;    
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        gbl.setConstraints(customTable,gbc);      
        panel.add(customTable);
        panel.setBackground( UIManager.getColor( "List.background" ) );
		return panel;
	}
	
	public CustomViewInterface getCustomView()
	{
		_itemList = new Vector();
		if (clearSearch)
		{
			// The helper stores the new table in m_searchTable itself, so its return value is not
			// needed here.
			createClearCustomTable();
		}
		else
		{
			List<PublicObjectInterface> searchResultsList = m_searchPanel.getSearchResults();
			// When there are no results, the status line shows 0 and a placeholder view is
			// returned. m_searchTable keeps its previous table in that case.
			if(searchResultsList == null || searchResultsList.size() == 0)
			{
				setResultsCountOnStatusLine(0);
				return new NoSearchResultsCustomView();
			}			
			for (int i = 0; i < searchResultsList.size(); i++)
			{					
				_itemList.add(new ResultsTableItem(searchResultsList.get(i)));
			}
			setResultsCountOnStatusLine(searchResultsList.size());
			// Slots 0 to 4 are filled, so NUMBER_OF_COLUMNS must be at least 5.
			TableAbstractColumn[] _columnModels = new TableAbstractColumn[TableAbstractColumn.NUMBER_OF_COLUMNS];
			_columnModels[0] = new TableColumnIcon(null,_itemList);
			_columnModels[1] = new TableColumnName(null,_itemList);
			_columnModels[2] = new TableColumnDescription(null,_itemList);
			_columnModels[3] = new TableColumnType(null,_itemList);
			_columnModels[4] = new TableColumnLastUpdated(null,_itemList);
					
			if(m_searchTable != null)
			{
				m_searchTable.unregisterMetadataListener();
				m_console.removeConsoleListener(m_searchTable);
			}
			// This uses the same settings prefix as the empty table, so both share saved column
			// settings.
			m_searchTable = new ResultsTable(m_console,_columnModels, TableAbstractColumn.NUMBER_OF_COLUMNS, _itemList, "com.ralnoro.console.searchView.SearchResultsTable");
		}
		
		// Runs for both branches, so saved settings are restored on every rebuild.
		CustomTableInterface customTable = (CustomTableInterface)m_searchTable.getComponent();
        customTable.setRowHeaderVisible(false);
		customTable.restoreSettings();
		return m_searchTable;
	}
	
	private CustomViewInterface createClearCustomTable()
	{
		Vector<TableItem> itemList = new Vector();							
		TableAbstractColumn[] _columnModels = new TableAbstractColumn[TableAbstractColumn.NUMBER_OF_COLUMNS];
		_columnModels[0] = new TableColumnIcon(null,itemList);
		_columnModels[1] = new TableColumnName(null,itemList);
		_columnModels[2] = new TableColumnDescription(null,itemList);
		_columnModels[3] = new TableColumnType(null,itemList);
		_columnModels[4] = new TableColumnLastUpdated(null,itemList);
		
		if(m_searchTable != null)
		{
			m_searchTable.unregisterMetadataListener();
			m_console.removeConsoleListener(m_searchTable);
		}
		m_searchTable = new ResultsTable(m_console, _columnModels, TableAbstractColumn.NUMBER_OF_COLUMNS, itemList, "com.ralnoro.console.searchView.SearchResultsTable");
		return m_searchTable;
		}
	
	private class SearchListener implements SearchEventListener
	{
		public void searchCanceled()
		{ }
		
		public void searchCompleted( List<PublicObjectInterface> objects )
		{
			// The found objects come later from m_searchPanel.getSearchResults(), not from this
			// parameter. Setting clearSearch to false makes the next getCustomView build a filled
			// table.
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			clearSearch = false;
			((MainConsole)ConsoleViewManager.getConsole()).fireConsoleChange(15);
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		public void searchStarted() 
		{ 
			// While a search runs, event 15 refreshes the view with an empty table.
			clearSearch = true;
			((MainConsole)ConsoleViewManager.getConsole()).fireConsoleChange(15);
		}
	}
	
	class SearchViewFocusListener implements FocusListener
	{
		/**
		 * Set when the listener is built, so m_console must be a MainConsole by then.
		 */
		MainConsole console = (MainConsole)m_console;
		
		public void focusGained( FocusEvent event)
		{
			// The server status is checked on every focus gain, even when another view type is
			// current.
			console.checkIServerStatus();
			if ( ConsoleViewManager.getCurrentViewType() != 2 )
			{
				return;
			}
			console.setViewLastSelected(2);
			console.setTreeLastSelected(true);
			// With no default repository, the toolbar, menu and status line are left as they are.
			if ( m_console.getDefaultRepository() == null )
			{
				return;
			}
			// The toolbar is updated once per focus. focusLost clears the flag so the next focus
			// gain updates it again.
			if ( !console.getToolBarUpdated() )
			{
				console.updateToolBar( new ArrayList() );
				console.updateMenuBar(true);
			}
			console.setStatusLineText("");
		}
		
		public void focusLost( FocusEvent e )
		{
			console.setToolBarUpdated( false );
		}
	}
	
	
	/**
	 * Receives events from <code>ConsoleChange()<code> so that this class can
	 * release its search panel and results table.
	 * @param event ConsoleChangeEvent .
	 * @see ConsoleChangeEvent
	 */
	public void consoleChange( ConsoleChangeEvent event )
	{
		switch ( event.getEventType() )
		{
		case 4:
			// After event 4, the next initSearchTab creates a new panel.
			m_searchPanel = null;
			m_searchTable = null;
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the number of found objects on the console status line.
	 * @param numberOfObjects
	 */
	public void setResultsCountOnStatusLine(int numberOfObjects)		
	{
		// The count is formatted into the bundle's message, so 3 results puts 3 into that text.
		m_console.setStatusLineText(UtilMisc.getMessage(RB.getStringResource("SearchView.ObjectCountLabel.fmt.txt"),Integer.valueOf(numberOfObjects)));
	}
}
