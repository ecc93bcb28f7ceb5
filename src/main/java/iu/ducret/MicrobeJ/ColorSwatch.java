/*
 * Builds a fixed 40-colour palette once and paints it as a grid. On a mouse release it maps the
 * point back to a cell through getColorAt and passes that colour to each registered ColorListener.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A grid of colours for a popup; a click on a cell tells the ColorListeners its colour. The
 * current colour is framed.
 */
public class ColorSwatch extends JPanel {

    private static final int CELL = 12, COLUMNS = 8, ROWS = 5;
    private final Color[] colors = new Color[COLUMNS * ROWS];
    private final Color current;
    private final ArrayList<ColorListener> listeners = new ArrayList<ColorListener>();

    public ColorSwatch(Color current) {
        this.current = current;
        for (int i = 0; i < COLUMNS; i++) {
            // Top row greys from light to dark: column 0 is 255, column 1 is 255 - 36 = 219 by
            // integer division, column 7 is 0.
            int grey = 255 - i * 255 / (COLUMNS - 1);
            colors[i] = new Color(grey, grey, grey);
            for (int r = 1; r < ROWS; r++) {
                // Rows 1-4 share each column's hue i/8 and fade by row: saturation 1, 1/2, 1/3,
                // 1/4 and brightness 1, 0.8, 0.6, 0.4.
                colors[r * COLUMNS + i] = Color.getHSBColor((float) i / COLUMNS, 1f / r, 1f - (r - 1) * 0.2f);
            }
        }
        setPreferredSize(new Dimension(COLUMNS * CELL + 1, ROWS * CELL + 1));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                Color c = getColorAt(e.getX(), e.getY());
                if (c != null) {
                    for (ColorListener l : new ArrayList<ColorListener>(listeners)) l.handleColor(c);
                }
            }
        });
    }

    public void addColorListener(ColorListener l) {
        listeners.add(l);
    }

    public Color getColorAt(int x, int y) {
        int col = x / CELL, row = y / CELL;
        // The x >= 0 test matters because Java division truncates toward zero: x = -5 would
        // otherwise give column 0.
        return x >= 0 && y >= 0 && col < COLUMNS && row < ROWS ? colors[row * COLUMNS + col] : null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        for (int i = 0; i < colors.length; i++) {
            int x = (i % COLUMNS) * CELL, y = (i / COLUMNS) * CELL;
            g.setColor(colors[i]);
            g.fillRect(x, y, CELL, CELL);
            // getRGB includes full alpha, so with no current colour nothing equals 0 and no cell
            // is framed black.
            g.setColor(colors[i].getRGB() == (current != null ? current.getRGB() : 0) ? Color.black : Color.lightGray);
            g.drawRect(x, y, CELL, CELL);
        }
    }
}
