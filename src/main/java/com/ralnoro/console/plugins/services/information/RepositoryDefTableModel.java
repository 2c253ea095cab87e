package com.ralnoro.console.plugins.services.information;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsMetadataTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Table of repository definitions: three visible columns (name, protocol, URL) plus one hidden
 * column holding the RepositoryDef itself. _repositoryDefList must stay in the same order as the
 * table rows.
 */
final class RepositoryDefTableModel extends WsAbstractTableModel {

	// Constants
	private static final long serialVersionUID = 1L;
	private static final int MAX_LENGTH_NAME = 60;
	private static final int MAX_LENGTH_PROTOCOL = 40;
	private static final int MAX_LENGTH_URL = 400;
	private static final int COLUMN_INDEX_NAME = 0;
	private static final int COLUMN_INDEX_PROTOCOL = 1;
	private static final int COLUMN_INDEX_URL = 2;
	/**
	 * The hidden column takes the index just past the visible ones (3 == TOTAL_COLS), so the
	 * column array is 3 + 1 = 4 long.
	 */
	private static final int COLUMN_INDEX_ACTUAL = 3;
	private static final int COLUMN_WIDTH_NAME = 300;
	private static final int COLUMN_WIDTH_PROTOCOL = 80;
	private static final int COLUMN_WIDTH_URL = 500;
	private static final int TOTAL_COLS = 3;
	private static final int TOTAL_HIDDEN_COLS = 1;

	// Variables
	private final List<RepositoryDef> _repositoryDefList = new ArrayList<RepositoryDef>(5);
	private final RepositoryFactories _repositoryFactories;

	/**
	 * Constructor.
	 *
	 * @param repositoryFactories
	 *        The {@link RepositoryFactories} set that this model will use to update
	 *        the {@link com.ralnoro.services.information.RepositoryDef}.
	 * @throws MdException
	 */
	RepositoryDefTableModel(RepositoryFactories repositoryFactories)
		throws MdException {

		// Column definitions and row updates depend on the factories, so they are required.
		if (null == repositoryFactories) {
			throw new IllegalArgumentException();
		}

		_repositoryFactories = repositoryFactories;

		createColumnDefinitions();
	}

	/**
	 * Clears the content of this Model and its list of repositoryDefs.
	 */
	@Override
	public void clear() {
		super.clear();
		_repositoryDefList.clear();
	}

	/**
	 * Creates the visible name, protocol and URL columns and the hidden column
	 * holding the RepositoryDef itself.
	 */
	protected void createColumnDefinitions() {
		m_aColumns = new WsAbstractTableColumn[getColumnCount()+getHiddenColumnCount()];
		m_aColumns[COLUMN_INDEX_NAME]     = new WsStringTableColumn(COLUMN_INDEX_NAME,     RB.getStringResource("RepositoryDefTableModel.name.header.title"),          COLUMN_WIDTH_NAME,     MAX_LENGTH_NAME); //$NON-NLS-1$
		m_aColumns[COLUMN_INDEX_PROTOCOL] = new WsStringTableColumn(COLUMN_INDEX_PROTOCOL, RB.getStringResource("RepositoryDefTableModel.protocol.header.title"),      COLUMN_WIDTH_PROTOCOL, MAX_LENGTH_PROTOCOL); //$NON-NLS-1$
		m_aColumns[COLUMN_INDEX_URL]      = new WsStringTableColumn(COLUMN_INDEX_URL,      RB.getStringResource("RepositoryDefTableModel.URL.header.title"),           COLUMN_WIDTH_URL,      MAX_LENGTH_URL); //$NON-NLS-1$
		m_aColumns[COLUMN_INDEX_ACTUAL]   = new WsMetadataTableColumn();
	}

