package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.gui.Overlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class allows to associate a list of particles with another.
 * 
 */
public class ListOfAssociation implements Serializable {

    private ParticleList[] associations;
    private Particle parent;
    private boolean colocalization;
    private double colocalizationThreshold;
    private boolean empty;
    private transient Property prop;
    private transient Overlay overlay;
    private boolean active;
    public static final String[] FILTER_ASSOCIATION = { "per Particle",
	    "per Pole", "per Side" };
    public static final int ALL_INDEX = -1;

    /**
     * Constructor of the class ListOfAssociation
     * 
     */
    public ListOfAssociation() {
	this(null);
    }

    /**
     * Constructor of the class ListOfAssociation with reference to Particle
     * 
     * @param parent
     *            Reference to the Particle class
     * 
     */
    public ListOfAssociation(Particle parent) {
	this.parent = parent;
	associations = new ParticleList[0];
	colocalization = false;
	colocalizationThreshold = 0;
	empty = true;
    }

    /**
     * Set a new reference to the Particle class
     * 
     * @param parent
     *            Reference to the Particle class
     * 
     */
    public void setParent(Particle parent) {
	this.parent = parent;
    }

    /**
     * Return a list of particles from all associations
     * 
     * @return A list of particles
     * 
     */
    public ArrayList<Particle> getList() {
	ArrayList<Particle> list = new ArrayList<Particle>();
	for (ParticleList pl : associations)
	    if (pl != null)
		list.addAll(pl);
	return list;
    }

    /**
     * Returns a list of associated particles from one association
     * 
     * @param index
     *            Index of the association
     * @return A list of particles
     * 
     */
    public ArrayList<Particle> getList(int index) {
	if (index == ALL_INDEX)
	    return getList();
	ArrayList<Particle> list = new ArrayList<Particle>();
	list.addAll((get(index)));
	return list;
    }

    /**
     * Returns a list of associated particles that are in range from a
     * coordinate
     * 
     * @param index
     *            Index of the association
     * @param x
     *            x coordinate
     * @param y
     *            y coordinate
     * @param distMax
     *            Distance range
     * @return A list of particles
     * 
     */
    public ArrayList<Particle> getList(int index, double x, double y,
	    double distMax) {
	ArrayList<Particle> list = new ArrayList<Particle>();
	for (Particle part : get(index))
	    if (part != null && part.getDistWith(x, y) < distMax)
		list.add(part);
	return list;
    }

    /**
     * Returns the particle list with the index association
     * 
     * @param index
     *            Index of the association
     * @return A ParticleList
     * 
     */
    private ParticleList get(int index) {
	// Reading an index grows the array, so every getter, size(index) aside, can lengthen size();
	// growing to index + 5 leaves spare slots so nearby indices do not copy again. A negative
	// index other than ALL_INDEX throws here.
	if (index >= associations.length) {
	    associations = Arrays.copyOf(associations, index + 5);
	}
	// Slots are filled lazily, so any read of an unused index creates an empty list whose index is
	// one-based, e.g. slot 0 gets index 1.
	if (associations[index] == null) {
	    associations[index] = new ParticleList();
	    associations[index].setIndex(index + 1);
	}
	return associations[index];
    }

    private Parameter getFilter(int index) {
	return get(index).getFilter();
    }

    private void setFilter(int index, Parameter filter) {
	get(index).setFilter(filter);
    }

    private void setName(int index, String name) {
	get(index).setName(name);
    }
    
    public int size() {
	return associations.length;
    }

    public int count() {
	int count = 0;
	for (ParticleList pl : associations)
	    if (pl != null && pl.size() > 0)
		count += 1;
	return count;
    }

    /**
     * Returns the number of particles in the association
     * 
     * @param index
     *            Index of the association
     * @return Number of particles
     * 
     */
    public int size(int index) {
	// isNotNull is checked first so that asking the size of an unused index returns 0 without
	// creating a list or growing the array.
	return isNotNull(index) ? get(index).size() : 0;
    }

    /**
     * Returns true if the association exists
     * 
     * @param index
     *            Index of the association
     * @return True if the association exists
     * 
     */
    private boolean isNotNull(int index) {
	return (index >= 0 && index < associations.length && associations[index] != null);
    }

    /**
     * Returns true if the associations have been modified
     * 
     * @return True if the list has changed
     * 
     */
    public boolean isActive() {
	return active;
    }

    /**
     * Returns true if there are no particle associated
     * 
     * @return True if the list is empty
     * 
     */
    public boolean isEmpty() {
	return empty;
    }

