package iu.ducret.MicrobeJ;

import java.awt.Color;

/**
 * Told of a colour picked.
 */
public interface ColorListener {

    /**
     * ColorSwatch calls this from its mouse handler and never with null.
     */
    void handleColor(Color color);
}
