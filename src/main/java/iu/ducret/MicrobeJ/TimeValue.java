package iu.ducret.MicrobeJ;

/**
 * A Value whose main value is a time, in the calibration's time unit.
 */
public class TimeValue extends Value {

    private static final long serialVersionUID = 1L;

    /**
     * The number is kept as given, and no unit conversion happens here.
     */
    public TimeValue(double time) {
        super(time);
    }
}
