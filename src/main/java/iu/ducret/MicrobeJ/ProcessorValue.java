package iu.ducret.MicrobeJ;

/**
 * Several processors, one per channel, held as one value; the first is its main value.
 */
public class ProcessorValue extends Value {

    private final ImProcessor[] processors;
    private static final long serialVersionUID = 1L;

    public ProcessorValue(ImProcessor... processors) {
        // An empty call gives a null main value. The array is kept as passed, so later changes to
        // it show through getImProcessors.
        super(processors.length > 0 ? processors[0] : null);
        this.processors = processors;
    }

    public ImProcessor[] getImProcessors() {
        return processors;
    }
}
