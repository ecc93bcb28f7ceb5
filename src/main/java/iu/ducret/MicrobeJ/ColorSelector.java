/*
 * Turns a JButton into a color picker. The button shows the current color as a ColorIcon, a click
 * opens a popup holding a ColorSwatch, and the mouse wheel changes the transparency in steps.
 * Picks arrive through handleColor and wheel changes through mouseWheelMoved; both update the icon
 * and pass the color to every registered ColorSelectorListener.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * 
 * Button that opens a popup of colors; the mouse wheel changes the transparency.
 *
 * 
 */
public class ColorSelector implements ColorListener, ActionListener, MouseWheelListener {

    private Color  color;
    /**
     * Follows the alpha of color (0 to 255), kept in step by setColor, so wheel steps start from
     * the current transparency.
     */
    private int alpha = 255;
    private final JButton button;
    /**
     * When false, the wheel does nothing and the icon is drawn gray.
     */
    private boolean  enabled;
    private JPopupMenu popup;

    private static final int WIDTH = 10; 

    private ArrayList<ColorSelectorListener> listeners = new ArrayList<ColorSelectorListener>();

    public ColorSelector(JButton jb) {
        this.button = jb;
        this.color = Color.red;
        this.enabled = true;
        this.listeners = new ArrayList<ColorSelectorListener>();
        this.button.setUI(new MicrobeJButtonUI());
        this.button.setHorizontalTextPosition(SwingConstants.LEFT);
        updateColor();
        this.button.setOpaque(false);
        this.button.addActionListener(this);
        jb.addMouseWheelListener(this);
    }

    /**
     * Builds a new popup on each click, with its swatch seeded with the current color made opaque,
     * and shows it just below the button.
     */
    public void actionPerformed(ActionEvent e) {
        popup = new JPopupMenu();
        popup.setOpaque(false);
        Color colorAlpha = new Color(color.getRed(), color.getGreen(), color.getBlue(), 255); // no transparency
        ColorSwatch menuItem = new ColorSwatch(colorAlpha);
        menuItem.addColorListener(this);

        popup.add(menuItem);
        popup.show(button, 0, button.getHeight());
    }
    
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (enabled) {
            // Each wheel notch changes alpha by 25, clamped to 0..255. From 255, a rotation of −2
            // gives 205; from 100, a rotation of 3 gives 175.
            alpha += e.getWheelRotation() * 25;
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 255) {
                alpha = 255;
            }
            final Color color = new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue(), alpha);
            setColor(color);
            for (ColorSelectorListener l : listeners) {
                l.selectColor(color);
            }
        }
    }

    /**
     * Listeners are told even when c is null, while the stored color changes only for a non-null
     * c; the popup is hidden either way.
     */
    public void handleColor(Color c) {
        if (c != null) {
            setColor(c);
        }
        if (popup != null) {
            popup.setVisible(false);
        }
        for (ColorSelectorListener l : listeners) {
            l.selectColor(c);
        }
    }

    public void addColorSelectorListener(ColorSelectorListener l) {
        this.listeners.add(l);
    }

    public void removeColorSelectorListener(ColorSelectorListener l) {
        this.listeners.remove(l);
    }

    public Color getColor() {
        return this.color;
    }
    
    public String getText() {
        return button.getText();
    }
    
    /**
     * Only a fully transparent color counts as inactive.
     */
    public boolean isActive() {
        return color.getAlpha() > 0;
    }
    
    public ColoredLabel getColoredLabel() {
        return new ColoredLabel(button.getText(), color);
    }

    public void setEnabled(boolean enable) {
        // Disabling also stops wheel changes and swaps the icon for a gray swatch with a white
        // border.
        button.setEnabled(enable);
        this.enabled = enable;
        updateColor();
    }
    
    public void set(ColoredLabel label) {
        if (label != null) {
            setText(label.getTitle());
            setColor(label.getColor());
        }
    }

    public void setText(String s) {
        button.setText(s);
    }
    
    public void setColor(Color c) {
        // A null color is taken as opaque white, as its icon paints it.
        color = c != null ? c : Color.white;
        alpha = c != null ? c.getAlpha() : 255;
        updateColor();
    }

    public final void updateColor() {
        if (enabled) {
            // A new ColorIcon is built on each call, because the icon's color is fixed when it is
            // created.
            button.setIcon(new ColorIcon(color, 10, 10));
        } else {
            button.setIcon(new ColorIcon(Color.GRAY, Color.WHITE, 10, 10));
        }
    }

    public JButton getButton() {
        return button;
    }
}
