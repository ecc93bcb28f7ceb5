package iu.ducret.MicrobeJ;

import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * The plain Basic look of a check box.
 */
public class MicrobeJCheckBoxUI extends BasicCheckBoxUI {
}
