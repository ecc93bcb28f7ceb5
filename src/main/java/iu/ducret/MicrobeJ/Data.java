package iu.ducret.MicrobeJ;

import ij.gui.Overlay;

/**
 * One result row: its values, with the image, overlay and selected overlay it comes from.
 */
public class Data extends Property {

    public ListOfRoi overlaySelected;
    private static final long serialVersionUID = 1L;

    public Data() {
        throw new UnsupportedOperationException();
    }

    public Data(Property properties) {
        throw new UnsupportedOperationException();
    }

    public void setImage(ImPlus image) {
        throw new UnsupportedOperationException();
    }

    public void setOverlay(Overlay overlay) {
        throw new UnsupportedOperationException();
    }

    public void setOverlaySelected(Overlay overlay) {
        throw new UnsupportedOperationException();
    }
}
