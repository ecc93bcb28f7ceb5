package iu.ducret.MicrobeJ;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * A list of particles with its index, name, filter and icon.
 */
public class ParticleList extends ArrayList<Particle> {

    private static final long serialVersionUID = 1L;

    public void setIndex(int index) {
        throw new UnsupportedOperationException();
    }

    public void setName(String name) {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public void setFilter(Parameter filter) {
        throw new UnsupportedOperationException();
    }

    public Parameter getFilter() {
        throw new UnsupportedOperationException();
    }

    public Icon getIcon() {
        throw new UnsupportedOperationException();
    }
}
