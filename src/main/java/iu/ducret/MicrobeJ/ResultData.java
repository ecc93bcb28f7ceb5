package iu.ducret.MicrobeJ;

/**
 * The rows of a result grouped by the value of a serie.
 */
public class ResultData {

    public Object[] series() {
        throw new UnsupportedOperationException();
    }

    public int seriesCount() {
        throw new UnsupportedOperationException();
    }

    public double[][] getD(Object serie) {
        throw new UnsupportedOperationException();
    }

    public Object[][] getSortedO(Object serie, int column) {
        throw new UnsupportedOperationException();
    }
}
