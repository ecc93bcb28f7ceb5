package iu.ducret.MicrobeJ;

/**
 * The kymograph view: the settings of a ResultImage_Profil of the result, and a button that
 * applies them and shows its images.
 */
public class ResultProfilePanel extends ResultImagePanel {

    public ResultProfilePanel(Result result, boolean active) {
        super(result, active, "kymograph_mini_2");
    }

    /**
     * Makes the kymograph, once, on the first heading that holds profile images (ImProcessor or
     * ProcessorValue).
     */
    @Override
    public void updatePanel() {
        // The heading is looked up again while the stored one is empty, so a table that had no
        // ImProcessor column at first gets its kymograph once one appears. A non-empty heading is
        // kept from then on.
        if (image == null || image.getParameters().getS("PROFILE").isEmpty()) {
            Property parameters = new Property();
            parameters.set("PROFILE", getProfileHeading());
            image = new ResultImage_Profil(result, parameters);
        }
        updatePanelDisplay();
    }

    private String getProfileHeading() {
        // Columns are scanned outside rows, so the leftmost column with an ImProcessor in any row
        // wins. The result is "" when there is none.
        for (int c = 0; c < model.getColumnCount(); c++)
            for (int r = 0; r < model.getRowCount(); r++)
                if (model.getValueAt(r, c) instanceof ImProcessor) return model.getColumnName(c);
        return "";
    }
}
