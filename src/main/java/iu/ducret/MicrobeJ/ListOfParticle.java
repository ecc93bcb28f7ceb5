package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Particles per position, with the list's Parameter.
 */
public class ListOfParticle implements Serializable {

    private static final long serialVersionUID = 1L;

    public ListOfParticle(Property property) {
        throw new UnsupportedOperationException();
    }

    public String getTitle() {
        throw new UnsupportedOperationException();
    }

    public void put(int position, Particle particle) {
        throw new UnsupportedOperationException();
    }

    public void put(int position, ArrayList<Particle> particles) {
        throw new UnsupportedOperationException();
    }

    public Particle[] toArray(int position) {
        throw new UnsupportedOperationException();
    }

    public int getIncrement() {
        throw new UnsupportedOperationException();
    }

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException();
    }

    public Parameter getParameters() {
        throw new UnsupportedOperationException();
    }

    public ListOfParticle newList() {
        throw new UnsupportedOperationException();
    }

    public Particle newParticle(double x, double y, int position) {
        throw new UnsupportedOperationException();
    }

    public Particle newParticle(Roi roi, int position) {
        throw new UnsupportedOperationException();
    }

    public ListOfParticle duplicate() {
        throw new UnsupportedOperationException();
    }

    public static void sort(ArrayList<Particle> list) {
        throw new UnsupportedOperationException();
    }

    public static void setColocalization(Particle[] list1, Particle[] list2, double threshold) {
        throw new UnsupportedOperationException();
    }

    public static Result getDistanceResult(Object[] list, Particle parent) {
        throw new UnsupportedOperationException();
    }

    public static ArrayList<Particle> removeOverlapping(ArrayList<Particle> list, String property) {
        throw new UnsupportedOperationException();
    }

    public static ImageProcessor applyImageFilter(ImageProcessor ip, int type, double size) {
        throw new UnsupportedOperationException();
    }
}
