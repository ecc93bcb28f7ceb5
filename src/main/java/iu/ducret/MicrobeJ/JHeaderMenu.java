/*
 * A menu that can also be chosen as an entry. A click on it sends an ActionEvent, with the menu
 * itself as the source, to a single listener that can be replaced. getHeader returns the dotted
 * path built from the prefix and the title.
 */
package iu.ducret.MicrobeJ;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JMenu;

public class JHeaderMenu extends JMenu implements MouseListener {

    private final String title;
    private final String prefix;
    private ActionListener listener;

    public JHeaderMenu(String title, Icon icon, ActionListener listener) {
        this(title, icon, "", listener);
    }

    public JHeaderMenu(String title, Icon icon, String header, ActionListener listener) {
        // The visible label is padded with spaces, while title keeps the bare text used by
        // getHeader.
        super(title + "       ");
        this.title = title;
        // A dot is added only when it is missing. Header "Cell" gives prefix "Cell.", "Cell."
        // stays as it is, and "" stays empty, so a title "Length" yields "Cell.Length" or
        // "Length".
        this.prefix = (header.length() == 0 || header.endsWith(".")) ? header : (header + ".");
        this.listener = listener;
        addMouseListener(this);
        setUI(new MicrobeJMenuUI());
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (listener != null) {
            // The id is 0 and the command is empty, so receivers must read the source to know what
            // was clicked.
            listener.actionPerformed(new ActionEvent(this, 0, ""));
        }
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

    public String getHeader() {
        return prefix + title;
    }
}
