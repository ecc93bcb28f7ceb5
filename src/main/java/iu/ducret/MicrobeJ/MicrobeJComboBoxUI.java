package iu.ducret.MicrobeJ;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The plain Basic look of a combo box.
 */
public class MicrobeJComboBoxUI extends BasicComboBoxUI {
}