    private boolean isListEmpty() {
	for (ParticleList pl : associations)
	    if (pl != null && pl.size() > 0)
		return false;
	return true;
    }

    /**
     * Add one Particle to an association
     * 
     * @param index
     *            Index of the association
     * @param element
     *            Particle to be added
     * 
     */
    public void put(int index, Particle element) {
	ParticleList list = get(index);
	// Duplicates are ignored and the caches stay valid when nothing was added.
	if (!list.contains(element)) {
	    list.add(element);
	    fireListChanged();
	}
    }

    /**
     * Add a list of Particles to an association
     * 
     * @param index
     *            Index of the association
     * @param list
     *            List of Particles to be added
     * 
     */
    public void put(int index, Particle[] list) {
	ParticleList l = get(index);
	boolean change = false;
	for (Particle p : list)
	    if (!l.contains(p)) {
		l.add(p);
		change = true;
	    }
	// Listeners and caches are reset once per batch, not once per particle.
	if (change)
	    fireListChanged();
    }

    /**
     * Add a list of Particles to an association
     * 
     * @param index
     *            Index of the association
     * @param list
     *            List of Particles to be added
     * 
     */
    public void put(int index, ArrayList<Particle> list) {
	put(index, list.toArray(new Particle[0]));
    }

    /**
     * Add one list of associations to the current list
     * 
     * @param association
     *            List of associations
     * 
     */
    public void put(ListOfAssociation association) {
	// Copies by index, so the target keeps the same slot numbering as the source; empty source
	// slots get created here through toArray.
	for (int i = 0; i < association.size(); i++)
	    put(i, association.toArray(i));
    }

    /**
     * Remove one Particle from an association
     * 
     * @param index
     *            Index of the association
     * @param element
     *            Particle to be removed
     * @return True if the Particle was removed
     * 
     */
    public boolean remove(int index, Particle element) {
	boolean b = get(index).remove(element);
	// Fires even when nothing was removed, so the caches are dropped on every call.
	fireListChanged();
	return b;
    }

    /**
     * Remove one Particle from a list of associations
     * 
     * @param element
     *            Particle to be removed
     * @return True if the Particle was removed
     * 
     */
    public boolean remove(Particle element) {
	boolean b = false;
	for (ParticleList l : associations)
	    if (l != null) {
		b |= l.remove(element);
	    }
	fireListChanged();
	return b;
    }

    /**
     * Empty all the lists associated
     * 
     * 
     */
    public void clear() {
	for (int i = 0; i < size(); i++)
	    clear(i);
    }

    /**
     * Empty one list associated
     * 
     * @param index
     *            Index of the association
     * 
     */
    public void clear(int index) {
	if (!isNotNull(index))
	    return;
	// The particles are unlinked from the parent before the list is emptied, because getList
	// copies the contents that clear would discard.
	removeAssociationWith(getList(index), parent);
	get(index).clear();
	fireListChanged();
    }

    /**
     * Set an association list with parameters
     * 
     * @param index
     *            Index of the association
     * @param name
     *            Name of the association
     * @param list
     *            Associated list of particles
     * @param param
     *            Parameters related to the association
     * 
     */
    public void set(int index, String name, ArrayList<Particle> list,
	    Parameter param) {
	// Thresholds are converted from calibrated units to raw pixel distances once, before the loop,
	// since all particles share the same parent calibration.
	double insideTolCal = parent.getCalibration().getRawDistance(
		param.association.insideTolerance);
	double insideDistMaxCal = parent.getCalibration().getRawDistance(
		param.association.insideDistMax.floatValue());
	double outsideDistMaxCal = parent.getCalibration().getRawDistance(
		param.association.outsideDistMax);
	for (Particle part : list) {
	    if (part == null)
		continue;
	    boolean inside = parent.isInside(part, insideTolCal);
	    // Inside particles use the inside mode and distance limit, outside ones the outside mode;
	    // values[2] equal to 1 marks an accepted association and values 0, 1, 4 and 5 feed the
	    // Association.
	    double[] values = part.getAssociation(inside ? param.association.insideMode
		    : param.association.outsideMode, !inside, parent,
		    inside ? insideDistMaxCal : outsideDistMaxCal, param);
	    part.setInside(inside);
	    if (values[2] == 1
		    && part.adjustAssociation(parent, inside, param)) {
		Association ass = part.getAssociation(parent, "", inside, values[0],
			values[1], values[4], values[5],
			param.association.center,
			param.association.bezierLinker);
		if (part.fitCriteria(inside ? param.association.insideFilter
			: param.association.outsideFilter, ass)) {
		    part.addAssociation(ass);
		    put(index, part);
		}
	    }
	}
	// Name and filter are only stored if at least one particle was added, so an empty result
	// leaves no slot behind.
	if (isNotNull(index)) {
	    setName(index, name);
	    setFilter(index, param);
	}
    }

