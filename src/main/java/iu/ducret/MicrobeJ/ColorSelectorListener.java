package iu.ducret.MicrobeJ;

import java.awt.Color;

/**
 * Told of the colour a ColorSelector takes.
 */
public interface ColorSelectorListener {

    /**
     * The colour is passed as it is; each implementation decides how to apply it.
     */
    void selectColor(Color color);
}
