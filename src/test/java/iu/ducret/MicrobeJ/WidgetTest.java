/*
 * Exercises small Swing widgets on their own: a ColorSelector fed by a ColorSwatch and the mouse
 * wheel, a text field checked by JTextFieldListener and a JComboBoxMenu filled from header menu
 * items. It also covers the image list renderer, a LineagePanel and the short length unit of
 * ImPlus.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.process.ByteProcessor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.Test;

public class WidgetTest {

    /**
     * Paints the icon at the origin of a 10 by 10 image and reads one pixel near its middle, which
     * the tests take as the icon's color.
     */
    private static int iconPixel(Icon icon) {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, image.getGraphics(), 0, 0);
        return image.getRGB(4, 4);
    }

    @Test
    public void colorPickedInTheSwatchReachesTheButtonAndListeners() {
        JButton button = new JButton("Boundary");
        ColorSelector selector = new ColorSelector(button);
        final ArrayList<Color> told = new ArrayList<Color>();
        selector.addColorSelectorListener(new ColorSelectorListener() {
            public void selectColor(Color c) {
                told.add(c);
            }
        });
        ColorSwatch swatch = new ColorSwatch(Color.red);
        swatch.addColorListener(selector);
        Color picked = swatch.getColorAt(30, 20);
        // Releasing the first button at (30, 20) picks the swatch's color at that point, which
        // then reaches the selector, its listener and the button icon.
        swatch.dispatchEvent(new MouseEvent(swatch, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 20, 1, false, MouseEvent.BUTTON1));
        assertEquals(picked, selector.getColor());
        assertEquals(picked, told.get(0));
        assertEquals(picked.getRGB(), iconPixel(button.getIcon()));

        for (int i = 0; i < 3; i++) {
            selector.mouseWheelMoved(new MouseWheelEvent(button, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        }
        // Each notch with rotation -1 takes 25 off the alpha, as the white case below shows (255
        // to 230), and three notches end at 180. told[3] is the fourth call: the pick plus three
        // notches.
        assertEquals(180, selector.getColor().getAlpha());
        assertEquals(180, told.get(3).getAlpha());
        assertTrue(selector.isActive());
        // a null color is opaque white, which the wheel turns more transparent
        selector.setColor(null);
        selector.mouseWheelMoved(new MouseWheelEvent(button, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(new Color(255, 255, 255, 230), selector.getColor());

        selector.setEnabled(false);
        // A disabled selector paints its icon grey.
        assertEquals(Color.GRAY.getRGB(), iconPixel(button.getIcon()));
    }

    @Test
    public void fieldTurnsPinkOnABadTextAndWhiteOnAGoodOne() {
        JTextField field = new JTextField();
        field.getDocument().addDocumentListener(new JTextFieldListener(field, JTextFieldListener.RANGE));
        // 0.5- is an incomplete range and turns the field pink (255, 204, 204); 0.5-max is
        // accepted and turns it white.
        field.setText("0.5-");
        assertEquals(new Color(255, 204, 204), field.getBackground());
        field.setText("0.5-max");
        assertEquals(Color.white, field.getBackground());
    }

    @Test
    public void headerChosenInTheMenuIsWrittenIntoTheBox() {
        JComboBoxMenu box = new JComboBoxMenu();
        JPopupMenu popup = new JPopupMenu();
        JHeaderItem item = new JHeaderItem("length", null, "cell");
        JHeaderMenu menu = new JHeaderMenu("width", null, "cell", null);
        popup.add(item);
        popup.add(menu);
        box.setMenuPopup(popup);
        // The box draws itself with its own combo UI.
        assertTrue(box.getUI() instanceof MicrobeJComboBoxMenuUI);
        item.doClick();
        // An item writes its parent and name joined by a dot, cell and length giving cell.length;
        // a click on the menu itself does the same for cell.width.
        assertEquals("cell.length", box.getSelectedItem());
        menu.dispatchEvent(new MouseEvent(menu, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        assertEquals("cell.width", box.getSelectedItem());
    }

    @Test
    public void imageListShowsTheIconAndText() {
        JList list = new JList(new String[]{"cells.tif"});
        list.setCellRenderer(new ListImageRenderer());
        JLabel label = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, "cells.tif", 0, false, false);
        assertEquals("cells.tif", label.getText());
        assertNotNull(label.getIcon());
        // The renderer gives the cell its text and a 16-pixel-wide icon.
        assertEquals(16, label.getIcon().getIconWidth());
    }

    @Test
    public void lineagePanelPassesItsPropertyThrough() {
        LineagePanel panel = new LineagePanel(null);
        Property p = new Property();
        // getParameters with a Property hands back that same object, while the no-argument form
        // gives an empty one.
        assertSame(p, panel.getParameters(p));
        assertTrue(panel.getParameters().isEmpty());
        ImPlus imp = new ImPlus("cells", new ByteProcessor(4, 4));
        imp.getCalibration().setUnit("micron");
        // The unit micron is shortened to µm.
        assertEquals("µm", imp.getShortLengthUnit());
        panel.setImage(imp);
        // A null image is accepted without an exception.
        panel.setImage(null);
    }
}
