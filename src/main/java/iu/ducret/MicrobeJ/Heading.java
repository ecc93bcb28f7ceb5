/*
 * Wraps a column key; the label, equality, hash and text form all derive from the key string
 * alone.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A result column: its dotted key ("cell.length") and its label, the key's last part.
 */
public class Heading implements Serializable {

    private final String heading;
    private static final long serialVersionUID = 1L;

    public Heading(String heading) {
        this.heading = heading;
    }

    public String getHeading() {
        return heading;
    }

    public String getLabel() {
        // With no dot lastIndexOf gives -1, so the whole key is the label; "cell.length" gives
        // "length", and a trailing dot gives "".
        return heading.substring(heading.lastIndexOf('.') + 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Heading && ((Heading) o).heading.equals(heading);
    }

    @Override
    public int hashCode() {
        return heading.hashCode();
    }

    @Override
    public String toString() {
        return heading;
    }
}
