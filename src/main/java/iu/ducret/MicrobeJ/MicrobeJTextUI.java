package iu.ducret.MicrobeJ;

import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * The plain Basic look of a text field.
 */
public class MicrobeJTextUI extends BasicTextFieldUI {
}
