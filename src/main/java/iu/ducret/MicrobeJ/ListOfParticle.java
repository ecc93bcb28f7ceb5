package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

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

    /**
     * Orders the particles by their sorting value, ascending (NaN last).
     */
    public static void sort(ArrayList<Particle> list) {
        Collections.sort(list, (a, b) -> Double.compare(a.sortingValue, b.sortingValue));
    }

    /**
     * Marks the particles of each list whose centres lie within threshold (calibrated) of one of
     * the other list: each holds as COLOCALIZATION the number of such partners it has.
     */
    public static void setColocalization(Particle[] list1, Particle[] list2, double threshold) {
        for (Particle p1 : list1)
            for (Particle p2 : list2)
                if (p1 != null && p2 != null && p1 != p2
                        && p1.getDistWith(p2.getX(), p2.getY()) <= p1.getCalibration().getRawDistance(threshold)) {
                    p1.addColocalized(p2);
                    p2.addColocalized(p1);
                }
    }

    /**
     * One row per particle: NAME, POSITION and DISTANCE, the calibrated distance from its centre to
     * the parent's outline (for an outside particle whose centre lies within the parent, 0).
     */
    public static Result getDistanceResult(Object[] list, Particle parent) {
        Result result = new Result();
        for (Object o : list) {
            Particle p = (Particle) o;
            Data data = new Data();
            data.set("NAME", p.getName());
            data.set("POSITION", p.getPosition());
            data.set("DISTANCE", parent.getCalibration().getDistance(p.getAssociation(0, !p.isInside(), parent, 0, null)[3]));
            result.add(data);
        }
        return result;
    }

    public static ArrayList<Particle> removeOverlapping(ArrayList<Particle> list, String property) {
        throw new UnsupportedOperationException();
    }

    public static ImageProcessor applyImageFilter(ImageProcessor ip, int type, double size) {
        throw new UnsupportedOperationException();
    }
}
