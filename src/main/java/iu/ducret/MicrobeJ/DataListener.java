package iu.ducret.MicrobeJ;

/**
 * Told when the rows of a result change.
 */
public interface DataListener {

    /**
     * Takes no argument; listeners reread the rows themselves.
     */
    void dataChanged();
}
