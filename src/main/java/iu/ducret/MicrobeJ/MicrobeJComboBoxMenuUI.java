/*
 * Makes a click on the combo box's arrow button open the box's menu popup instead of its list,
 * adding one shared listener when the arrow is configured and removing it when it is unconfigured.
 */
package iu.ducret.MicrobeJ;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The Basic look of a JComboBoxMenu, whose arrow opens the box's own menu popup instead of the
 * list.
 */
public class MicrobeJComboBoxMenuUI extends BasicComboBoxUI {

    private final ActionListener openMenu = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // A plain combo box or a disabled one ignores the click.
            if (comboBox instanceof JComboBoxMenu && comboBox.isEnabled()) {
                ((JComboBoxMenu) comboBox).setMenuPopupVisible(true);
            }
        }
    };

    @Override
    public void configureArrowButton() {
        if (arrowButton != null) {
            arrowButton.setEnabled(comboBox.isEnabled());
            arrowButton.setFocusable(false);
            // Removing first keeps the listener attached only once when this method runs again.
            arrowButton.removeActionListener(openMenu);
            arrowButton.addActionListener(openMenu);
        }
    }

    @Override
    public void unconfigureArrowButton() {
        if (arrowButton != null) {
            arrowButton.removeActionListener(openMenu);
        }
    }
}
