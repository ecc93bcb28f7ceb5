package iu.ducret.MicrobeJ;

import java.util.ArrayList;

import javax.swing.table.TableModel;

/**
 * Table helpers.
 */
public class MicrobeJTable {

    public static ArrayList<String> getLines(TableModel model, String separator) {
        throw new UnsupportedOperationException();
    }
}
