package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * The base of the segmentations: the particle's region of the image, cropped and scaled.
 */
public class Segmentation {

    public Particle particle;
    public ImageProcessor processor, mask, pMask;
    public Roi boundary;
    public Rectangle bounds;
    public int offsetX, offsetY, scale;
    public boolean darkBackground;
    public ArrayList<Particle> pParticle;

    public Segmentation(Particle particle, ImageProcessor ip, Parameter param, boolean darkBackground) {
        this(particle, ip, param, darkBackground, 1);
    }

    public Segmentation(Particle particle, ImageProcessor ip, Parameter param, boolean darkBackground, int scale) {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Particle> getParticles(ImProcessor ip, boolean keepAxis) {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Particle> getSegmentedParticle() {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Particle> getSegmentedParticle(int minParticleCount) {
        throw new UnsupportedOperationException();
    }
}
