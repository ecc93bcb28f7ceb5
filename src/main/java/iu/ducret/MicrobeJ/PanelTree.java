package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.Roi;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The base of the result browser and its views. A view reads its result's rows through the
 * result's model and rebuilds itself when they change while it is active.
 */
public abstract class PanelTree extends JPanel {

    protected boolean active, overlayVisible;
    protected ResultModel model;
    private final DataListener listener = new DataListener() {
        @Override
        public void dataChanged() {
            // Changes that arrive while the view is inactive are not queued, so the view is only
            // rebuilt when updatePanel is next called.
            if (active) updatePanel();
        }
    };

    /**
     * Makes this a view of result, listening to its rows, in the given active state.
     */
    protected void setResult(Result result, boolean active) {
        this.active = active;
        model = result.getModel();
        model.addDataListener(listener);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setOverlayVisible(boolean visible) {
        this.overlayVisible = visible;
    }

    /**
     * While the view is active and its overlay visible, adds to overlay the outlines of the rows
     * whose image is imp.
     */
    public void setToOverlay(Overlay overlay, ImPlus imp) {
        // The model is null until setResult is called. Rows are matched to imp by identity, not
        // equality, so another ImPlus with the same content gets no outlines.
        if (active && overlayVisible && model != null)
            for (int r = 0; r < model.getRowCount(); r++)
                if (model.getData(r).getImage() == imp)
                    for (Roi roi : model.getData(r).getOverlay().toArray()) overlay.add(roi);
    }

    public abstract void updatePanel();

    public abstract void updatePanelDisplay();

    /**
     * Stops listening to the rows.
     */
    public void close() {
        if (model != null) model.removeDataListener(listener);
    }

    /**
     * The values of each key (first index) in each row (NaN where missing).
     */
    protected double[][] getValues(String... keys) {
        return model.getResultData(keys, "", "", "").getD("null");
    }

    /**
     * The headings that hold a number in at least one row.
     */
    protected String[] getNumericHeadings() {
        String[] headings = new String[model.getColumnCount()];
        for (int c = 0; c < headings.length; c++) headings[c] = model.getColumnName(c);
        double[][] values = getValues(headings);
        ArrayList<String> numeric = new ArrayList<String>();
        for (int c = 0; c < headings.length; c++)
            if (Geometry.finite(values[c]).length > 0) numeric.add(headings[c]);
        return numeric.toArray(new String[0]);
    }

    /**
     * Lists headings in the menu of box; a box holding none of them takes the one at index (or
     * the last).
     */
    protected static void setHeadings(JComboBoxMenu box, String[] headings, int index) {
        JPopupMenu menu = new JPopupMenu();
        for (String heading : headings) menu.add(new JHeaderItem(heading, null, ""));
        box.setMenuPopup(menu);
        // With no headings the selection is left as it is. Math.min keeps the index inside the
        // list: index 5 with 3 headings selects headings[2].
        if (headings.length > 0 && !Arrays.asList(headings).contains(box.getSelectedItem()))
            box.setSelectedItem(headings[Math.min(index, headings.length - 1)]);
    }
}