    /**
     * Set an "Inside" particle list
     * 
     * @param index
     *            Index of the association
     * @param name
     *            Name of the association
     * @param parent
     *            Reference to the parent Particle
     * @param param
     *            Parameters related to the association
     * 
     */
    public void setInside(int index, String name, Particle parent,
	    Parameter param) {
	if (parent != null)
	    setInside(index, name, parent.getArrayList(), param);
    }

    /**
     * Set an "Inside" particle list
     * 
     * @param index
     *            Index of the association
     * @param name
     *            Name of the association
     * @param list
     *            Associated list of particles
     * @param param
     *            Parameters related to the association
     * 
     */
    public void setInside(int index, String name, ArrayList<Particle> list,
	    Parameter param) {
	double insideTolCal = parent.getCalibration().getRawDistance(
		param.association.insideTolerance);
	double insideDistMaxCal = parent.getCalibration().getRawDistance(
		param.association.insideDistMax.floatValue());
	for (Particle part : list) {
	    // Only relevant particles lying within the parent, given the tolerance and overlap
	    // setting, are considered.
	    if (part == null || !part.isRelevant()
		    || !parent.isInside(part, insideTolCal, param.association.insideOverlap))
		continue;
	    part.setInside(true);
	    double[] values = part.getAssociation(param.association.insideMode, false, parent,
		    insideDistMaxCal, param);
	    if (values[2] == 1) {
		if (part.adjustAssociation(parent, true)) {
		    Association ass = part.getAssociation(parent, "", true,
			    values[0], values[1], values[4], values[5],
			    param.association.center,
			    param.association.bezierLinker);
		    if (part.fitCriteria(param.association.insideFilter, ass)) {
			part.addAssociation(ass);
			put(index, part);
		    }
		} else
		    part.setCategory(0);
	    }
	}
	setName(index, name);
	setFilter(index, param);
    }

    /**
     * Set a list of "Inside" particle list
     * 
     * @param index
     *            Index of the association
     * @param name
     *            Name of the association
     * @param parents
     *            List of reference parent Particle
     * @param param
     *            Parameters related to the association
     * 
     */
    public static void setInside(int index, String name,
	    ArrayList<Particle> parents, ArrayList<Particle> list,
	    Parameter param) {
	for (Particle part : parents) {
	    if (part == null)
		continue;
	    part.setAssociated(index);
	    // Parents that are not relevant are still processed when their category is 2.
	    if (!part.isRelevant()
		    && part.getCategory() != 2)
		continue;
	    part.setInsideSubParticles(index, name, list, param);
	}
	// When inside associations are exclusive, a particle kept by several parents drops the shared
	// ones after all parents are processed, so this must follow the loop.
	if (param.association.insideExclusive)
	    for (Particle part : list)
		if (part != null)
		    part.removeSharedAssociation(index, true, param);
    }

    /**
     * Set an "Outside" particle list
     * 
     * @param index
     *            Index of the association
     * @param name
     *            Name of the association
     * @param parent
     *            Reference to the parent Particle
     * @param param
     *            Parameters related to the association
     * 
     */
    public void setOutside(int index, String name, Particle parent,
	    Parameter param) {
	if (parent != null)
	    setOutside(index, name, parent.getArrayList(), param);
    }

