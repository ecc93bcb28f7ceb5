package iu.ducret.MicrobeJ;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The plain Basic look of a button of a column of menu buttons.
 */
public class MicrobeJMenuRightButtonUI extends BasicButtonUI {
}
