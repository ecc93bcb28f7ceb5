/*
 * Colors a text field's background as its text is edited: white when the text fully matches the
 * regex, light red when it does not. The public constants are ready-made patterns for common field
 * types.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JTextFieldListener implements DocumentListener {

    public final JTextField target;
    public String regex;
    public boolean active;
    private final Color wrong, good;
    public static final String ALPHANUMERIC = "[A-Za-z0-9_;.-]+",
            NUMBER = "[-]{0,1}[0-9]+[.]{0,1}[0-9]*",
            RANGE = "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*",
            CRITERIA = "[A-Za-z0-9_;+-/<>=.]+",
            INTEGER = "[-]{0,1}[0-9]*";

    public JTextFieldListener(JTextField target, String regex) {
        this.target = target;
        this.regex = regex;
        // active is fixed here and setRule does not change it, so a listener created with an empty
        // regex stays inactive and always white.
        this.active = regex.length() > 0;
        wrong = new Color(255, 204, 204);
        good = Color.white;
    }

    public void setRule(String regex) {
        this.regex = regex;
    }

    private void updateData() {
        String value = target.getText();
        if (active) {
            // String.matches needs the whole text to match. For example "12.5" passes NUMBER,
            // while "12.5x" does not.
            if (value.matches(regex)) {
                target.setBackground(good);
            } else {
                // The empty-text exception applies only when regex is the ALPHANUMERIC pattern.
                // With NUMBER, for instance, an empty field turns red.
                if (regex.equals(ALPHANUMERIC) && value.length() == 0) {
                    target.setBackground(good);
                } else {
                    target.setBackground(wrong);
                }
            }
        } else {
            target.setBackground(good);
        }
    }

    /**
     * Attribute changes leave the text unchanged, so no check is done here.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        updateData();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        updateData();
    }
}
