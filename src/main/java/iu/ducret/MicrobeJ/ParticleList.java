package iu.ducret.MicrobeJ;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * A list of particles with its index, name, filter and icon. Without a name it is called
 * "Association_" and its index.
 */
public class ParticleList extends ArrayList<Particle> {

    private int index;
    private String name;
    private Parameter filter;
    private static final long serialVersionUID = 1L;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        // The index defaults to 0, so an unnamed list without setIndex is "Association_0"; with
        // index 3 it is "Association_3".
        return name != null ? name : "Association_" + index;
    }

    /**
     * Null until set.
     */
    public void setFilter(Parameter filter) {
        this.filter = filter;
    }

    public Parameter getFilter() {
        return filter;
    }

    public Icon getIcon() {
        return MJ.getIcon("default");
    }
}
