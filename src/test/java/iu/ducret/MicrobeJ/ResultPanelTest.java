/*
 * Builds a ResultPanel on a four-row result and drives its views through the toolbar buttons in
 * turn: the raw table, statistics, histogram graph, fit, heatmap, bacteria and profile views. It
 * checks that outlines reach an image's overlay only while the overlay is on and the raw view
 * shows. It also checks that the last three buttons stay disabled until rows with cylindrical
 * parent coordinates or a kymograph processor are added and updatePanel runs again.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.statistics.HistogramDataset;
import org.junit.Test;

public class ResultPanelTest {

    /**
     * Depth-first: each child is tested before its own children are searched, so the first match
     * in that order wins; null if there is none.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A null name becomes "null" through String.valueOf and so never matches; a matching button is
     * collected without searching inside it.
     */
    private static ArrayList<JButton> toolbar(Container c, ArrayList<JButton> list) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && String.valueOf(child.getName()).matches("[1-7]")) list.add((JButton) child);
            else if (child instanceof Container) toolbar((Container) child, list);
        }
        return list;
    }

    /**
     * Y = 2X + 1, and each row gets a 2 by 2 outline at (x, x) on the given image.
     */
    private static Data row(double x, ImPlus image) {
        Data d = new Data();
        d.set("NAME", "c" + x);
        d.set("X", x);
        d.set("Y", 2 * x + 1);
        d.setImage(image);
        d.setOverlay(new Overlay(new Roi(x, x, 2, 2)));
        return d;
    }

    @Test
    public void viewsShowTheResultAndTheButtonsFollowItsData() {
        ImPlus image = new ImPlus("a", new ByteProcessor(20, 20)), other = new ImPlus("b", new ByteProcessor(20, 20));
        Result result = new Result("cells");
        // Rows at x 0, 1 and 2 are on image a and the row at 5 on b, so Y takes 1, 3, 5 and 11.
        for (double x : new double[]{0, 1, 2, 5}) result.add(row(x, x < 5 ? image : other));
        ResultPanel panel = new ResultPanel(result);
        panel.updatePanel();
        ArrayList<JButton> buttons = toolbar(panel, new ArrayList<JButton>());
        assertEquals(7, buttons.size());

        JTable raw = find(find(panel, EditListPanelResult.class), JTable.class);
        assertEquals(4, raw.getRowCount());
        assertEquals(3, raw.getColumnCount());
        // outlines go to the overlay of their own image, only while the overlay is visible
        Overlay overlay = new Overlay();
        panel.setToOverlay(overlay, image);
        assertEquals(0, overlay.size());
        panel.setOverlayVisible(true);
        panel.setToOverlay(overlay, image);
        // Three outlines, for x 0, 1 and 2; the row on image b is left out.
        assertEquals(3, overlay.size());

        buttons.get(1).doClick();
        TableModel stats = find(find(panel, ResultStatPanel.class), JTable.class).getModel();
        assertEquals(2, stats.getRowCount());
        assertEquals("Y", stats.getValueAt(1, 0));
        assertEquals("Mean", stats.getColumnName(1));
        // Row 0 holds X. The mean of Y is (1 + 3 + 5 + 11) / 4 = 5 and its median (3 + 5) / 2 = 4.
        assertEquals(5.0, (Double) stats.getValueAt(1, 1), 1e-9);
        assertEquals("Median", stats.getColumnName(4));
        assertEquals(4.0, (Double) stats.getValueAt(1, 4), 1e-9);
        // the raw-data view is hidden: it adds no outline
        overlay = new Overlay();
        panel.setToOverlay(overlay, image);
        assertEquals(0, overlay.size());

        buttons.get(2).doClick();
        ResultGraphPanel graph = find(panel, ResultGraphPanel.class);
        // Item 1 of this box's menu picks Y for the histogram.
        JComboBoxMenu box = find(graph, JComboBoxMenu.class);
        ((JHeaderItem) box.getMenuPopup().getComponent(1)).doClick();
        assertEquals("Y", box.getSelectedItem());
        HistogramDataset histogram = (HistogramDataset) find(graph, ChartPanel.class).getChart().getXYPlot().getDataset();
        assertEquals("Y", histogram.getSeriesKey(0));
        double count = 0;
        for (int i = 0; i < histogram.getItemCount(0); i++) count += histogram.getYValue(0, i);
        // The bin counts add up to the four rows, and the bins span Y from its minimum 1 to its
        // maximum 11.
        assertEquals(4, count, 0);
        assertEquals(1, histogram.getStartXValue(0, 0), 1e-9);
        assertEquals(11, histogram.getEndXValue(0, histogram.getItemCount(0) - 1), 1e-9);

        buttons.get(3).doClick();
        // Y lies exactly on 2X + 1, and the fit yields the values 2, 1 and 1.
        assertArrayEquals(new double[]{2, 1, 1}, find(panel, ResultFitPanel.class).getFit(), 1e-9);

        assertFalse(buttons.get(4).isEnabled());
        assertFalse(buttons.get(5).isEnabled());
        assertFalse(buttons.get(6).isEnabled());
        Data spot = new Data();
        spot.set("PARENT.location.cylindrical.theta", Math.PI);
        spot.set("PARENT.location.cylindrical.p", 0.0);
        spot.set("PARENT.location.cylindrical.r", 0.0);
        result.add(spot);
        panel.updatePanel();
        // Cylindrical parent coordinates enable buttons 5 and 6 but not 4.
        assertFalse(buttons.get(4).isEnabled());
        assertTrue(buttons.get(5).isEnabled());
        assertTrue(buttons.get(6).isEnabled());

        buttons.get(5).doClick();
        TableModel settings = find(find(panel, ResultHeatMapPanel.class), JTable.class).getModel();
        assertEquals("Width", settings.getValueAt(3, 0));
        // Row 3 of the heatmap settings holds the width, shown as the text 50 with nothing set.
        assertEquals("50", settings.getValueAt(3, 1));

        buttons.get(6).doClick();
        // the dot of the spot at the cell's centre is grey, the outline yellow
        ImageProcessor bacteria = find(panel, ResultBacteriaPanel.class).getImage().getProcessor();
        Color centre = new Color(bacteria.getPixel(45, 69)), outline = new Color(bacteria.getPixel(21, 69));
        assertTrue(centre.getRed() > 0 && centre.getRed() == centre.getBlue());
        assertTrue(outline.getRed() > 0 && outline.getBlue() == 0);
        // The mask keeps only the RGB bits, so this pixel must be black whatever its alpha.
        assertEquals(0, bacteria.getPixel(45, 40) & 0xffffff);

        Data kymograph = new Data();
        kymograph.set("KYMO", new ProcessorValue(new ImProcessor(new ByteProcessor(5, 8))));
        result.add(kymograph);
        panel.updatePanel();
        // A ProcessorValue column is what button 4, the profile view, needs; its settings then
        // name KYMO as the profile.
        assertTrue(buttons.get(4).isEnabled());
        buttons.get(4).doClick();
        settings = find(find(panel, ResultProfilePanel.class), JTable.class).getModel();
        assertEquals("Profile", settings.getValueAt(0, 0));
        assertEquals("KYMO", settings.getValueAt(0, 1));
        panel.close();
    }
}
