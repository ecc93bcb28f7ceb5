/*
 * An editable combo box whose choices come from an attached popup menu rather than from its own
 * item list. setMenuPopup stores the popup and walks it recursively, so that every JHeaderMenu and
 * JHeaderItem in it reports its actions to this box. When one of them fires, actionPerformed
 * writes its header string into the box and hides the popup. setMenuPopupVisible opens the popup
 * directly under the box, stretched to the box's width.
 */
package iu.ducret.MicrobeJ;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class JComboBoxMenu extends JComboBox implements MouseListener, ActionListener {
    private JPopupMenu menuPopup;

    public JComboBoxMenu() {
        setEditable(true);
        setFont(new Font("Tahoma", Font.PLAIN, 10));
        setUI(new MicrobeJComboBoxMenuUI());
        addMouseListener(this);
        // Starts with an empty editor text instead of the first list item.
        setSelectedItem("");
    }

    public void setMenuPopup(JPopupMenu menuPopup) {
        this.menuPopup = menuPopup;
        setListener(menuPopup, this);
    }

    public JPopupMenu getMenuPopup() {
        return menuPopup;
    }

    public void toggleMenuPopup() {
    }

    public void setMenuPopupVisible(boolean b) {
        if (menuPopup != null && b) {
            // The popup is shown first at x 0 and y equal to the box height, so it opens just
            // below the box. Its height is then read back, and only the width is changed to match
            // the box.
            menuPopup.show(this, 0, getHeight());
            Dimension popupSize = menuPopup.getSize();
            menuPopup.setPopupSize(getWidth(), popupSize.height);
        } else if (menuPopup != null) {
            menuPopup.setVisible(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        String header = "";
        if (source instanceof JHeaderItem) {
            header = ((JHeaderItem) source).getHeader();
        } else if (source instanceof JHeaderMenu) {
            header = ((JHeaderMenu) source).getHeader();
        }
        // Events from any other source, or with an empty header, leave the selection unchanged and
        // the popup open.
        if (header.length() > 0) {
            setSelectedItem(header);
            menuPopup.setVisible(false);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * A header menu keeps only the latest listener, because setActionListener replaces it, and its
     * nested popups are visited recursively. A header item gets the listener added, so each
     * further call registers it once more on that item.
     */
    public void setListener(JPopupMenu menu, ActionListener listener) {
        if (menu != null) {
            for (MenuElement me : menu.getSubElements()) {
                if (me instanceof JHeaderMenu) {
                    ((JHeaderMenu) me).setActionListener(listener);
                    for (MenuElement me2 : ((JHeaderMenu) me).getSubElements()) {
                        if (me2 instanceof JPopupMenu) {
                            setListener((JPopupMenu) me2, listener);
                        }
                    }
                } else if (me instanceof JHeaderItem) {
                    ((JHeaderItem) me).addActionListener(listener);
                }
            }
        }
    }
}