    /**
     * Set an "Outside" particle list
     * 
     * @param index
     *            Index of the association
     * @param name
     *            Name of the association
     * @param list
     *            Associated list of particles
     * @param param
     *            Parameters related to the association
     * 
     */
    public void setOutside(int index, String name, ArrayList<Particle> list,
	    Parameter param) {
	double outsideDistMaxCal = parent.getCalibration().getRawDistance(
		param.association.outsideDistMax);
	// A NaN outside distance disables outside associations, but the name and filter are still
	// recorded for the slot.
	if (Double.isNaN(outsideDistMaxCal)) {
	    setName(index, name);
	    setFilter(index, param);
	    return;
	}
	double outsideTol = 0;
	for (Particle part : list) {
	    // Particles already marked inside are skipped when inside associations are exclusive, so
	    // setInside must run before this.
	    if (part == null || (!part.isRelevant())
		    || (part.isInside() && param.association.insideExclusive)
		    || parent.isInside(part, outsideTol, param.association.insideOverlap)
		    || !parent.around(part, outsideDistMaxCal * 1.5))
		continue;
	    double[] values = part.getAssociation(param.association.outsideMode, true, parent,
		    outsideDistMaxCal, param);
	    if (values[2] == 1) {
		Association ass = part.getAssociation(parent, "", false,
			values[0], values[1], values[4], values[5],
			param.association.center,
			param.association.bezierLinker);
		if (part.fitCriteria(param.association.outsideFilter, ass)) {
		    part.addAssociation(ass);
		    put(index, part);
		}
	    }
	}
	setName(index, name);
	setFilter(index, param);
    }

    /**
     * Set a list of "Outside" particle list
     * 
     * @param index
     *            Index of the association
     * @param name
     *            Name of the association
     * @param parents
     *            List of reference parent Particle
     * @param param
     *            Parameters related to the association
     * 
     */
    public static void setOutside(int index, String name,
	    ArrayList<Particle> parents, ArrayList<Particle> list,
	    Parameter param) {
	for (Particle part : parents) {
	    if (part == null)
		continue;
	    part.setAssociated(index);
	    if (!part.isRelevant())
		continue;
	    part.setOutsideSubParticles(index, name, list, param);
	}
	boolean outsideExclusive = param.association.outsideExclusive;
	boolean outsideOverlap = param.association.outsideOverlap;
	if (outsideExclusive || !outsideOverlap)
	    for (Particle part : list)
		if (part != null) {
		    if (outsideExclusive)
			part.removeSharedAssociation(index, false, param);
		    if (!outsideOverlap)
			part.removeOverlappingAssociation(index, parents);
		}
    }

    public void updateColocalization(int index) {
	if (colocalization)
	    setColocalization(colocalizationThreshold);
    }

    public void updateAssociation() {
	for (ParticleList pl : associations)
	    if (pl != null)
		for (Particle part : pl)
		    part.updateAssociation(parent);
    }

    /**
     * Set all types of association
     * 
     * @param index
     *            Index of the association
     * @param name
     *            Name of the association
     * @param parents
     *            List of reference parent particles
     * @param list
     *            Adjacent list of particles
     * @param param
     *            Parameters related to the association
     * 
     */
    public static void setAssociation(int index, String name,
	    ArrayList<Particle> parents, ArrayList<Particle> list,
	    Parameter param, Parameter pRoot) {
	if (param.association.inside)
	    setInside(index, name, parents, list, param);
	if (param.association.outside)
	    setOutside(index, name, parents, list, param);
	// Filtering is skipped during tracking unless only the current slice is processed.
	if (param.association.filter
		&& (!pRoot.getB("TRACKING") || pRoot
			.getB("CURRENT_SLICE")))
	    filterAssociation(index, parents, param);
	// Associations are settled only after inside, outside and filter steps have all run.
	for (Particle p : list)
	    if (p != null)
		p.settleAssociation();
    }

    /**
     * Set maximal count of association (keeps nearest particle)
     * 
     * @param index
     *            Index of the association
     * @param parents
     *            List of reference parent particles
     * @param param
     *            Parameters related to the association
     * 
     */
    public static void filterAssociation(int index,
	    ArrayList<Particle> parents, Parameter param) {
	for (Particle p : parents)
	    p.filterAssociation(index, param);
    }
    
