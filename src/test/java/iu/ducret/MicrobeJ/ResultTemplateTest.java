/*
 * Checks that a ResultTemplate keeps its sub-panels with their parameters, its active and raw
 * headings and its type criteria through each store and load path. These paths are a single file,
 * a list of templates, a temporary store and a DOM element. It also checks that savePanel writes
 * the images of active panels only, under folders built from the result's nesting and the panel
 * name. Finally, it checks that mergeCsv joins CSV files under one header.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.process.ByteProcessor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ResultTemplateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A panel of two images of widths 4 and 5. */
    public static class Images extends ResultImage {
        public Images(Result result, Property p) {
            super(result, p);
        }

        /**
         * A fresh list of the same two blank images is built on each call, whatever the result
         * holds.
         */
        @Override
        public ListOfImage getImages() {
            ListOfImage list = new ListOfImage();
            list.add(new ImagePlus("a", new ByteProcessor(4, 3)));
            list.add(new ImagePlus("b", new ByteProcessor(5, 3)));
            return list;
        }
    }

    @Test
    public void templateRoundTripsThroughFilesAndXml() throws Exception {
        Result result = new Result("cells");
        // The template belongs to the result named cells, which is the name each reloaded copy
        // must carry.
        ResultTemplate t = result.getResultTemplate();
        Property hp = new Property();
        hp.set("SERIE", "TYPE");
        hp.set("CELL_WIDTH", 40);
        hp.set("MONTAGE", true);
        t.add(new ResultImage_HeatMap(result, hp));
        Property pp = new Property();
        pp.set("PROFILE", "KYMO");
        pp.set("MONTAGE_MODE", 2);
        pp.set("CROP_HEIGHT", 7);
        t.add(new ResultImage_Profil(result, pp));
        t.setActiveHeading(new Heading[]{new Heading("cell.length")});
        t.setRawHeading(new Heading[]{new Heading("cell.length"), new Heading("NAME")});
        Property type = new Property();
        type.set("TYPE", "cell");
        type.set("SHAPE.LENGTH", 2.5);
        t.setTypeCriteria(type);

        String path = new File(folder.getRoot(), "t.graph").getPath();
        t.store(path);
        assertSameTemplate(t, ResultTemplate.load(path, result));

        String path2 = new File(folder.getRoot(), "all.graph").getPath();
        // The second template is empty; only the first is compared after loading.
        ResultTemplate.storeTemplates(new ArrayList<ResultTemplate>(Arrays.asList(t, new ResultTemplate())), path2);
        ArrayList<ResultTemplate> loaded = ResultTemplate.loadTemplates(path2);
        assertEquals(2, loaded.size());
        assertSameTemplate(t, loaded.get(0));

        // what JDragButton.dragGestureRecognized carries
        assertSameTemplate(t, ResultTemplate.load(result.getResultTemplate().storeTemp(), null));

        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // getElement writes the template into the DOM document, and getObject builds a new
        // template from that element.
        assertSameTemplate(t, (ResultTemplate) t.getObject(t.getElement(d)));
    }

    /**
     * Parameters are compared as text through getS, key by key, so a value that returns with
     * another type but the same text still passes. The panel names carry the SERIE and PROFILE
     * values.
     */
    private static void assertSameTemplate(ResultTemplate a, ResultTemplate b) {
        assertEquals("cells", b.getName());
        assertArrayEquals(a.getActiveHeading(), b.getActiveHeading());
        assertArrayEquals(a.getRawHeading(), b.getRawHeading());
        assertEquals("cell", b.getTypeCriteria().getS("TYPE"));
        assertEquals(2.5, b.getTypeCriteria().getD("SHAPE.LENGTH"), 0);
        ResultSubPanel[] pa = a.toArray(), pb = b.toArray();
        assertEquals(2, pb.length);
        assertEquals("result_heatmap", pb[0].getType());
        assertEquals("Heatmap[TYPE]", pb[0].getName());
        assertEquals("Profile(KYMO)", pb[1].getName());
        for (int i = 0; i < pa.length; i++) {
            assertEquals(pa[i].getClass(), pb[i].getClass());
            Property p = pa[i].getParameters();
            assertEquals(p.keySet(), pb[i].getParameters().keySet());
            for (String key : p.keySet())
                assertEquals(key, p.getS(key), pb[i].getParameters().getS(key));
        }
    }

    @Test
    public void savePanelWritesActivePanelsUnderResultName() {
        Result cells = new Result("cells");
        Result spots = new Result("spots");
        cells.put("spots", spots);
        ResultTemplate t = spots.getResultTemplate();
        Property p = new Property();
        p.set("NAME", "img");
        t.add(new Images(spots, p));
        // The same Property object is changed for the second panel, which is named off and
        // inactive.
        p.set("NAME", "off");
        p.set("ACTIVE", false);
        t.add(new Images(spots, p));
        File root = folder.getRoot();
        ArrayList<File> files = t.savePanel(root.getPath(), "stack");
        // The nested results give the folders cells/spots and the panel name gives img. The two
        // images become stack0 and stack1 in list order, and the second is image b, of width 5.
        assertEquals(Arrays.asList(new File(root, "cells/spots/img/stack0.tif"), new File(root, "cells/spots/img/stack1.tif")), files);
        assertEquals(5, IJ.openImage(files.get(1).getPath()).getWidth());
        // Without a file prefix the two images go straight into the root, the first as
        // spots.img0.tif. The inactive panel writes no folder.
        assertEquals(2, t.savePanel(root.getPath()).size());
        assertTrue(new File(root, "spots.img0.tif").exists());
        assertFalse(new File(root, "cells/spots/off").exists());
    }

    @Test
    public void mergeCsvKeepsFirstHeaderOnly() throws Exception {
        File root = folder.getRoot();
        ResultSubPanel panel = new ResultSubPanel(new Property());
        Object[] header = {"NAME", "L"};
        panel.saveDataModel(new DefaultTableModel(new Object[][]{{"c1", 2.0}}, header), new File(root, "a.csv"));
        panel.saveDataModel(new DefaultTableModel(new Object[][]{{"c2", 3.5}, {"c3", 1.0}}, header), new File(root, "b.csv"));
        ResultSubPanel.mergeCsv(root.getPath(), "all");
        // A second merge still leaves one header and three data rows, so re-running it does not
        // add the merged file's own rows again.
        ResultSubPanel.mergeCsv(root.getPath(), "all");
        List<String> lines = Files.readAllLines(new File(root, "all.csv").toPath());
        assertEquals(4, lines.size());
        assertEquals("NAME,L", lines.get(0));
        // The doubles 2.0 and 1.0 are written without a decimal part; row order is not checked.
        assertTrue(lines.containsAll(Arrays.asList("c1,2", "c2,3.5", "c3,1")));
    }
}
