package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.Roi;

/**
 * One result row: its values, with the image, overlay and selected overlay it comes from. The
 * overlays are kept as ListOfRoi so the row serializes; the image is not kept in it.
 */
public class Data extends Property {

    public ListOfRoi overlaySelected;
    private ListOfRoi overlay;
    /**
     * Being transient, the image is dropped on serialization. A row read back returns null until
     * setImage is called.
     */
    private transient ImPlus image;
    private static final long serialVersionUID = 1L;

    public Data() {
    }

    /**
     * A row holding the entries of properties.
     */
    public Data(Property properties) {
        // Entries added to properties later do not appear in the row.
        for (String key : properties.keySet())
            set(key, properties.get(key));
    }

    public void setImage(ImPlus image) {
        this.image = image;
    }

    public ImPlus getImage() {
        return image;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = new ListOfRoi(overlay);
    }

    /**
     * The row's overlay, made from its rois.
     */
    public Overlay getOverlay() {
        // This builds a fresh overlay on every call. Adding to it or removing from it leaves the
        // row's list unchanged.
        Overlay o = new Overlay();
        if (overlay != null)
            for (Roi roi : overlay) o.add(roi);
        return o;
    }

    public void setOverlaySelected(Overlay overlay) {
        overlaySelected = new ListOfRoi(overlay);
    }
}
