package iu.ducret.MicrobeJ;

/**
 * A Property with a main value; sub-values are added with set(key, value).
 */
public class Value extends Property {

    private final Object value;
    private static final long serialVersionUID = 1L;

    public Value(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Only the main value is printed, without the sub-values.
        return Property.toString(value);
    }
}
