package iu.ducret.MicrobeJ;

import ij.ImagePlus;

import java.util.ArrayList;

/**
 * A list of images.
 */
public class ListOfImage extends ArrayList<ImagePlus> {

    private static final long serialVersionUID = 1L;

    public void setLut(String name) {
        throw new UnsupportedOperationException();
    }

    public ListOfImage getMontage(int mode, boolean smooth) {
        throw new UnsupportedOperationException();
    }
}
