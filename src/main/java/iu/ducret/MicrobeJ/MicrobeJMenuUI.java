package iu.ducret.MicrobeJ;

import javax.swing.plaf.basic.BasicMenuUI;

/**
 * The plain Basic look of a menu.
 */
public class MicrobeJMenuUI extends BasicMenuUI {
}
