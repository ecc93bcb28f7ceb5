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
 * The heatmap view: the settings of a ResultImage_HeatMap of the result as a name/value table, and
 * a button that applies them and shows its images.
 */
public class ResultHeatMapPanel extends PanelTree {

    private final Result result;
    private ResultImage_HeatMap heatmap;
    private final DefaultTableModel table = new DefaultTableModel(new String[]{"Name", "Value"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1;
        }
    };

    public ResultHeatMapPanel(Result result, boolean active) {
        this.result = result;
        setResult(result, active);
        setLayout(new BorderLayout());
        add(new JScrollPane(new JTable(table)));
        JButton show = new JButton("Show", MJ.getIcon("heatmap_mini"));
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
     * Makes the heatmap, once, with its default settings.
     */
    @Override
    public void updatePanel() {
        if (heatmap == null) heatmap = new ResultImage_HeatMap(result, new Property());
        updatePanelDisplay();
    }

    /**
     * Fills the table with the heatmap's settings.
     */
    @Override
    public void updatePanelDisplay() {
        table.setRowCount(0);
        for (String[] row : heatmap.getEditModel()) table.addRow(row);
    }

    private void showImages() {
        String[] values = new String[table.getRowCount()];
        for (int i = 0; i < values.length; i++) values[i] = Property.toString(table.getValueAt(i, 1));
        heatmap.setEditModel(values);
        for (ImagePlus imp : heatmap.getImages()) imp.show();
        updatePanelDisplay();
    }
}
