package iu.ducret.MicrobeJ;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The raw-data view: a table of the result's rows, one column per heading. While it is active and
 * its overlay visible, the rows' outlines go to the overlay of their image (PanelTree.setToOverlay).
 */
public class EditListPanelResult extends PanelTree {

    private final JTable table = new JTable();

    public EditListPanelResult(Result result, boolean active) {
        setResult(result, active);
        setLayout(new BorderLayout());
        // Columns keep their width, and the table scrolls sideways when there are many.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        add(new JScrollPane(table));
    }

    /**
     * Puts the table on the result's model, which keeps it up to date from then on.
     */
    @Override
    public void updatePanel() {
        // A JTable listens to the model it is given, so rows added later show without another
        // call.
        table.setModel(model);
        updatePanelDisplay();
    }

    @Override
    public void updatePanelDisplay() {
        table.revalidate();
        table.repaint();
    }

    @Override
    public void close() {
        // This unhooks the table, so a closed panel is no longer told of changes to the result.
        model.removeTableModelListener(table);
        super.close();
    }
}
