/*
 * Shows the logging configuration's object renderers as a read-only two-column table in a scroll
 * pane, under a label. The constructor rejects a null configuration, builds the table model and
 * then lays out the widgets. moveDataToView refills the rows from the configuration's renderer
 * map, one row per entry, with the key in the first column and the value in the second.
 */
package com.ralnoro.console.plugins.services.logging;

import com.ralnoro.services.logging.LoggingServiceInitObject;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The Renderers tab of the logging service configuration: the object renderers of the
 * configuration, each the class of the logged objects and the class that renders them.
 */
final class RendererPanel extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    private final LoggingServiceInitObject _loggingServiceConfiguration;
    private final DefaultTableModel _tableModel;
    private final JTable _table;

    /**
     * @param viewMode one of the ML view modes.
     * @param loggingServiceConfiguration the configuration whose renderers are shown.
     */
    RendererPanel(final int viewMode, final LoggingServiceInitObject loggingServiceConfiguration) {
        // A null configuration is rejected with a localized message before any widget is built.
        if (loggingServiceConfiguration == null) {
            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceConfig.ex.txt"));
        }
        _loggingServiceConfiguration = loggingServiceConfiguration;
        // The model starts with zero rows; rows are added only by moveDataToView.
        _tableModel = new DefaultTableModel(new Object[] {
            RB.getStringResource("RendererPanel.renderedClass.header.txt"),
            RB.getStringResource("RendererPanel.renderingClass.header.txt") }, 0) {
            private static final long serialVersionUID = 1L;

            // Every cell is read-only, so the table only displays the renderers.
            @Override
            public boolean isCellEditable(final int row, final int column) {
                return false;
            }
        };
        _table = new JTable(_tableModel);
        setHelpTopic(HelpKeys.get("t.renderers.help"));
        layoutWidgets();
    }

    @Override
    protected void layoutWidgets() {
        setLayout(new BorderLayout(5, 5));
        add(new JLabel(RB.getStringResource("RendererPanel.label.txt")), BorderLayout.NORTH);
        add(new JScrollPane(_table), BorderLayout.CENTER);
    }

    @Override
    public void moveDataToView() {
        // Clearing first makes repeated calls replace the rows instead of appending them; a map
        // with two entries always leaves exactly two rows.
        _tableModel.setRowCount(0);
        // Row order follows the map's entry iteration order.
        for (final Map.Entry<String, String> renderer : _loggingServiceConfiguration.getRenderers().entrySet()) {
            _tableModel.addRow(new Object[] { renderer.getKey(), renderer.getValue() });
        }
    }
}
