package iu.ducret.MicrobeJ;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a result as a table, one column per dotted heading.
 */
public class ResultModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    public void addDataListener(DataListener l) {
        throw new UnsupportedOperationException();
    }

    public void removeDataListener(DataListener l) {
        throw new UnsupportedOperationException();
    }

    public ResultData getResultData(String[] keys, String serie, String sort, String filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getRowCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getColumnCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getValueAt(int row, int column) {
        throw new UnsupportedOperationException();
    }
}
