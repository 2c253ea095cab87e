/*
 * Opens a Gantt chart of a job node's data in its own window, either by host or by status
 * depending on the flag given at construction. Each trigger first disposes the window from the
 * previous trigger and then builds a 1200 by 800 frame. It loads job data into a GridGanttChart,
 * styles it and shows it inside a scroll pane. The workspace shows a wait cursor while this runs,
 * and the finally block restores the default cursor on every exit, including the early return when
 * there are no active jobs.
 */
package com.ralnoro.console.plugins.GridManager.Action;

import com.ralnoro.console.plugins.GridManager.GridJobNode;
import com.ralnoro.console.plugins.GridManager.Messages;
import com.ralnoro.console.plugins.GridManager.visual.GridGanttChart;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class CreateGraphAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    GridJobNode node;

    /**
     * Window of the most recent chart, kept so the next trigger or closeChartWindow can dispose
     * it; null when none is held.
     */
    JFrame frame = null;

    /**
     * True gives the by-host chart and false the by-status chart; it picks the tooltip and the
     * window title, and decides whether status colors are applied.
     */
    boolean byHostFlag;

    /**
     * Chart from the latest build; each call to createChartAction replaces it.
     */
    GridGanttChart chart = null;

    protected static WAdminResource bundle = new WAdminResource(
            CreateGraphAction.class);

    public CreateGraphAction(String text, Icon icon, GridJobNode node,
            boolean flag) {
        super(text, icon);
        this.putValue(Action.NAME, text);
        this.putValue(Action.SMALL_ICON, icon);
        this.byHostFlag = flag;
        this.node = node;
        if (byHostFlag) {
            this.putValue(Action.SHORT_DESCRIPTION, bundle
                    .getString("GridManager.GraphByHostDescription.txt"));
        } else {
            this.putValue(Action.SHORT_DESCRIPTION, bundle
                    .getString("GridManager.GraphByStatusDescription.txt"));
        }
    }

    /**
     * Builds a new window and stores it in frame, overwriting the field, so any earlier window
     * should be disposed first, as actionPerformed does.
     */
    public void createChartAction() {
        try {
            Workspace.getWorkspace().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            if (byHostFlag) {
                frame = new JFrame(bundle
                        .getString("GridManager.GraphByHostTitle.txt"));
            } else {
                frame = new JFrame(bundle
                        .getString("GridManager.GraphByStatusTitle.txt"));
            }
            frame.setIconImage(Workspace.getWorkspace().getIconImage());
            frame.setSize(1200, 800);
            frame.setLocationRelativeTo(Workspace.getWorkspace());

            if (node != null) {
                chart = new GridGanttChart(node, byHostFlag);

                // When getJobData returns false, the message is shown with the not yet visible
                // frame as parent and the method returns. The frame stays assigned but is never
                // shown, so the next trigger still disposes it.
                if (!chart.getJobData()) {
                    JOptionPane.showMessageDialog(frame,
                            bundle.getString("GridManager.NoActiveJobs.txt"));
                    return;
                }
                chart.getTitle1().setText(
                        bundle.getString("GridManager.Graph.Title.txt"));
            }

            // Color the chart
            chart.applyColorScheme(new ColorScheme(101009));

            // Get the model
            GanttChartModel gcm = chart.getGraphModel();
            // Hides the root row of the table axis and turns off selection in the brush model, so
            // the chart is view-only.
            gcm.getTableAxisModel().setRootVisible(false);

            gcm.getBrushModel().setSelectionAllowed(false);

            // Apply the graph style
            GraphStyle gs = new GraphStyle(100004);
            // The graph style is applied after the color scheme, then the legend label text is
            // hidden.
            chart.applyGraphStyle(gs);

            // turn off the legend labels
            gcm.getLegendModel().getLabelTextStyle().setVisible(false);

            // Color the data element style which is related to the Status

            DataElementStyles des = gcm.getDataElementStyles();
            // The by-status branch colors fill styles 0 through 6 in order, so it needs at least
            // seven entries; fewer would throw ArrayIndexOutOfBoundsException.
            FillStyle[] fs = des.getFillStyles();
            if (!byHostFlag) {
                fs[0].setSolidFillColor(new Color(203, 121, 200));
                fs[1].setSolidFillColor(new Color(133, 206, 121));
                fs[2].setSolidFillColor(new Color(97, 166, 231));
                fs[3].setSolidFillColor(new Color(255, 165, 61));
                fs[4].setSolidFillColor(new Color(247, 223, 84));
                fs[5].setSolidFillColor(Color.darkGray);
                fs[6].setSolidFillColor(Color.lightGray);
            } else {
                // For host, there isn't any customization now.
                fs = null;
            }

            JScrollPane scrollPane = new JScrollPane(chart);
            // Add the chart to a new JFrame
            frame.getContentPane().setLayout(new BorderLayout());
            // With a chart, the scroll pane fills the window; otherwise a label with the
            // no-job-data message takes the center instead.
            if (chart != null) {
                frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
            } else {
                frame.getContentPane().add(
                        new JLabel(Messages
                                .getString("GridManager.Graph.NoJobData.txt")),
                        BorderLayout.CENTER);
            }
            // The listener's windowClosing is empty, so closing the window falls back to JFrame's
            // default of hiding it. The hidden frame stays referenced until the next trigger
            // disposes it.
            frame.setVisible(true);
            frame.addWindowListener(new WindowAdapter() {

                public void windowClosing(WindowEvent we) {

                }

            });

        } finally {
            Workspace.getWorkspace().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Hides and disposes the window and clears the field; frame must be non-null when this is
     * called.
     */
    public void closeChartWindow() {
        frame.setVisible(false);
        frame.dispose();
        frame = null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Close any previous chart window before creating a new one
        if (frame != null) {
            closeChartWindow();
        }

        // Each trigger rebuilds the chart from current job data rather than reshowing the old
        // window.
        createChartAction();
    }

}
