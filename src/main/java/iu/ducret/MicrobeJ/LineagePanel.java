/*
 * A ParameterPanel for lineage settings that has no controls: its layout is an empty 240 by 153
 * area. The parameter getters hand back either the Property they are given or a new empty one.
 * Most setters and notifications do nothing. The one piece of state is the active flag, which is
 * stored by refreshControls.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class LineagePanel extends JPanel implements ParameterPanel {

    boolean active, enabled;
    private ParameterPanel parent;

    public LineagePanel(ParameterPanel parent) {
        initComponents();
        this.parent = parent;
    }

    @Override
    public void setParameters(Property properties) {
    }

    @Override
    public Property getTestParameters() {
        return getParameters(null);
    }

    @Override
    public Property getParameters() {
        return getParameters(null);
    }

    @Override
    public Property getParameters(Property properties) {
        // A null argument gives a fresh empty Property. A non-null one is returned with nothing
        // added.
        return properties == null ? new Property() : properties;
    }

    @Override
    public final void refreshControls() {
        // Reapplies the current active value.
        refreshControls(active);
    }

    public final void refreshControls(boolean enabled) {
        this.active = enabled;
    }

    public void setTrackingState(boolean isRunning) {

    }

    @Override
    public boolean isDarkBackground() {
        // Always reports a dark background.
        return true;
    }

    @Override
    public final void setImage(ImPlus imp) {
        // Without an image, the units fall back to "p" for length and "sec" for time.
        setUnits(imp != null ? imp.getShortLengthUnit() : "p", imp != null ? imp.getTimeUnit() : "sec");
    }

    public final void setUnits(String lengthUnit, String timeUnit) {

    }

    public void updateColor(Color color) {

    }

    @Override
    public void setEnabled(boolean isEnabled) {
        this.active = true;
        refreshControls();
    }

    @Override
    public void close() {

    }

    /**
     * Initializes the (empty) form layout; called from the constructor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Each gap has a minimum of 0, a preferred size of 240 wide and 153 high, and an unbounded
        // maximum, so the panel prefers that size but can shrink or grow freely.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 240, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 153, Short.MAX_VALUE)
        );
    }

}
