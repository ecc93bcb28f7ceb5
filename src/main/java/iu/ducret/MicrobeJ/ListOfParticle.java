package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.plugin.filter.RankFilters;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Particles per position (slice index), with the list's Parameter built from its Property and a
 * counter that numbers the particles it makes.
 */
public class ListOfParticle implements Serializable {

    private final Parameter param;
    /**
     * Each position's list is created on its first put.
     */
    private final HashMap<Integer, ArrayList<Particle>> particles = new HashMap<Integer, ArrayList<Particle>>();
    private int increment;
    private static final long serialVersionUID = 1L;

    public ListOfParticle(Property property) {
        param = new Parameter(property);
    }

    public String getTitle() {
        return "Particle";
    }

    public void put(int position, Particle particle) {
        if (!particles.containsKey(position)) particles.put(position, new ArrayList<Particle>());
        particles.get(position).add(particle);
    }

    public void put(int position, ArrayList<Particle> particles) {
        for (Particle p : particles) {
            put(position, p);
        }
    }

    public Particle[] toArray(int position) {
        ArrayList<Particle> list = particles.get(position);
        // An unknown position gives an empty array, never null.
        return list != null ? list.toArray(new Particle[0]) : new Particle[0];
    }

    public int getIncrement() {
        // Post-increment: the first call returns 0, so the names run p0, p1, ….
        return increment++;
    }

    public ImCalibration getCalibration() {
        return param.calibration;
    }

    public Parameter getParameters() {
        return param;
    }

    public ListOfParticle newList() {
        // The new list shares the Property but its counter starts again at 0, so names can repeat
        // across lists.
        return new ListOfParticle(param.properties);
    }

    public Particle newParticle(double x, double y, int position) {
        return new Particle("p" + getIncrement(), new Contour(x, y, position, getCalibration()), param);
    }

    public Particle newParticle(Roi roi, int position) {
        return new Particle("p" + getIncrement(), roi, position, param);
    }

    public ListOfParticle duplicate() {
        // This is a deep copy through serialization, so every field, particles included, must be
        // serializable. The counter is copied too.
        return SerializationUtils.clone(this);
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
        // Every pair is tested, n·m in all. Null entries are skipped, and a particle is never
        // paired with itself.
        for (Particle p1 : list1)
            for (Particle p2 : list2)
                if (p1 != null && p2 != null && p1 != p2
                        && p1.getDistWith(p2.getX(), p2.getY()) <= p1.getCalibration().getRawDistance(threshold)) {
                    // When both arguments are the same array, each pair is met in both orders, so
                    // addColocalized runs twice per pair.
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
            // Every element must be a Particle, or this throws ClassCastException.
            Particle p = (Particle) o;
            Data data = new Data();
            data.set("NAME", p.getName());
            data.set("POSITION", p.getPosition());
            data.set("DISTANCE", parent.getCalibration().getDistance(p.getAssociation(0, !p.isInside(), parent, 0, null)[3]));
            result.add(data);
        }
        return result;
    }

    /**
     * Of two overlapping particles the one with the smaller value of property (the smaller area
     * when property is empty) is left out; a tie keeps the one met first.
     */
    public static ArrayList<Particle> removeOverlapping(ArrayList<Particle> list, String property) {
        // The caller's list is not modified; removals happen on this copy.
        ArrayList<Particle> kept = new ArrayList<Particle>(list);
        for (Particle a : list) {
            for (Particle b : list) {
                // Both must still be kept, so a particle already left out no longer removes
                // others.
                if (a != null && b != null && a != b && kept.contains(a) && kept.contains(b) && a.overlaps(b)) {
                    // On a tie or a NaN the comparison is false, so b is removed.
                    kept.remove(getValue(a, property) < getValue(b, property) ? a : b);
                }
            }
        }
        return kept;
    }

    private static double getValue(Particle p, String property) {
        // property must not be null. A particle without that property counts as 0.
        return property.isEmpty() ? p.getPolygon().getArea() : p.properties.getD(property, 0);
    }

    /**
     * A filtered copy: type 0 a Gaussian blur of sigma size; 1 a median and 2 a mean of radius size.
     */
    public static ImageProcessor applyImageFilter(ImageProcessor ip, int type, double size) {
        ImageProcessor filtered = ip.duplicate();
        if (type == 0) {
            filtered.blurGaussian(size);
        } else {
            // Every type other than 0 and 1 gives a mean.
            new RankFilters().rank(filtered, size, type == 1 ? RankFilters.MEDIAN : RankFilters.MEAN);
        }
        return filtered;
    }
}
