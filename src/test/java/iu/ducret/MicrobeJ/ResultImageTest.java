/*
 * Checks two result images. ResultImage_HeatMap places each row's cylindrical coordinates (theta,
 * p, r) on a cell-shaped map, optionally one slice per series or as a montage. ResultImage_Profil
 * stacks each row's PROFILE image sorted, resized, cropped or tiled. Both panels expose an edit
 * model of settings whose values must survive being written back.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.ImagePlus;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import org.junit.Test;

public class ResultImageTest {

    /**
     * One heatmap row: the cell name and the spot's cylindrical position relative to its parent.
     */
    private static Data spot(String cell, double theta, double p, double r) {
        Data d = new Data();
        d.set("NAME", cell);
        d.set("PARENT.location.cylindrical.theta", theta);
        d.set("PARENT.location.cylindrical.p", p);
        d.set("PARENT.location.cylindrical.r", r);
        return d;
    }

    /**
     * Scans row by row and keeps the first pixel that holds the highest value.
     */
    private static int[] brightest(ImageProcessor ip) {
        int[] best = {0, 0};
        for (int y = 0; y < ip.getHeight(); y++)
            for (int x = 0; x < ip.getWidth(); x++)
                if (ip.getf(x, y) > ip.getf(best[0], best[1])) best = new int[]{x, y};
        return best;
    }

    @Test
    public void heatmapPutsSpotsAtTheirCylindricalPositions() {
        Result result = new Result("spots");
        result.add(spot("a", Math.PI, 1, 0));
        // Two identical spots for cell a make its position the brightest; b has only one.
        result.add(spot("a", Math.PI, 1, 0));
        result.add(spot("b", Math.PI, -1, 0.8));
        ResultImage_HeatMap heatmap = new ResultImage_HeatMap(result, new Property());
        ImagePlus imp = heatmap.getImages().get(0);
        // The default map is 90 × 140, with its centre at (45, 70).
        assertEquals(90, imp.getWidth());
        assertEquals(140, imp.getHeight());
        // p = 1 on the axis lies 25 pixels above the centre once flipped: (45, 70 - 25 - 1)
        int[] max = brightest(imp.getProcessor());
        assertEquals(45, max[0], 1);
        assertEquals(44, max[1], 1);
        // the cell outline spans the cell's 100 pixels from tip to tip, caps included
        java.awt.Rectangle outline = imp.getOverlay().get(0).getBounds();
        for (ij.gui.Roi roi : imp.getOverlay().toArray()) outline = outline.union(roi.getBounds());
        // 140 - 100 leaves 20 px above and below the outline.
        assertEquals(20, outline.y, 1);
        assertEquals(100, outline.height, 1);

        Property p = new Property();
        // One series per NAME gives one slice each for a and b.
        p.set("SERIE", "NAME");
        heatmap = new ResultImage_HeatMap(result, p);
        assertEquals(2, heatmap.getImages().get(0).getStackSize());
        ImagePlus second = heatmap.getImages().get(0);
        second.setSlice(2);
        // cell b's spot at p = -1, r = 0.8 is below the centre and right of the axis
        int[] low = brightest(second.getProcessor());
        assertTrue(low[1] > 70 && low[0] > 45);
        // the window shows both series, the second with b's spot
        javax.swing.JPanel window = heatmap.getPanel(0, 0);
        assertEquals(2, window.getComponentCount());
        java.awt.Image shown = ((javax.swing.ImageIcon) ((javax.swing.JLabel) window.getComponent(1)).getIcon()).getImage();
        // Masking with 0xffffff ignores alpha, so the pixel shown at b's spot must carry colour.
        assertNotEquals(0, new ij.process.ColorProcessor(shown).get(low[0], low[1]) & 0xffffff);

        p.set("MONTAGE", true);
        heatmap = new ResultImage_HeatMap(result, p);
        // The montage puts the two 90 px series side by side.
        assertEquals(180, heatmap.getImages().get(0).getWidth());

        // Row 3 is rewritten as 60; after that, row 7 reads "1".
        assertEditModelRoundTrips(heatmap, 3, "60");
        assertEquals("1", heatmap.getEditModel()[7][1]);
    }

    @Test
    public void roundCellHeatmapPutsTheLeftSideOnTheLeft() {
        Result result = new Result("spots");
        result.add(spot("a", -Math.PI / 2, 0, -1));
        Property p = new Property();
        p.set("CELL_HEIGHT", 50);
        int[] max = brightest(new ResultImage_HeatMap(result, p).getImages().get(0).getProcessor());
        // r = -1 places the spot 25 px left of the centre column 45.
        assertEquals(20, max[0], 1);
    }

    /** Writes the edit model back with one value changed: the row shows it, the others stay. */
    private static void assertEditModelRoundTrips(ResultSubPanel panel, int row, String value) {
        String[][] model = panel.getEditModel();
        String[] values = new String[model.length];
        // Takes each row's column 1 as its current value.
        for (int i = 0; i < values.length; i++) values[i] = model[i][1];
        values[row] = value;
        panel.setEditModel(values);
        for (int i = 0; i < values.length; i++) assertEquals(values[i], panel.getEditModel()[i][1]);
    }

    private static Data profile(String name, int length, int width, Object image) {
        Data d = new Data();
        d.set("NAME", name);
        d.set("LENGTH", length);
        // A profile is a ByteProcessor of the given width and 10 rows filled with the length, so a
        // slice's pixel value tells which entry it came from; width 0 with no image stores null.
        if (image == null && width > 0) {
            ByteProcessor ip = new ByteProcessor(width, 10);
            ip.set(length);
            image = new ImProcessor(ip);
        }
        d.set("PROFILE", image);
        return d;
    }

    @Test
    public void kymographStacksTheProfilesSortedAndResized() {
        Result result = new Result("cells");
        result.add(profile("c", 30, 12, null));
        result.add(profile("a", 10, 20, null));
        result.add(profile("b", 20, 16, null));
        // d has no profile and is left out, so three slices remain.
        result.add(profile("d", 40, 0, null));
        Property p = new Property();
        p.set("PROFILE", "PROFILE");
        p.set("SORTING", "LENGTH");
        // Mode 3 shrinks every slice to the smallest width: 12 out of 12, 20 and 16.
        p.set("RESIZE_MODE", 3);
        ResultImage_Profil kymograph = new ResultImage_Profil(result, p);
        ImagePlus imp = kymograph.getImages().get(0);
        assertEquals(3, imp.getStackSize());
        assertEquals(12, imp.getWidth());
        assertEquals("a", imp.getStack().getSliceLabel(1));
        assertEquals("c", imp.getStack().getSliceLabel(3));
        // Sorting by length gives 10, 20, 30, so slice 2 holds b and its pixels read 20.
        assertEquals(20, imp.getStack().getProcessor(2).get(5, 5));

        p.set("RESIZE_MODE", 0);
        p.set("CROP_MODE", 1);
        p.set("CROP_HEIGHT", 4);
        p.set("MONTAGE_MODE", 1);
        // Without resizing, the widest profile (20) sets the width, and three 4-row crops stacked
        // give a height of 12.
        imp = new ResultImage_Profil(result, p).getImages().get(0);
        assertEquals(20, imp.getWidth());
        assertEquals(12, imp.getHeight());
        p.set("MONTAGE_MODE", 2);
        // Montage mode 2 lays the three 20 px profiles side by side, giving 60.
        assertEquals(60, new ResultImage_Profil(result, p).getImages().get(0).getWidth());

        Result channels = new Result("cells");
        // Each ProcessorValue carries two processors, which become two channels with one slice per
        // entry in each.
        channels.add(profile("a", 1, 0, new ProcessorValue(new ImProcessor(new ByteProcessor(8, 4)), new ImProcessor(new ByteProcessor(8, 4)))));
        channels.add(profile("b", 2, 0, new ProcessorValue(new ImProcessor(new ByteProcessor(6, 4)), new ImProcessor(new ByteProcessor(6, 4)))));
        p.set("MONTAGE_MODE", 0);
        p.set("CROP_MODE", 0);
        imp = new ResultImage_Profil(channels, p).getImages().get(0);
        assertEquals(2, imp.getNChannels());
        assertEquals(2, imp.getStackSize() / imp.getNChannels());

        // an entry with no processor is a blank slice and sets no size
        result.add(profile("e", 50, 0, new ImProcessor(null)));
        p.set("RESIZE_MODE", 3);
        imp = new ResultImage_Profil(result, p).getImages().get(0);
        assertEquals(4, imp.getStackSize());
        assertEquals(12, imp.getWidth());

        // Row 7 of the profile panel's edit model is rewritten as 2 and read back.
        assertEditModelRoundTrips(kymograph, 7, "2");
    }
}
