package iu.ducret.MicrobeJ;

import ij.gui.Overlay;

import javax.swing.JPanel;

/**
 * The base of the result browser and its views.
 */
public abstract class PanelTree extends JPanel {

    protected boolean active, overlayVisible;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setOverlayVisible(boolean visible) {
        this.overlayVisible = visible;
    }

    public abstract void setToOverlay(Overlay overlay, ImPlus imp);

    public abstract void updatePanel();

    public abstract void updatePanelDisplay();

    public abstract void close();
}
