/*
 * Shows summary statistics for the result as a table. updatePanel builds a new table model each
 * time: a Heading column, then one column per Geometry.STATISTIC_NAME entry, and one row per
 * heading from getNumericHeadings. Each cell is filled by Geometry.get over that heading's values.
 * updatePanelDisplay then redraws the table.
 */
package iu.ducret.MicrobeJ;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The statistics view: one row per numeric heading, one column per statistic of
 * Geometry.STATISTIC_NAME over the rows' values.
 */
public class ResultStatPanel extends PanelTree {

    private final JTable table = new JTable();

    public ResultStatPanel(Result result, boolean active) {
        setResult(result, active);
        setLayout(new BorderLayout());
        add(new JScrollPane(table));
    }

    @Override
    public void updatePanel() {
        String[] headings = getNumericHeadings();
        double[][] values = getValues(headings);
        String[] columns = new String[Geometry.STATISTIC_NAME.length + 1];
        columns[0] = "Heading";
        // Column 0 is kept for the heading, so statistic s − 1 lands in column s.
        System.arraycopy(Geometry.STATISTIC_NAME, 0, columns, 1, columns.length - 1);
        DefaultTableModel statistics = new DefaultTableModel(columns, 0);
        for (int k = 0; k < headings.length; k++) {
            Object[] row = new Object[columns.length];
            row[0] = headings[k];
            // values[k] belongs to headings[k]. For example, with three statistics, column 3 holds
            // Geometry.get(values[k], 2).
            for (int s = 1; s < columns.length; s++) row[s] = Geometry.get(values[k], s - 1);
            statistics.addRow(row);
        }
        table.setModel(statistics);
        updatePanelDisplay();
    }

    @Override
    public void updatePanelDisplay() {
        table.revalidate();
        table.repaint();
    }
}
