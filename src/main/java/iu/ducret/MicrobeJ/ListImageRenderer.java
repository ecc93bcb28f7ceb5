/*
 * Draws each list entry as the default label with the "image" icon and the entry's text. It also
 * fills the background with the list's selection color or normal color.
 */
package iu.ducret.MicrobeJ;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class ListImageRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object object, int index, boolean isSelected, boolean isExpanded) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, object, index, isSelected, isExpanded);
        label.setIcon(MJ.getIcon("image"));
        // For a null entry, the text set by the default renderer is kept.
        if (object != null) {
            label.setText(object.toString());
        }
        // The label must be opaque, or the background set on the next line would not be painted.
        label.setOpaque(true);
        label.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return label;
    }
}
