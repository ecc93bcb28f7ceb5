package iu.ducret.MicrobeJ;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The plain Basic look of a button.
 */
public class MicrobeJButtonUI extends BasicButtonUI {
}
