package iu.ducret.MicrobeJ;

/**
 * A Value whose main value is a text.
 */
public class StringValue extends Value {

    private static final long serialVersionUID = 1L;

    /**
     * The text is the main value. Sub-values can still be added with set.
     */
    public StringValue(String value) {
        super(value);
    }
}
