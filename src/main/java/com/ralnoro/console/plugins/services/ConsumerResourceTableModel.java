/*
 * A table model listing the resource associations of one consumer in a consumer usage. The visible
 * columns are a consumed check box, the localized resource type and the resource value; a hidden
 * fourth column holds the association object itself. setConsumer first saves the check box states
 * to the current associations, then loads the new consumer's associations sorted by localized type
 * and rebuilds the rows. _consumerResourcesList is kept row for row in step with m_lData by the
 * add, delete and rebuild methods. moveDataToStore copies each row's check box value into its
 * association.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.deployment.ConsumedResourceInterface;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ConsumerResourceAssoc;
import com.ralnoro.services.deployment.ConsumerUsage;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsBooleanTableColumn;
import com.ralnoro.workspace.WsMetadataTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

final class ConsumerResourceTableModel extends WsAbstractTableModel {
    private static final long serialVersionUID = 1;
    private static final int MAX_LENGTH_RESOURCETYPE = 60;
    private static final int MAX_LENGTH_RESOURCENAME = 60;
    private static final int COLUMN_INDEX_ISCONSUMED = 0;
    private static final int COLUMN_INDEX_RESOURCETYPE = 1;
    private static final int COLUMN_INDEX_RESOURCENAME = 2;
    private static final int COLUMN_INDEX_ACTUAL = 3;
    private static final int COLUMN_WIDTH_NAME = 40;
    private static final int COLUMN_WIDTH_RESOURCETYPE = 60;
    private static final int COLUMN_WIDTH_RESOURCENAME = 100;
    /**
     * Three visible columns plus TOTAL_HIDDEN_COLS gives four slots, matching COLUMN_INDEX_ACTUAL
     * as the last index.
     */
    private static final int TOTAL_COLS = 3;
    private static final int TOTAL_HIDDEN_COLS = 1;
    /**
     * Same order as the rows in m_lData: entry i is the association behind row i.
     */
    private final List<ConsumerResourceAssoc> _consumerResourcesList = new ArrayList<>(5);
    private ConsumerUsage _consumerUsage;

    ConsumerResourceTableModel(ConsumerUsage consumerUsage) throws MdException {
        setConsumerUsage(consumerUsage);
        createColumnDefinitions();
    }

    protected void createColumnDefinitions() {
        // Sized to 3 + 1 = 4 so that the hidden association column has a definition too.
        this.m_aColumns = new WsAbstractTableColumn[(getColumnCount() + getHiddenColumnCount())];
        this.m_aColumns[COLUMN_INDEX_ISCONSUMED] = new WsBooleanTableColumn(COLUMN_INDEX_ISCONSUMED, RB.getStringResource("Table.column.isconsumed.control.label"), 40, false, true);
        this.m_aColumns[COLUMN_INDEX_RESOURCETYPE] = new WsStringTableColumn(COLUMN_INDEX_RESOURCETYPE, RB.getStringResource("Table.column.type.control.label"), COLUMN_WIDTH_RESOURCETYPE, MAX_LENGTH_RESOURCETYPE);
        this.m_aColumns[COLUMN_INDEX_RESOURCENAME] = new WsStringTableColumn(COLUMN_INDEX_RESOURCENAME, RB.getStringResource("Table.column.value.control.label"), COLUMN_WIDTH_RESOURCENAME, MAX_LENGTH_RESOURCENAME);
        // The hidden column that getConsumerResourceAssoc reads to map a row back to its
        // association.
        this.m_aColumns[COLUMN_INDEX_ACTUAL] = new WsMetadataTableColumn();
    }

    public void addConsumerResourceAssoc(ConsumerResourceAssoc assoc) throws MdException {
        // The parallel list, the insertion event and the row count change only when the row was
        // actually added to m_lData.
        if (this.m_lData.add(getListForRow(assoc))) {
            this._consumerResourcesList.add(assoc);
            int index = this._consumerResourcesList.indexOf(assoc);
            fireTableRowsInserted(index, index);
            // The row count is kept equal to the size of the parallel list.
            this.m_nRowInstances = this._consumerResourcesList.size();
        }
    }

    /**
     * A null argument is treated as false; the value goes through setValueAt into column 0 of
     * every row.
     */
    void setIsConsumed(Boolean isConsumed) {
        boolean theBoolean = false;
        if (isConsumed != null) {
            theBoolean = isConsumed.booleanValue();
        }
        Boolean isConsumedBoolean = Boolean.valueOf(theBoolean);
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            setValueAt(isConsumedBoolean, i, COLUMN_INDEX_ISCONSUMED);
        }
    }

    /**
     * The current check box edits are written to the old associations before the list is cleared;
     * a failure is only logged, so switching consumers still goes on.
     */
    void setConsumer(Consumer consumer) {
        try {
            moveDataToStore();
        } catch (MdException ex) {
            Logger.getLogger(ConsumerResourceTableModel.class).error("Unable to move data to store.", ex);
        }
        this._consumerResourcesList.clear();
        if (consumer == null) {
            // A null consumer leaves an empty table.
            clear();
            return;
        }
        String consumerUID = consumer.getID();
        this._consumerUsage.validate();
        // The associations are copied into a new list, so sorting never reorders the collection
        // returned by the usage.
        List<ConsumerResourceAssoc> list = new ArrayList<>(this._consumerUsage.getConsumerResourceAssocsForConsumer(consumerUID));
        // Rows are ordered by localized resource type.
        Collections.sort(list, new ConsumerResourceAssocComparator(ConsumerResourceAssocComparator.MODE_LOCALIZEDTYPE));
        for (ConsumerResourceAssoc next : list) {
            this._consumerResourcesList.add(next);
        }
        try {
            moveDataToModel();
        } catch (MdException ex2) {
            Logger.getLogger(ConsumerResourceTableModel.class).error("Unable to move data to model.", ex2);
        }
    }

    void setConsumerUsage(ConsumerUsage consumerUsage) {
        if (consumerUsage == null) {
            throw new IllegalArgumentException();
        } else {
            this._consumerUsage = consumerUsage;
        }
    }

    @Override
    public void deleteRow(int row) {
        super.deleteRow(row);
        // Removes the parallel entry at the same index, after the superclass removes the row, to
        // keep row i and entry i matched.
        this._consumerResourcesList.remove(row);
    }

    public int getColumnCount() {
        return TOTAL_COLS;
    }

    public int getHiddenColumnCount() {
        return TOTAL_HIDDEN_COLS;
    }

    @Override
    public void populateStore() throws MdException {
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }
    }

    @Override
    public void moveDataToModel() throws MdException {
        // Rebuilds every row from the parallel list in its order, so row i again matches entry i.
        clear();
        int countResourceAssocs = this._consumerResourcesList.size();
        for (int i = 0; i < countResourceAssocs; i++) {
            this.m_lData.add(getListForRow(this._consumerResourcesList.get(i)));
        }
        fireTableModelPopulated();
        this.m_nRowInstances = countResourceAssocs;
    }

    /**
     * Each row index is translated through m_aRowMappings when one is set. Only rows whose hidden
     * column holds an association are written back. With debug logging on, one line per row
     * records the consumer name, the resource type and value, and the flag.
     */
    @Override
    public void moveDataToStore() throws MdException {
        int rowCount = this.m_lData.size();
        int realRow = 0;
        ConsumerResourceAssoc assoc = null;
        Logger logger = Logger.getLogger(ConsumerResourceTableModel.class.getName());
        boolean isLoggable = logger.isDebugEnabled();
        StringBuilder sb = new StringBuilder();
        // The header is written only when there is at least one row to report.
        if (isLoggable && rowCount > 0) {
            sb.append("Consumer Usage: ");
            sb.append(System.getProperty("line.separator"));
        }
        for (int i = 0; i < rowCount; i++) {
            if (this.m_aRowMappings == null) {
                realRow = i;
            } else {
                realRow = this.m_aRowMappings[i];
            }
            assoc = getConsumerResourceAssoc(realRow);
            Boolean isConsumer = null;
            if (assoc != null) {
                isConsumer = (Boolean) getValueAt(realRow, COLUMN_INDEX_ISCONSUMED);
                if (isLoggable) {
                    ConsumedResourceInterface cr = this._consumerUsage.getResourceUsingUID(assoc.getResourceID());
                    sb.append(String.valueOf(this._consumerUsage.getConsumerUsingUID(assoc.getConsumerID()).getName()) + " consumes " + cr.getResourceType() + " " + cr.getResourceValue() + ": " + isConsumer.booleanValue());
                    sb.append(System.getProperty("line.separator"));
                }
                assoc.setIsConsumer(isConsumer);
            }
        }
        if (isLoggable) {
            logger.debug(sb.toString());
        }
    }

    /**
     * Only the consumed check box can be edited; type and value are read-only.
     */
    public boolean isCellEditable(int row, int column) {
        return column == COLUMN_INDEX_ISCONSUMED;
    }

    /**
     * Linear scan comparing association IDs; returns -1 when no row matches. For rows with IDs a,
     * b and c, looking for b returns 1.
     */
    public int findColumnsRow(ConsumerResourceAssoc assoc) {
        int row = -1;
        int rowCount = getRowCount();
        int i = 0;
        while (true) {
            if (i >= rowCount) {
                break;
            } else if (assoc.getID().equals(getConsumerResourceAssoc(i).getID())) {
                row = i;
                break;
            } else {
                i++;
            }
        }
        return row;
    }

    /**
     * Values are added in column-index order: flag, localized type, value, then the association
     * for the hidden column.
     */
    public List getListForRow(ConsumerResourceAssoc assocRow) throws MdException {
        List lstRowValues = new ArrayList(getColumnCount() + getHiddenColumnCount());
        lstRowValues.add(Boolean.valueOf(assocRow.isConsumer()));
        ConsumedResourceInterface consumedResource = this._consumerUsage.getResourceUsingUID(assocRow.getResourceID());
        lstRowValues.add(consumedResource.getLocalizedResourceType());
        lstRowValues.add(consumedResource.getResourceValue());
        lstRowValues.add(assocRow);
        return lstRowValues;
    }

    ConsumerResourceAssoc getConsumerResourceAssoc(int row) {
        return (ConsumerResourceAssoc) getValueAt(row, COLUMN_INDEX_ACTUAL);
    }

    /**
     * Orders associations by localized type, consumed flag, value or raw type. Any
     * other mode throws IllegalArgumentException.
     */
    private class ConsumerResourceAssocComparator implements Comparator<ConsumerResourceAssoc> {
        private final SASStringComparator _comparator;
        private final int _mode;
        private static final int MODE_LOCALIZEDTYPE = 0;
        private static final int MODE_ISCONSUMED = 1;
        private static final int MODE_VALUE = 2;
        private static final int MODE_TYPE = 3;

        private ConsumerResourceAssocComparator(int mode) {
            // Strings are compared with a collator from SASCollatorFactory.
            this._comparator = SASCollatorFactory.createCollator();
            if (mode != MODE_LOCALIZEDTYPE && mode != MODE_ISCONSUMED && mode != MODE_TYPE && mode != MODE_VALUE) {
                throw new IllegalArgumentException();
            }
            this._mode = mode;
        }

        @Override
        public int compare(ConsumerResourceAssoc assoc1, ConsumerResourceAssoc assoc2) {
            ConsumedResourceInterface resource1 = ConsumerResourceTableModel.this._consumerUsage.getConsumedResource(assoc1.getResourceID());
            ConsumedResourceInterface resource2 = ConsumerResourceTableModel.this._consumerUsage.getConsumedResource(assoc2.getResourceID());
            // When either resource cannot be found, the result is -1 whatever the argument order.
            int compareVal = -1;
            if (!(resource1 == null || resource2 == null)) {
                switch (this._mode) {
                    case MODE_ISCONSUMED:
                        // The arguments are swapped, so the order is the reverse of the collator's
                        // order for the strings "true" and "false".
                        compareVal = this._comparator.compare(Boolean.toString(assoc2.isConsumer()), Boolean.toString(assoc1.isConsumer()));
                        break;
                    case MODE_VALUE:
                        compareVal = this._comparator.compare(resource1.getResourceValue(), resource2.getResourceValue());
                        break;
                    case MODE_TYPE:
                        compareVal = this._comparator.compare(resource1.getResourceType(), resource2.getResourceType());
                        break;
                    default:
                        // This branch serves MODE_LOCALIZEDTYPE, because the constructor rejects
                        // every mode other than the four defined.
                        compareVal = this._comparator.compare(resource1.getLocalizedResourceType(), resource2.getLocalizedResourceType());
                        break;
                }
            }
            return compareVal;
        }
    }
}