	/**
	 * Adds a new <code>RepositoryDef</code> to this model.
	 *
	 * @param repositoryDef
	 * @throws MdException
	 */
	void addRepositoryDef(final RepositoryDef repositoryDef) throws MdException {

		if (m_lData.add(getListForRow(repositoryDef))) {
			_repositoryDefList.add(repositoryDef);
			final int index = _repositoryDefList.indexOf(repositoryDef);
			if (index > -1) {
				fireTableRowsInserted(index, index);
			}
			m_nRowInstances = _repositoryDefList.size();
		}
	}

	/**
	 * Updates a repositoryDef that is currently in the model.
	 *
	 * @param repositoryDef
	 */
	void updateRepositoryDef(final RepositoryDef repositoryDef) {

		// Does nothing if no row has the same resource ID.
		final int iRow = getRowIndex(repositoryDef);
		if (iRow > -1) {
			setValueAt(repositoryDef.getName(),     iRow, COLUMN_INDEX_NAME);
			setValueAt(repositoryDef.getProtocol(), iRow, COLUMN_INDEX_PROTOCOL);
			// The URL column shows the RepositoryDef's toString(), as in getListForRow.
			setValueAt(repositoryDef.toString(),    iRow, COLUMN_INDEX_URL);
		}
	}

	/**
	 * Remove the repositoryDef from this model.
	 *
	 * @param repositoryDef
	 * @throws MdException
	 */
	public void removeRepositoryDef(final RepositoryDef repositoryDef) throws MdException {

		// Rows are matched by List.equals on a freshly built row list, i.e. element by element,
		// including the RepositoryDef in the hidden column.
		if (m_lData.remove(getListForRow(repositoryDef))) {
			// The index is taken before removing; after removal indexOf would return -1 and the
			// deleted-rows event would carry the wrong row.
			final int index = _repositoryDefList.indexOf(repositoryDef);
			_repositoryDefList.remove(repositoryDef);
			fireTableRowsDeleted(index, index);
			m_nRowInstances = _repositoryDefList.size();
		}
	}

	/**
	 * Loads the list of repositoryDefs from the information service, sorted by name.
	 *
	 * @throws MdException
	 */
	void loadModel() throws MdException {

		_repositoryDefList.clear();
		// The service keeps the definitions in a map, so its values are copied into a list before
		// sorting by name with the locale collator.
		final List<RepositoryDef> list = new ArrayList<RepositoryDef>(_repositoryFactories.getInitObject().reposDefs.values());
        Collections.sort(list, new RepositoryDefComparator(RepositoryDefComparator.MODE_NAME));
		_repositoryDefList.addAll(list);
	}

    /* Remove a row from the table model and from the list of repositoryDefs.
     */
    public void deleteRow(int iRow) {

    	super.deleteRow(iRow);
    	// The int overload removes by position, keeping the list aligned with the table rows just
    	// deleted.
    	_repositoryDefList.remove(iRow);
    }

    // ***********************************************************************
	// ABSTRACT METHODS
	// ***********************************************************************

	public int getColumnCount() {
		return TOTAL_COLS;
	}

	public int getHiddenColumnCount() {
		return TOTAL_HIDDEN_COLS;
	}

	@Override
	public void populateStore() throws MdException {

		// There is no separate store to fetch from; this only marks the store as populated.
		if (!isStorePopulated()) {
			setStorePopulated(true);
		}
	}

	@Override
	public void moveDataToModel() throws MdException {

		// Clears both the rows and the list, so a reload never appends to old content.
		clear();
		loadModel();

		final int nRows = _repositoryDefList.size();
		for (int iRow = 0; iRow < nRows; iRow++) {

			m_lData.add(getListForRow(_repositoryDefList.get(iRow)));
		}

        fireTableModelPopulated();
        // The row count is set only after all rows are in m_lData.
        m_nRowInstances = nRows;
	}

	@Override
	public void moveDataToStore() throws MdException {

		// The repositoryDef information is not editable.
	}

