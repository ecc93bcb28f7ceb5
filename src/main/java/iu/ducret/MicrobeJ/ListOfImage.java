package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.Blitter;
import ij.process.ImageProcessor;

import java.util.ArrayList;

/**
 * A list of images, and the montages of their slices.
 */
public class ListOfImage extends ArrayList<ImagePlus> {

    private static final long serialVersionUID = 1L;

    public void setLut(String name) {
        for (ImagePlus imp : this) ImPlus.setLut(imp, name);
    }

    /**
     * One image per image of the list, its slices laid out per channel: mode 1 top to bottom, 2
     * left to right, 3 concentric (centred on one another, the brightest value kept). Smooth
     * applies a 3x3 mean to the montage.
     */
    public ListOfImage getMontage(int mode, boolean smooth) {
        ListOfImage montages = new ListOfImage();
        for (ImagePlus imp : this) {
            // The stack is read channel-interleaved: slice i of channel k is at index i·c + k + 1,
            // one-based.
            int c = imp.getNChannels(), n = imp.getStackSize() / c, w = imp.getWidth(), h = imp.getHeight();
            ImageStack stack = imp.getStack();
            ImagePlus[] channels = new ImagePlus[c];
            for (int k = 0; k < c; k++) {
                // For example, 3 slices of 10×20 give 10×60 in mode 1, 30×20 in mode 2 and 10×20
                // in mode 3.
                ImageProcessor montage = ImProcessor.getNewProcessor(stack.getProcessor(k + 1),
                        mode == 2 ? w * n : w, mode == 1 ? h * n : h);
                for (int i = 0; i < n; i++) {
                    ImageProcessor slice = stack.getProcessor(i * c + k + 1);
                    // Any mode other than 1, 2 and 3 inserts every slice at the origin, so the
                    // last one covers the rest.
                    if (mode == 3) montage.copyBits(slice, 0, 0, Blitter.MAX);
                    else montage.insert(slice, mode == 2 ? i * w : 0, mode == 1 ? i * h : 0);
                }
                if (smooth) montage.smooth();
                channels[k] = new ImagePlus(imp.getTitle(), montage);
            }
            // A single channel gives the plain image, not a hyperstack.
            montages.add(c > 1 ? ImPlus.getHyperStack(imp.getTitle(), channels, true) : channels[0]);
        }
        return montages;
    }
}
