/*
 * Holds one lineage tree rooted at a TimeParticle and exposes it as a list item, as result tables
 * and as overlays. updateSliceEnd, run by the constructor, walks the members once. It computes the
 * frame span, the member and division counts, lifespans and doubling times, stores them in
 * properties, and tags every member and every slice with lineage values. The member list is
 * fetched lazily from root.getLineage() and then cached, and serialization keeps it through the
 * lineageTemp array. The result and overlay methods build new objects on each call from these
 * members and properties.
 */
package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.gui.Overlay;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Lineage implements Serializable, EditListItem {

    public final TimeParticle root;
    private boolean active, visible;
    private int index;
    private String name;
    /**
     * start and end are 0-based frame indices and are refreshed only by updateSliceEnd. count is
     * the number of non-null members, and divisionCount is the number of members with at least one
     * child.
     */
    public int start, end, lifeSpan, count, divisionCount;
    public Property properties;
    /**
     * Transient; readObject rebuilds it from lineageTemp.
     */
    private transient ArrayList<TimeParticle> lineage;
    private TimeParticle[] lineageTemp;
    /**
     * Members that divided and have a parent, filled by updateSliceEnd. It is transient, so it is
     * null after deserialization until updateSliceEnd runs again, and getDivisionResult allows for
     * that.
     */
    private transient ArrayList<TimeParticle> division;

    public Lineage(String name, TimeParticle root) {
        // properties must exist before setName, which writes NAME into it.
        properties = new Property();
        setName(name);
        this.root = root;
        this.active = true;
        // Needs root, because it reads root.start and the member list through root.
        updateSliceEnd();
    }

    public final void setName(String name) {
        this.name = name;
        properties.set("NAME", name);
    }

    public final void updateSliceEnd() {
        // MAX_VALUE lets Math.min pick the earliest member. It is reset to 0 below when there is
        // no non-null member.
        this.start = Integer.MAX_VALUE;
        this.end = 0;
        this.count = 0;
        this.divisionCount = 0;
        root.setDivisionIndex(0);
        division = new ArrayList();
        ArrayList<TimeParticle> all = toList();
        // Sized for all members, nulls included. Only the first lIndex and tIndex entries get
        // filled, and only those are used.
        double[] lifespan = new double[all.size()];
        double[] time = new double[all.size()];
        int tIndex = 0;
        int lIndex = 0;
        for (TimeParticle eachParticle : all) {
            if (eachParticle != null) {
                count++;
                start = Math.min(start, eachParticle.start);
                end = Math.max(end, eachParticle.end);
                StringValue lineageValue = new StringValue(name);
                for (Particle eachSlice : eachParticle.toArray()) {
                    if (eachSlice != null) {
                        StringValue value = new StringValue(name);
                        value.set("name", name);
                        // Slice numbers are relative to the root's start. For example, a slice at
                        // position 5 in a lineage whose root starts at 3 gets slice 2 and the
                        // calibrated time for frame 2.
                        int frameIndex = eachSlice.getPosition() - root.start;
                        value.set("slice", frameIndex);
                        double elapsedTime = eachSlice.getCalibration().getTime(frameIndex);
                        value.set("time", new TimeValue(elapsedTime));
                        eachSlice.setProperty(eachParticle, "lineage", value);
                    }
                }
                lifespan[lIndex++] = eachParticle.lifeSpan;
                // A member starting at frame 0 is never marked swarmer. Child index 1 is marked
                // stalked, and every later-starting other child is marked swarmer.
                lineageValue.set("swarmer", eachParticle.start > 0 && eachParticle.childIndex != 1);
                lineageValue.set("stalked", eachParticle.childIndex == 1);
                eachParticle.setProperty("LINEAGE", lineageValue);
                if (eachParticle.lineageChilds.size() > 0) {
                    divisionCount++;
                    // A member without a parent, such as the root, counts in divisionCount but is
                    // left out of the division list and the doubling times.
                    if (eachParticle.lineageParent != null) {
                        division.add(eachParticle);
                        // The lifespan in frames is converted to time with the root's calibration.
                        time[tIndex++] = root.getCalibration().getTime(eachParticle.lifeSpan);
                    }
                }
            }
        }
        start = (start != Integer.MAX_VALUE) ? start : 0;
        // FRAME is stored 1-based. With start 0 and end 9 it holds start 1 and end 10.
        Value startValue = new Value(start + 1);
        startValue.set("start", start + 1);
        startValue.set("end", end + 1);
        properties.set("FRAME", startValue);
        // There is no +1: start 2 and end 10 give 8, and any span that is zero or negative gives
        // 0.
        lifeSpan = end - start > 0 ? (end - start) : 0;
        properties.set("COUNT", count);
        properties.set("DIVISION", divisionCount);
        StatValue lifespanStat = new StatValue(Arrays.copyOf(lifespan, lIndex));
        lifespanStat.set("total", lifeSpan);
        properties.set("LIFESPAN", lifespanStat);
        double dbTime = Geometry.mean(Arrays.copyOf(time, tIndex));
        properties.set("DOUBLING_TIME", new TimeValue(dbTime));
    }

    public Result getResult() {
        Result result = new Result(getTitle());
        return setToResult(result);
    }

    public Result setToResult(Result result) {
        return setToResult(result, true, true);
    }

    public Result setToResult(Result result, boolean addChilds, boolean details) {
        // r gathers the sub-results, which are added to the given result together with data as one
        // entry, and the same result is returned.
        Result r = new Result();
        Data data = new Data(properties);
        data.setImage(root.getParameters().getImage());
        data.setOverlay(getOverlay(false));
        // Every member adds itself to the selection overlay, separately from the full lineage
        // overlay set above.
        Overlay selection = new Overlay();
        for (TimeParticle each : toList()) {
            if (each != null) {
                each.setToOverlay(selection);
            }
        }
        data.setOverlaySelected(selection);
        // The division table is added only when the tracking parameters ask for it.
        if (root.getParameters().tracking.lineageDivisionResult) {
            r.put("division", getDivisionResult("division"));
        }
        if (addChilds) {
            // Each member adds its own rows under a sub-result named after the root, with details
            // passed through.
            Result childs = new Result(root.getTitle(), root.getIcon());
            for (TimeParticle each : toList()) {
                if (each != null) {
                    each.setToResult(childs, details);
                }
            }
            r.put(root.getTitle(), childs);
        }
        result.add(data, r);
        return result;
    }

    public Result getDivisionResult(String name) {
        Result result = new Result(name, MJ.getIcon("division"));
        if (root != null && division != null) {
            for (TimeParticle divisionEvent : division) {
                if (divisionEvent != null) {
                    Data data = new Data();
                    // Only the first two children are named. CHILD_COUNT still reports the real
                    // number.
                    TimeParticle child1 = divisionEvent.lineageChilds.size() > 0 ? divisionEvent.lineageChilds.get(0) : null;
                    TimeParticle child2 = divisionEvent.lineageChilds.size() > 1 ? divisionEvent.lineageChilds.get(1) : null;
                    data.setImage(root.getParameters().getImage());
                    Particle particle = divisionEvent.getLast();
                    if (particle != null) {
                        data.overlaySelected = new ListOfRoi(particle.getOverlay());
                    }
                    data.set("NAME", this.name);
                    Value divisionFrame = new Value(divisionEvent.start);
                    divisionFrame.set("s", divisionEvent.start);
                    // "s" is the absolute frame, and "r" is relative to the lineage start. A
                    // division at frame 12 in a lineage starting at 4 gives r 8.
                    divisionFrame.set("r", divisionEvent.start - start);
                    data.set("FRAME", divisionFrame);
                    TimeValue dbTime = new TimeValue(root.getCalibration().getTime(divisionEvent.lifeSpan));
                    dbTime.set("f", divisionEvent.lifeSpan);
                    data.set("DOUBLING_TIME", dbTime);
                    data.set("PARENT", divisionEvent.lineageParent);
                    data.set("CHILD_COUNT", divisionEvent.lineageChilds.size());
                    data.set("CHILD_1", (child1 != null) ? child1.name : "");
                    data.set("CHILD_2", (child2 != null) ? child2.name : "");
                    result.add(data);
                }
            }
        }
        return result;
    }

    @Override
    public boolean fitCriteria(String criteria) {
        return properties.fitCriteria(criteria);
    }

    @Override
    public boolean isItemActive() {
        return isActive();
    }

    @Override
    public void setItemVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isItemVisible() {
        return visible;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean setItemActive(boolean active) {
        this.active = active;
        // Always returns false, whatever the new state.
        return false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isChildOf(String p) {
        return false;
    }

    @Override
    public Set<String> keys() {
        // CHILD is listed here, but getValueAt returns null for it, as it does for any heading not
        // handled there.
        Set<String> k = new HashSet();
        k.add("NAME");
        k.add("START");
        k.add("END");
        k.add("LIFESPAN");
        k.add("CHILD");
        return k;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setValueAt(int row, Object value) {
    }

    @Override
    public Object getValueAt(int col, Heading h) {
        String hLabel = h.getLabel();
        if ("NAME".equals(hLabel)) {
            return name;
        }
        if ("START".equals(hLabel)) {
            // START and END are shown 1-based.
            return start + 1;
        }
        if ("END".equals(hLabel)) {
            return end + 1;
        }
        if ("LIFESPAN".equals(hLabel)) {
            return lifeSpan;
        }
        return null;
    }

    public void set(String key, Object value) {
        properties.set(key, value);
    }

    @Override
    public ImPlus[] getImages() {
        return properties.getImages();
    }

    @Override
    public Overlay getItemOverlay() {
        return getOverlay();
    }

    @Override
    public Overlay setItemToOverlay(Overlay overlay, boolean isolated) {
        return setToOverlay(overlay, isolated);
    }

    public Overlay getOverlay() {
        return getOverlay(false);
    }

    public Overlay getOverlay(boolean withText) {
        Overlay overlay = new Overlay();
        if (root != null) {
            root.setLineageToOverlay(overlay);
        }
        return overlay;
    }

    public Overlay setToOverlay(Overlay overlay) {
        return setToOverlay(overlay, false);
    }

    public Overlay setToOverlay(Overlay overlay, boolean bg) {
        // A null overlay is replaced by a new one, so the return value must be used in that case.
        overlay = overlay == null ? new Overlay() : overlay;
        ListOfRoi.copyOverlay(overlay, getOverlay(bg));
        return overlay;
    }

    public boolean isOverlapped(DoublePolygon selArea, int f) {
        // Returns true at the first member that overlaps the area in frame f.
        for (TimeParticle t : toList()) {
            if (t != null && t.isOverlapped(selArea, f)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(double x, double y, int f) {
        for (TimeParticle t : toList()) {
            if (t != null && t.contains(x, y, f)) {
                return true;
            }
        }
        return false;
    }

    public boolean isItemSelected(int z, int c, int t, DoublePolygon r) {
        for (TimeParticle particle : toList()) {
            if (particle != null && particle.isOverlapped(r, z, c, t)) {
                return true;
            }
        }
        return false;
    }

    public boolean isItemSelected(int z, int c, int t, double x, double y) {
        for (TimeParticle p : toList()) {
            if (p != null && p.contains(x, y, z, c, t)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(ImPlus imp) {
        return root != null ? root.contains(imp) : false;
    }

    public boolean contains(ImagePlus imp) {
        return root != null ? root.contains(imp) : false;
    }

    public String getTitle() {
        // A root titled "Trajectories_5" gives "Lineage_5".
        return root != null ? "Lineage_" + root.getTitle().replace("Trajectories_", "") : "Lineage";
    }

    public TimeParticle[] toArray() {
        return toList().toArray(new TimeParticle[0]);
    }

    public ArrayList<TimeParticle> toList() {
        // Filled on the first call and reused afterwards, so later changes to the root's lineage
        // are not seen here.
        lineage = (lineage != null) ? lineage : root.getLineage();
        return lineage;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The list is transient, so it is copied into the serializable array just before the
        // default write.
        lineageTemp = lineage.toArray(new TimeParticle[0]);
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list.
        lineage = new ArrayList(Arrays.asList(lineageTemp));
    }
}