	/**
	 * Little utility method to get the index of RepositoryDef (if info
	 * is in the model) or -1 if the repositoryDef is not in the model.
	 *
	 * @param repositoryDef
	 * @return
	 */
	int getRowIndex(final RepositoryDef repositoryDef) {

		int rowIndex = -1;
		if (null != repositoryDef) {
			int index = -1;
			final String repositoryDefID = repositoryDef.getResourceID();
			RepositoryDef aRepositoryDef;
			for (final Iterator iterator = _repositoryDefList.iterator(); iterator.hasNext();) {
				aRepositoryDef = (RepositoryDef)iterator.next();
				index++;
				if (repositoryDefID.equals(aRepositoryDef.getResourceID())) {
					rowIndex = index;
					break;
				}
			}
		}
		return rowIndex;
	}

	public boolean isCellEditable(final int iRow, final int iCol) {
		return false;
	}

	/**
	 * Returns the row of the table holding the specified repositoryDef, or -1
	 * if it is not in the table.
	 */
	public int findColumnsRow(final RepositoryDef repositoryDef) {

		int index = -1;
		final int nRows = getRowCount();
		for (int iRow = 0; iRow < nRows; iRow++) {

			if (repositoryDef.getResourceID().equals(getRepositoryDef(iRow).getResourceID())) {
				index = iRow;
				break;
			}
		}

		return index;
	}

	/**
	 * Returns a list of values that conform to the column definitions created by this
	 * model. This list is created dynamically when the table model is loaded and when
	 * a repositoryDef is added or edited. It must correspond to the information returned
	 * by {@link getValueAt}.
	 *
	 * @param repositoryDef
	 *        The RepositoryDef to list the details for.
	 * @return The List of values for the RepositoryDef's properties.
	 * @throws MdException
	 *         so the caller can handle any errors.
	 */
	public List getListForRow(final RepositoryDef repositoryDef) throws MdException {

		// Create list for row & add items
		final int numItems = getColumnCount()+getHiddenColumnCount();
		final List lRowValues = new ArrayList(numItems);
		// The order of these values must match the COLUMN_INDEX_* constants; the RepositoryDef
		// goes last, into the hidden column.
		lRowValues.add(repositoryDef.getName());
		lRowValues.add(repositoryDef.getProtocol());
		lRowValues.add(repositoryDef.toString());
		lRowValues.add(repositoryDef);

		return lRowValues;
	}

	// ***********************************************************************
	// NON-MODEL METHODS BEYOND THIS POINT
	// ***********************************************************************

	/**
	 * Returns the RepositoryDef held in the hidden column of the specified row.
	 */
	RepositoryDef getRepositoryDef(final int rowIndex) {
		return (RepositoryDef)getValueAt(rowIndex, COLUMN_INDEX_ACTUAL);
	}

	/**
	 * Sorts RepositoryDef objects by the Name, Protocol, or URL.
	 */
	private class RepositoryDefComparator implements Comparator<RepositoryDef> {

		private final SASStringComparator _comparator = SASCollatorFactory.createCollator();

    	private static final int MODE_NAME = 0;
    	private static final int MODE_PROTOCOL = 1;
    	private static final int MODE_URL = 2;
       	private final int _mode;

    	private RepositoryDefComparator(final int mode) {

    		// Only the three MODE_* values are accepted.
    		if ( MODE_NAME != mode && MODE_PROTOCOL != mode && MODE_URL != mode ) {
    			throw new IllegalArgumentException();
    		}

    		_mode = mode;
    	}

		public int compare(final RepositoryDef repos1, final RepositoryDef repos2) {

	    	int i = -1;

	    	if ((repos1 != null) && (repos2 != null)) {
	    		switch(_mode) {
	    		case MODE_NAME:
	    			i = _comparator.compare(repos1.getName(), repos2.getName());
	    		break;
	    		case MODE_PROTOCOL:
	    			i = _comparator.compare(repos1.getProtocol(), repos2.getProtocol());
    			break;
	    		case MODE_URL:
	    			i = _comparator.compare(repos1.toString(), repos2.toString());
	    		break;
	    		}
	    	}

	    	return i;
	    }
	}
}