    public void filterAssociation(int index, Parameter param) {
	if (parent == null || param == null || !param.association.filter)
	    return;
	int filterMode = param.association.filterMode;
	int filterMaxCount = param.association.filterMaxCount;
	String filterProperty = param.association.filterProperty;
	ArrayList<Particle> list = getList(index);
	boolean useProperty = !filterProperty.isEmpty();
	switch (filterMode) {
	case 0: // for each Particle
	    // Keeps the first filterMaxCount particles after sorting by the chosen property or, if
	    // none is named, by distance correlation; e.g. with a max of 3 and 5 particles, the 4th
	    // and 5th are unlinked and removed.
	    if (list.size() > filterMaxCount) {
		for (Particle pp : list) {
		    if (pp != null) {
			Association ass = pp.getAssociation(parent);
			if (ass != null) {
			    if (useProperty)
				pp.setSortingValue(filterProperty);
			    else
				pp.setSortingValue(ass.getDistCorrelation());
			}
		    }
		}
		ListOfParticle.sort(list);
		int i = 0;
		// Iterates over a copy because remove changes the underlying list during the loop.
		for (Particle pp : list.toArray(new Particle[0])) {
		    if (i >= filterMaxCount) {
			pp.removeAssociationWith(parent);
			remove(index, pp);
		    }
		    i++;
		}
	    }
	    break;
	case 1: // for each Pole
	    if (parent.getAxisCount() > 0) {
		ArrayList<Particle> filteredList = new ArrayList<Particle>();
		for (Particle pp : list) {
		    Association ass = pp.getAssociation(parent);
		    if (ass != null) {
			if (useProperty)
			    pp.setSortingValue(filterProperty);
			else
			    pp.setSortingValue(ass.getDistCorrelation());
			filteredList.add(pp);
		    }
		}
		// The per-pole limit applies to each pole separately, but filtering only starts when the
		// total exceeds the limit.
		if (filteredList.size() > filterMaxCount) {
		    ListOfParticle.sort(filteredList);
		    for (int pole = 0; pole < parent.getPoleCount(); pole++) {
			int i = 0;
			for (Particle pp : filteredList) {
			    Association ass = pp.getAssociation(parent);
			    if (ass != null && ass.indicePole == pole) {
				if (i >= filterMaxCount) {
				    pp.removeAssociationWith(parent);
				    remove(index, pp);
				}
				i++;
			    }
			}
		    }
		}
	    }
	    break;
	case 2: // for each Side
	    if (parent.getAxisCount() > 0) {
		ArrayList<Particle> filteredList = new ArrayList<Particle>();
		for (Particle pp : list) {
		    if (pp != null) {
			Association ass = pp.getAssociation(parent);
			if (ass != null) {
			    if (useProperty)
				pp.setSortingValue(filterProperty);
			    else
				pp.setSortingValue(ass.getDistCorrelation());
			    filteredList.add(pp);
			}
		    }
		}
		if (filteredList.size() > filterMaxCount) {
		    ListOfParticle.sort(filteredList);
		    // Sides are numbered 0 and 1, matching the two side counters in getHalvesCount.
		    for (int side = 0; side < 2; side++) {
			int i = 0;
			for (Particle pp : filteredList) {
			    Association ass = pp.getAssociation(parent);
			    if (ass != null && ass.indiceSide == side) {
				if (i >= filterMaxCount) {
				    pp.removeAssociationWith(parent);
				    remove(index, pp);
				}
				i++;
			    }
			}
		    }
		}
	    }
	    break;
	}
    }

    public void filterAssociation() {
	for (int i = 0; i < size(); i++)
	    filterAssociation(i);
    }

    public void filterAssociation(int index) {
	filterAssociation(index, getFilter(index));
    }

    public ArrayList<Association> toAssociation(int index) {
	ArrayList<Association> result = new ArrayList<Association>();
	for (Particle part : getList(index)) {
	    if (part != null) {
		Association ass = part.getAssociation(parent);
		if (ass != null)
		    result.add(ass);
	    }
	}
	return result;
    }

    /**
     * Returns an array of the particles that belong to an association
     * 
     * @param index
     *            Index of the association
     * @return Array of particles
     * 
     */
    public Particle[] toArray(int index) {
	return get(index).toArray(new Particle[0]);
    }

    public void setProperty(String name, Object value) {
	for (ParticleList pl : associations)
	    if (pl != null)
		for (Particle part : pl)
		    part.setProperty(parent, name, value);
    }

    /**
     * Generate a Result of all associations
     * 
     * @return A result
     * 
     */
    public Result getResult() {
	return setToResult(new Result(), false);
    }

    /**
     * Set contents of the association to one result
     * 
     * @param r
     *            A result
     * @param getDistancePerSlice
     *            Add a table that includes distances per slice
     * @return A result
     * 
     */
    public Result setToResult(Result r, boolean getDistancePerSlice) {
	if (isEmpty())
	    return r;
	for (ParticleList list : associations)
	    if (list != null && list.size() > 0) {
		String listName = list.getName();
		Result rr = new Result(listName, list.getIcon());
		for (Particle part : list)
		    if (part != null && part.isRelevant(parent))
			part.setToResult(rr, parent);
		r.put(rr.getName(), rr);
		if (getDistancePerSlice)
		    r.put(listName + "_dist",
			    ListOfParticle.getDistanceResult(list.toArray(), parent));
	    }
	return r;
    }

