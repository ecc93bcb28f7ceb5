/*
 * Declares what an edited list asks of each item: a criteria match, active and visible state, an
 * index, a parent test, table keys and cell values, and its images and overlay.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Overlay;

import java.util.Set;

/**
 * An item of an edited list: its table values, state and overlay.
 */
public interface EditListItem {

    boolean fitCriteria(String criteria);

    boolean isItemActive();

    boolean setItemActive(boolean active);

    void setItemVisible(boolean visible);

    boolean isItemVisible();

    boolean isActive();

    void setIndex(int index);

    int getIndex();

    boolean isChildOf(String parent);

    Set<String> keys();

    void setValueAt(int row, Object value);

    Object getValueAt(int col, Heading heading);

    ImPlus[] getImages();

    Overlay getItemOverlay();

    Overlay setItemToOverlay(Overlay overlay, boolean isolated);
}
