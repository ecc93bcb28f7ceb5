/*
 * Loads png icons from the classpath's /icons folder, and hands errors, warnings and the escape
 * check straight to ImageJ; it keeps no state.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icons from the classpath and ImageJ's dialogs and escape flag.
 */
public class MJ {

    public static ImageIcon getIcon(String name) {
        URL url = MJ.class.getResource("/icons/" + name + ".png");
        // Gives null when no png of that name is found.
        return url != null ? new ImageIcon(url) : null;
    }

    public static void showError(String message) {
        IJ.error(message);
    }

    public static void showWarning(String message) {
        IJ.showMessage("Warning", message);
    }

    public static boolean escapePressed() {
        return IJ.escapePressed();
    }
}
