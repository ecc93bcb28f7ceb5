/*
 * Turns a table model into text lines: the column names first, then each row's values in column
 * order.
 */
package iu.ducret.MicrobeJ;

import java.util.ArrayList;

import javax.swing.table.TableModel;

/**
 * Table helpers.
 */
public class MicrobeJTable {

    /**
     * The header line and one line per row, cells joined with separator.
     */
    public static ArrayList<String> getLines(TableModel model, String separator) {
        ArrayList<String> lines = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        // The separator only goes between cells, so a table with no columns gives empty lines.
        for (int c = 0; c < model.getColumnCount(); c++)
            sb.append(c > 0 ? separator : "").append(model.getColumnName(c));
        lines.add(sb.toString());
        for (int r = 0; r < model.getRowCount(); r++) {
            sb = new StringBuilder();
            for (int c = 0; c < model.getColumnCount(); c++)
                sb.append(c > 0 ? separator : "").append(Property.toString(model.getValueAt(r, c)));
            lines.add(sb.toString());
        }
        return lines;
    }
}
