package iu.ducret.MicrobeJ;

/**
 * Several processors, one per channel.
 */
public class ProcessorValue extends Property {

    private static final long serialVersionUID = 1L;

    public ImProcessor[] getImProcessors() {
        throw new UnsupportedOperationException();
    }
}
