package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * One child-parent link.
 */
public class Association implements Serializable {

    public int indiceAxis, indicePole, indiceSide;
    private static final long serialVersionUID = 1L;

    public double getDistCorrelation() {
        throw new UnsupportedOperationException();
    }
}
