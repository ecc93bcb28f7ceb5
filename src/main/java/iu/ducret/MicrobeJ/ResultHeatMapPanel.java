package iu.ducret.MicrobeJ;

/**
 * The heatmap view: the settings of a ResultImage_HeatMap of the result, and a button that applies
 * them and shows its images.
 */
public class ResultHeatMapPanel extends ResultImagePanel {

    public ResultHeatMapPanel(Result result, boolean active) {
        super(result, active, "heatmap_mini");
    }

    /**
     * Makes the heatmap, once, with its default settings.
     */
    @Override
    public void updatePanel() {
        // Made only once, so later updates keep the settings applied from the table; the empty
        // Property means defaults.
        if (image == null) image = new ResultImage_HeatMap(result, new Property());
        updatePanelDisplay();
    }
}
