/*
 * Builds a two-channel test case in memory, then runs the pipeline in the order it needs. Cells
 * are segmented first, spots found next and spots linked to the segmented cells; only then are
 * each cell's links copied into a Result, counted and shown. The cell Parameter and spot Parameter
 * each bind their settings to their own channel image, and both go to the association step.
 */
import iu.ducret.MicrobeJ.ClusterSegmentation;
import iu.ducret.MicrobeJ.ImMask;
import iu.ducret.MicrobeJ.ImPlus;
import iu.ducret.MicrobeJ.ListOfAssociation;
import iu.ducret.MicrobeJ.ListOfMaxima;
import iu.ducret.MicrobeJ.Parameter;
import iu.ducret.MicrobeJ.Particle;
import iu.ducret.MicrobeJ.Property;
import iu.ducret.MicrobeJ.Result;
import iu.ducret.MicrobeJ.ResultPanel;

import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ShortProcessor;

import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * The caller's part, once: an image of two touching rod-shaped cells (channel 1) with bright
 * spots (channel 2); the cells are split, the spots found and associated with their cell, and the
 * result opens in the result browser.
 */
public class Example {

    public static void main(String[] args) {
        // Channel 1: two rods end to end (x 10-39 and 40-69, y 20-29), dimmer where they touch.
        ByteProcessor cells = new ByteProcessor(80, 50);
        cells.setValue(200);
        cells.fill(new Roi(10, 20, 60, 10));
        cells.setValue(100);
        // Filled after the bright rod, so the 2-pixel band at x 39-40 ends at 100 rather than 200;
        // swapping the two fills would leave the rods uniform.
        cells.fill(new Roi(39, 20, 2, 10));
        // Channel 2: Gaussian spots on a dim background.
        double[][] peaks = {{14, 24}, {30, 27}, {52, 22}, {65, 25}, {60, 27}};
        ShortProcessor spots = new ShortProcessor(80, 50);
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 80; x++) {
                double v = 10;
                // Each peak adds a Gaussian of height 1000 and sigma 1. At a peak the pixel is
                // about 1010, and one pixel away about 10 + 607, stored as 616. The closest peaks,
                // (60, 27) and (65, 25), are 5.4 apart, so each adds well under 1 at the other.
                for (double[] p : peaks) v += 1000 * Math.exp(-((x - p[0]) * (x - p[0]) + (y - p[1]) * (y - p[1])) / 2.0);
                spots.set(x, y, (int) v);
            }
        }

        Property cellSettings = new Property();
        cellSettings.set("DETECTION_MODE", 2);
        cellSettings.setRange("AREA_MIN", "AREA_MAX", "50-1000");
        cellSettings.setRange("LENGTH_MIN", "LENGTH_MAX", "10-60");
        cellSettings.setRange("WIDTH_MIN", "WIDTH_MAX", "4-14");
        cellSettings.set("SEGMENTATION_METHOD_ACTIVE", new int[]{1, 0, 0, 0, 0});
        Parameter cellParam = new Parameter(cellSettings, new ImPlus("cells", cells));
        ArrayList<Particle> rods = new ClusterSegmentation(new Roi(10, 20, 60, 10), 8, cells, cellParam, true).getSegmentedParticle(2);

        Property spotSettings = new Property();
        spotSettings.set("TOLERANCE", 100);
        Parameter spotParam = new Parameter(spotSettings, new ImPlus("spots", spots));
        ArrayList<Particle> maxima = ListOfMaxima.get(new ImMask(spots), 1, 0, spotParam);

        ListOfAssociation.setAssociation(0, "spots", rods, maxima, spotParam, cellParam);
        Result result = new Result("cells");
        // Needs setAssociation to have run; each rod appends its associations to the same Result.
        for (Particle rod : rods) rod.getAssociations().setToResult(result, false);
        System.out.println(rods.size() + " cells, " + maxima.size() + " spots, " + result.getModel().getRowCount() + " associated");

        ResultPanel panel = new ResultPanel(result);
        panel.updatePanel();
        JFrame frame = new JFrame("Result");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(panel);
        frame.setSize(720, 440);
        frame.setVisible(true);
    }
}
