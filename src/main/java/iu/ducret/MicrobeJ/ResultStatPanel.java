package iu.ducret.MicrobeJ;

import ij.gui.Overlay;

/**
 * A view of the result browser.
 */
public class ResultStatPanel extends PanelTree {

    public ResultStatPanel(Result result, boolean active) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setToOverlay(Overlay overlay, ImPlus imp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updatePanel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updatePanelDisplay() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException();
    }
}
