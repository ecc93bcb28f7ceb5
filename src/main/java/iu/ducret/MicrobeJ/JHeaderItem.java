package iu.ducret.MicrobeJ;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A menu item carrying a header: header "cell" and title "length" give "cell.length".
 */
public class JHeaderItem extends JMenuItem {

    private final String title;
    private final String prefix;

    public JHeaderItem(String title, Icon icon, String header) {
        super(title, icon);
        this.title = title;
        // "cell" and "cell." both give "cell.length". An empty header gives just the title.
        this.prefix = (header.length() == 0 || header.endsWith(".")) ? header : (header + ".");
    }

    public String getHeader() {
        return prefix + title;
    }
}
