package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.util.ArrayList;

/**
 * An image region to search for spots.
 */
public class ImMask {

    public int deltaX, deltaY, slice, frame;
    public double scale = 1;
    public Roi activeRoi;

    public ImageProcessor getProcessor() {
        throw new UnsupportedOperationException();
    }

    public ImageProcessor getMaskProcessor() {
        throw new UnsupportedOperationException();
    }

    public void setMask(ArrayList<Particle> particles) {
        throw new UnsupportedOperationException();
    }
}
