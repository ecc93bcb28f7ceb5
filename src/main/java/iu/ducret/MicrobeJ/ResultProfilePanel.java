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
 * The kymograph view: the settings of a ResultImage_Profil of the result as a name/value table,
 * and a button that applies them and shows its images.
 */
public class ResultProfilePanel extends PanelTree {

    private final Result result;
    private ResultImage_Profil profil;
    private final DefaultTableModel table = new DefaultTableModel(new String[]{"Name", "Value"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1;
        }
    };

    public ResultProfilePanel(Result result, boolean active) {
        this.result = result;
        setResult(result, active);
        setLayout(new BorderLayout());
        add(new JScrollPane(new JTable(table)));
        JButton show = new JButton("Show", MJ.getIcon("kymograph_mini_2"));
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
     * Makes the kymograph, once, on the first heading that holds profile images (ImProcessor or
     * ProcessorValue).
     */
    @Override
    public void updatePanel() {
        if (profil == null || profil.getParameters().getS("PROFILE").isEmpty()) {
            Property parameters = new Property();
            parameters.set("PROFILE", getProfileHeading());
            profil = new ResultImage_Profil(result, parameters);
        }
        updatePanelDisplay();
    }

    /**
     * Fills the table with the kymograph's settings.
     */
    @Override
    public void updatePanelDisplay() {
        table.setRowCount(0);
        for (String[] row : profil.getEditModel()) table.addRow(row);
    }

    private String getProfileHeading() {
        for (int c = 0; c < model.getColumnCount(); c++)
            for (int r = 0; r < model.getRowCount(); r++)
                if (model.getValueAt(r, c) instanceof ImProcessor) return model.getColumnName(c);
        return "";
    }

    private void showImages() {
        String[] values = new String[table.getRowCount()];
        for (int i = 0; i < values.length; i++) values[i] = Property.toString(table.getValueAt(i, 1));
        profil.setEditModel(values);
        for (ImagePlus imp : profil.getImages()) imp.show();
        updatePanelDisplay();
    }
}
