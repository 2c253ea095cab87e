/*
 * Shows a caller-supplied list of Root objects as a table with editable name and description
 * columns and a hidden column holding each Root itself. The constructor stores the root and list,
 * then builds the column definitions. moveDataToModel fills one row per list entry.
 * moveDataToStore writes edited text back into the Roots, rebuilds the shared list in place from
 * the rows, and removes from the root's object store every Root whose row is gone, passing the
 * deletion template.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsMetadataTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

class RootTableModel extends WsAbstractTableModel {
	private static final long serialVersionUID = 3258407313994822454L;
	
	public static final int COLUMN_INDEX_NAME = 0;
	public static final int COLUMN_INDEX_DESC = 1;
	public static final int COLUMN_INDEX_ACTUAL = 2;

	protected static final int COLUMN_WIDTH_NAME = 175;
	protected static final int COLUMN_WIDTH_DESC = 250;

	/**The number of visible columns.*/
	private final static int TOTAL_COLS = 2;
	/**The number of hidden columns.*/
	private final static int TOTAL_HIDDEN_COLS = 1;

	protected transient Root _root;
	protected List _rootList;

	/**
	 * Template passed to the object store when removed objects are deleted.
	 */
	private String _deletionTemplate = "";

	/**
	 * Both arguments must be non-null; setMetadata must run first because the column definitions
	 * read the root's name and description length limits.
	 */
	RootTableModel( Root root, List rootList ) throws MdException {
		setMetadata( root, rootList );
		createColumnDefinitions();
	}
	
	protected void createColumnDefinitions() throws MdException {
		try {
			Root root = getMetadata();
			// Two visible columns plus one hidden make three slots, so COLUMN_INDEX_ACTUAL (2)
			// sits after the visible ones.
			m_aColumns = new WsAbstractTableColumn[ getColumnCount() + getHiddenColumnCount() ];

			WsStringTableColumn tableColumnName = new WsStringTableColumn( COLUMN_INDEX_NAME, RB.getStringResource("Table.column.name.control.label"), COLUMN_WIDTH_NAME, root.getNameMaxLength() );
			m_aColumns[COLUMN_INDEX_NAME] = tableColumnName;
			m_aColumns[COLUMN_INDEX_DESC] = new WsStringTableColumn( COLUMN_INDEX_DESC, RB.getStringResource("Table.column.desc.control.label"), COLUMN_WIDTH_DESC, root.getDescMaxLength() );
			m_aColumns[COLUMN_INDEX_ACTUAL] = new WsMetadataTableColumn();

			tableColumnName.setSorted(true);
		} catch ( java.rmi.RemoteException e ) {
			throw new MdException(e);
		}
	}

	/**
	 * The list is checked and stored before the root, so a null list is rejected even when the
	 * root is valid.
	 */
	private final void setMetadata( Root root, List rootlList ) {
		if ( root == null )
			throw new IllegalArgumentException();

		setList(rootlList);
		_root = root;
	}

	public final Root getMetadata() {
		return _root;
	}

	private void setList( List rootList ) {
		if(rootList == null)
			throw new IllegalArgumentException();

		_rootList = rootList;
	}

	public final int getColumnCount() {
		return TOTAL_COLS;
	}

	public final int getHiddenColumnCount() {
		return TOTAL_HIDDEN_COLS;
	}

	@Override
	public void populateStore() throws MdException, RemoteException {
		if (!isStorePopulated()) {
			setStorePopulated(true);
		}
	}

	@Override
	public void moveDataToModel() throws MdException, RemoteException {
		// Clearing first keeps repeated calls from duplicating rows; rows follow list order.
		clear();
		final int nRows = _rootList.size();
		for(int iRow = 0; iRow < nRows; ++iRow ) {
			m_lData.add( getListForRow( (Root)_rootList.get( iRow ) ) );
		}
		fireTableModelPopulated();
		m_nRowInstances = nRows;
	}

	@Override
	public void moveDataToStore() throws MdException, RemoteException {
		int numItems;
		int i;
		List oldList;
		numItems = _rootList.size();
		// Snapshot of the list before it is rebuilt; whatever is still in it after the row loop no
		// longer has a row.
		oldList = new java.util.ArrayList(numItems);
		for(i = 0; i < numItems; ++i) {
			oldList.add(_rootList.get(i));
		}
		_rootList.clear();
		Root root = null;
		final int nRows = m_lData.size();
		int iMappedRow = 0;
		for(int iRow = 0; iRow < nRows; ++iRow ) {
			// With row mappings present, row iRow reads from the mapped index, e.g. mappings
			// {2,0,1} read index 2 first, so the rebuilt list follows that order.
			iMappedRow = (null == m_aRowMappings) ? iRow : m_aRowMappings[iRow];
			root = (Root)getValueAt( iMappedRow, COLUMN_INDEX_ACTUAL );
			if ( root != null ) {
				final String sName = (String)getValueAt( iMappedRow, COLUMN_INDEX_NAME );
				// Setters run only when the text differs, so unchanged Roots are not modified.
				if( false == Strings.equal( sName, root.getName(), false, false ) )
					root.setName( sName );

				final String sDescription = (String)getValueAt( iMappedRow, COLUMN_INDEX_DESC );
				if( false == Strings.equal( sDescription, root.getDesc(), false, false ) )
					root.setDesc( sDescription );

				_rootList.add(root);
				// Dropping each kept Root from the snapshot leaves only the removed ones.
				if(oldList.contains(root))
					oldList.remove(root);
				}
		}
		final MdObjectStore store = (MdObjectStore)_root.getObjectStore();
		numItems = oldList.size();
		String deleteTemplate = getDeleteTemplate();
		for(i = 0; i < numItems; ++i) {
			root = (Root)oldList.get(i);
			// Every leftover Root is removed from the store with the template, which is empty
			// unless setDeleteTemplate was called.
			store.removeObjectFromStore(root, deleteTemplate);
		}
	}

	private final String getDeleteTemplate() {
		return _deletionTemplate;
	}
	
	public final void setDeleteTemplate( String deletionTemplate ) {
		// Null becomes an empty string and other values are trimmed, e.g. "  del " becomes "del".
		_deletionTemplate = ( null == deletionTemplate ) ? "" : deletionTemplate.trim();
	}

	/**
	 * Returns the index of the row containing root.
	 * @param root Root to search for.
	 * @return Index of the row containing Root root or -1 if not found.
	 */
	public int findColumnsRow( Root root ) {
		int index = -1;
		final int nRows = getRowCount();
		for( int iRow = 0; iRow < nRows; ++iRow ) {
			// The first row whose hidden column equals root wins; a null root throws
			// NullPointerException here.
			if( root.equals( getValueAt( iRow, COLUMN_INDEX_ACTUAL ) ) ) {
				index = iRow;
				break;
			}
		}
		return index;
	}

	/**
	 * Gets the list of data items for one row of the table.  A new List is used
	 * to ensure that the items are in correct order.
	 *
	 * @param root
	 * @return A <code>List</code> to be used in the table.
	 * @throws MdException
	 * @throws RemoteException
	 */
	public List getListForRow( Root root ) throws MdException, RemoteException {
		final int numItems = getColumnCount() + getHiddenColumnCount();
		final List lRowValues = new ArrayList(numItems);
		// Order must match the column indices: name at 0, description at 1, the Root at 2.
		lRowValues.add( root.getName() );//Name
		lRowValues.add( root.getDesc() );//Description
		lRowValues.add( root );
		return lRowValues;
	}
}
