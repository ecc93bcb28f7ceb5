package iu.ducret.MicrobeJ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a result as a table, one column per dotted heading: a nested Property gives
 * "key.sub" columns, a Value gives a column for its main value and columns for its sub-values, a
 * ProcessorValue one column; headings come in first-seen order.
 */
public class ResultModel extends AbstractTableModel {

    private ArrayList<Data> rows;
    private ArrayList<String> headings;
    private final ArrayList<DataListener> listeners = new ArrayList<DataListener>();
    private static final long serialVersionUID = 1L;

    public ResultModel(ArrayList<Data> rows) {
        setData(rows);
    }

    /**
     * Takes new rows, rebuilds the columns and tells the table and the data listeners.
     */
    public final void setData(ArrayList<Data> rows) {
        // The list is kept as given, not copied.
        this.rows = rows;
        // A LinkedHashSet drops repeated headings and keeps their first-seen order across all
        // rows.
        LinkedHashSet<String> set = new LinkedHashSet<String>();
        for (Data data : rows)
            addHeadings(data, "", set);
        headings = new ArrayList<String>(set);
        // The columns may differ from the last data, so the table is told its structure changed.
        fireTableStructureChanged();
        // Iterating a copy lets a listener add or remove listeners while being called.
        for (DataListener l : new ArrayList<DataListener>(listeners))
            l.dataChanged();
    }

    private static void addHeadings(Property p, String prefix, LinkedHashSet<String> set) {
        for (String key : p.keySet()) {
            Object o = p.get(key);
            // A plain Property gets no column of its own, only its sub-columns; a Value or
            // ProcessorValue gets its own column.
            if (!(o instanceof Property) || o instanceof Value || o instanceof ProcessorValue)
                set.add(prefix + key);
            // A ProcessorValue stays a single column; its entries are not expanded.
            if (o instanceof Property && !(o instanceof ProcessorValue))
                addHeadings((Property) o, prefix + key + ".", set);
        }
    }

    public void addDataListener(DataListener l) {
        listeners.add(l);
    }

    public void removeDataListener(DataListener l) {
        listeners.remove(l);
    }

    /**
     * The rows that fit filter, sorted on the sort key when one is named, grouped by the text of
     * their serie value; without a serie ("" or "*none*") one group, "null".
     */
    public ResultData getResultData(String[] keys, String serie, String sort, String filter) {
        ArrayList<Data> fit = new ArrayList<Data>();
        for (Data data : rows)
            if (data.fitCriteria(filter)) fit.add(data);
        // Sorting before grouping keeps each group in sorted order. Collections.sort is stable, so
        // equal rows keep their row order.
        if (sort != null && !sort.isEmpty())
            Collections.sort(fit, ResultData.comparator(sort));
        boolean grouped = serie != null && !serie.isEmpty() && !serie.equals("*none*");
        ResultData resultData = new ResultData(keys);
        // Made first, so the single group exists even when no row fits.
        if (!grouped) resultData.add("null", null);
        for (Data data : fit)
            resultData.add(grouped ? data.getS(serie) : "null", data);
        return resultData;
    }

    public Data getData(int row) {
        return rows.get(row);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return headings.size();
    }

    @Override
    public String getColumnName(int column) {
        return headings.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A dotted heading is resolved through get's walk into nested Properties.
        Object o = rows.get(row).get(headings.get(column));
        return o instanceof Value ? ((Value) o).getValue() : o;
    }
}