    /**
     * Set contents of the association to one overlay
     * 
     * @param overlay
     *            to store the roi
     * 
     * @return the overlay
     * 
     */
    public Overlay setToOverlay(Overlay overlay) {
	ListOfRoi.copyOverlay(overlay, getOverlay());
	return overlay;
    }

    /**
     * Get an overlay of Roi polygons of the associated particles
     * 
     * @return An overlay
     * 
     */
    public Overlay getOverlay() {
	// The overlay is built once and cached until fireListChanged clears it.
	if (overlay == null) {
	    overlay = new Overlay();
	    for (ParticleList list : associations)
		if (list != null)
		    for (Particle part : list)
			part.setToOverlay(overlay, parent, false);
	}
	return overlay;
    }

    public void setColocalization(double threshold) {
	int count = size();
	if (count > 1)
	    for (int i = 0; i < count - 1; i++)
		for (int j = i + 1; j < count; j++) {
		    Particle[] list1 = toArray(i);
		    Particle[] list2 = toArray(j);
		    ListOfParticle.setColocalization(list1, list2, threshold);
		}
    }

    public static void removeAssociationWith(ArrayList<Particle> list,
	    Particle part) {
	for (Particle p : list)
	    if (p != null)
		p.removeAssociationWith(part);
    }

    public void log() {
	IJ.log(this + " [" + size() + "]");
    }

    public String toString() {
	// Strips the package prefix so logs show only the class name and hash.
	return super.toString().replace("iu.ducret.MicrobeJ.", "");
    }

    /**
     * Internal method to be called when list has changed
     * 
     */
    public void fireListChanged() {
	// Drops the cached properties and overlay so they are rebuilt from the new contents, and
	// recomputes the empty flag that isEmpty() returns.
	prop = null;
	overlay = null;
	active = true;
	empty = isListEmpty();
    }

    public Property getProperties() {
	return getProperties(count());
    }

    public Property getProperties(int count) {
	if (prop == null) {
	    prop = parent.getAssociationProperties(getList(ALL_INDEX));
	    // With more than one non-empty association, per-list properties are added under each
	    // non-empty list's name.
	    if (count > 1)
		for (ParticleList pl : associations)
		    if (pl != null && pl.size() > 0)
			prop.set(pl.getName(), parent.getAssociationProperties(pl));
	}
	return prop;
    }

    public Overlay getLinker(int index) {
	ArrayList<Particle> list = getList(index);
	Overlay ov = new Overlay();
	double x = parent.getX();
	double y = parent.getY();
	for (Particle part : list)
	    if (part != null) {
		DoublePolygon dp = part.getLinkPolygon(x, y);
		if (dp.npoints > 1)
		    ov.add(dp.getRoi());
	    }
	return ov;
    }

    public Property[] getHalvesProperties(int count, int axis) {
	// Slots 0 and 1 hold pole counts and slots 2 and 3 side counts, as filled by getHalvesCount.
	Property[] prop = new Property[4];
	if (count > 1) {
	    int[] values = getHalvesCount(getList(ALL_INDEX), axis);
	    for (int i = 0; i < 4; i++) {
		prop[i] = new Value(values[i]);
		prop[i].set("total", values[i]);
	    }
	    for (int i = 0; i < count; i++) {
		int[] results = getHalvesCount(get(i), axis);
		for (int j = 0; j < 4; j++) {
		    Property part = new Value(results[j]);
		    part.set("count", results[j]);
		    part.set("total", results[j]);
		    // Per-association entries are keyed by one-based index, e.g. slot 0 is stored under
		    // "1".
		    prop[j].set(Integer.toString(i + 1), part);
		}
	    }
	} else {
	    int[] results = getHalvesCount(getList(ALL_INDEX), axis);
	    for (int j = 0; j < 4; j++) {
		prop[j] = new Value(results[j]);
		prop[j].set("total", results[j]);
	    }
	}
	return prop;
    }

    public int[] getHalvesCount(ArrayList<Particle> list, int axis) {
	int[] result = new int[4];
	Arrays.fill(result, 0);
	for (Particle part : list) {
	    Association ass = part.getAssociation(parent);
	    if (ass != null && ass.indiceAxis == axis) {
		// Assumes indicePole and indiceSide are 0 or 1; e.g. pole 1 and side 0 increment result[1]
		// and result[2].
		result[ass.indicePole]++;
		result[2 + ass.indiceSide]++;
	    }
	}
	return result;
    }

}
