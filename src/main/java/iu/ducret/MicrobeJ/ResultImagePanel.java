/*
 * Pairs a ResultImage, which each subclass sets in image, with an editable name/value table of its
 * settings. updatePanelDisplay fills the table from the image's edit model. The Show button sends
 * the edited values back by row position, shows the images and then refills the table.
 */
package iu.ducret.MicrobeJ;

import ij.ImagePlus;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A view of a ResultImage of the result: its settings as a name/value table, and a button that
 * applies them and shows its images.
 */
public abstract class ResultImagePanel extends PanelTree {

    protected final Result result;
    protected ResultImage image;
    private final DefaultTableModel table = new DefaultTableModel(new String[]{"Name", "Value"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the Value column can be edited; the names stay fixed.
            return column == 1;
        }
    };

    public ResultImagePanel(Result result, boolean active, String icon) {
        this.result = result;
        setResult(result, active);
        setLayout(new BorderLayout());
        add(new JScrollPane(new JTable(table)));
        JButton show = new JButton("Show", MJ.getIcon(icon));
        show.setUI(new MicrobeJButtonUI());
        show.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showImages();
            }
        });
        add(show, BorderLayout.SOUTH);
    }

    /**
     * Fills the table with the image's settings.
     */
    @Override
    public void updatePanelDisplay() {
        table.setRowCount(0);
        for (String[] row : image.getEditModel()) table.addRow(row);
    }

    private void showImages() {
        String[] values = new String[table.getRowCount()];
        // Values are passed by position, so the row order must match the order getEditModel gave;
        // empty cells become "".
        for (int i = 0; i < values.length; i++) values[i] = Property.toString(table.getValueAt(i, 1));
        image.setEditModel(values);
        for (ImagePlus imp : image.getImages()) imp.show();
        // Refills the table with the settings as the image now holds them.
        updatePanelDisplay();
    }
}
