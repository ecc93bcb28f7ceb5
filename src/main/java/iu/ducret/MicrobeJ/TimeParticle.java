package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.gui.Overlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * One cell followed over frames: its particles in frame order (a particle's position is its
 * frame, 0-based), the parent it was born from and the children it divided into. Its calibration
 * and settings are those of its first particle: a root handed to a Lineage needs particles made
 * with a Parameter, whose image and tracking settings the Lineage reads.
 */
public class TimeParticle implements Serializable {

    public String name;
    public int start, end, lifeSpan, childIndex;
    public TimeParticle lineageParent;
    public ArrayList<TimeParticle> lineageChilds = new ArrayList<TimeParticle>();
    private final ArrayList<Particle> particles;
    private final Property properties = new Property();
    private static final long serialVersionUID = 1L;

    /**
     * The cell made of its particles, given in frame order.
     */
    public TimeParticle(String name, Particle... particles) {
        // At least one particle is required, since particles[0] throws on an empty call. start and
        // end are read from the ends, so the order must be by frame.
        this.name = name;
        // The particles are copied into an own list so that later changes to the caller's array
        // leave this cell unchanged.
        this.particles = new ArrayList<Particle>(Arrays.asList(particles));
        start = particles[0].getPosition();
        end = particles[particles.length - 1].getPosition();
        // The life span counts frame steps. Frames 3 to 7 give 4, and a single particle gives 0.
        lifeSpan = end - start;
        properties.set("NAME", name);
        // FRAME is shown 1-based, so position 0 appears as frame 1.
        Value frame = new Value(start + 1);
        frame.set("start", start + 1);
        frame.set("end", end + 1);
        properties.set("FRAME", frame);
        properties.set("LIFESPAN", lifeSpan);
    }

    /**
     * Links child as the next cell this one divided into.
     */
    public void addChild(TimeParticle child) {
        // childIndex is the 0-based order of addition. Adding the same child twice lists it twice
        // with the later index.
        child.lineageParent = this;
        child.childIndex = lineageChilds.size();
        lineageChilds.add(child);
    }

    public Particle[] toArray() {
        return particles.toArray(new Particle[0]);
    }

    public Particle getLast() {
        return particles.get(particles.size() - 1);
    }

    /**
     * The particle at that frame, or null.
     */
    private Particle get(int frame) {
        for (Particle p : particles) {
            // The first particle at that frame wins if two share it.
            if (p.getPosition() == frame) return p;
        }
        return null;
    }

    /**
     * Itself and all its descendants, depth first.
     */
    public ArrayList<TimeParticle> getLineage() {
        ArrayList<TimeParticle> list = new ArrayList<TimeParticle>();
        list.add(this);
        // This recurses through the children, so a cell linked among its own descendants would
        // never end.
        for (TimeParticle child : lineageChilds) list.addAll(child.getLineage());
        return list;
    }

    /**
     * Stores the generation index as DIVISION_INDEX; the children get index + 1, and so on.
     */
    public void setDivisionIndex(int index) {
        properties.set("DIVISION_INDEX", index);
        // This is recursive. A later call overwrites the index of the whole subtree.
        for (TimeParticle child : lineageChilds) child.setDivisionIndex(index + 1);
    }

    public ImCalibration getCalibration() {
        // The list is never empty, since the constructor needs a particle.
        return particles.get(0).getCalibration();
    }

    /**
     * The first particle's settings, null when it was made without.
     */
    public Parameter getParameters() {
        return particles.get(0).param;
    }

    public String getTitle() {
        return "Trajectories_" + name;
    }

    public Icon getIcon() {
        return MJ.getIcon("trajectory");
    }

    public void setProperty(String key, Object value) {
        properties.set(key, value);
    }

    public void setToOverlay(Overlay overlay) {
        for (Particle p : particles) ListOfRoi.copyOverlay(overlay, p.getOverlay());
    }

    public void setLineageToOverlay(Overlay overlay) {
        for (TimeParticle t : getLineage()) t.setToOverlay(overlay);
    }

    /**
     * Adds its row (its properties, its image and outlines); with details the row carries one row
     * per particle, holding the particle's values and those stored for this cell.
     */
    public void setToResult(Result result, boolean details) {
        Data data = new Data(properties);
        Parameter param = getParameters();
        data.setImage(param != null ? param.getImage() : null);
        Overlay overlay = new Overlay();
        setToOverlay(overlay);
        data.setOverlay(overlay);
        // slices stays null without details. The loop also tests details, so it is never used
        // then.
        Result slices = details ? new Result(name) : null;
        for (int i = 0; details && i < particles.size(); i++) {
            // Each particle row carries the particle's values together with those stored for this
            // cell.
            Data row = new Data(particles.get(i).getProperties(this));
            row.setOverlay(particles.get(i).getOverlay());
            slices.add(row);
        }
        result.add(data, slices);
    }

    /**
     * Whether the particle at that frame contains (x, y).
     */
    public boolean contains(double x, double y, int frame) {
        Particle p = get(frame);
        return p != null && p.getPolygon().contains(x, y);
    }

    /**
     * The same test with t as the frame (numbered as the particles' positions).
     */
    public boolean contains(double x, double y, int z, int c, int t) {
        // z and c are ignored, and only t picks the particle.
        return contains(x, y, t);
    }

    /**
     * Whether its particles come from that image.
     */
    public boolean contains(ImagePlus imp) {
        Parameter param = getParameters();
        // This compares the same ImagePlus object, not an equal or like-named image.
        return param != null && param.getImage() == imp;
    }

    /**
     * Whether the particle at that frame overlaps the area: its centre lies inside the area, or
     * the area's centroid lies inside its outline.
     */
    public boolean isOverlapped(DoublePolygon area, int frame) {
        Particle p = get(frame);
        if (p == null) return false;
        FloatPoint c = area.getCentroid();
        // Either test is enough. A small area inside the particle but away from its centre passes
        // through the second.
        return area.contains(p.getX(), p.getY()) || p.getPolygon().contains(c.x, c.y);
    }

    /**
     * The same test with t as the frame.
     */
    public boolean isOverlapped(DoublePolygon area, int z, int c, int t) {
        // z and c are ignored.
        return isOverlapped(area, t);
    }

    @Override
    public String toString() {
        return name;
    }
}
