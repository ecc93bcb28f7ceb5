/*
 * Splits a particle along given lines. It draws each line into the segmentation mask at scale 2
 * and reads the separated regions back as particles. When the cut produces fewer than two pieces,
 * the original particle is returned instead.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.util.ArrayList;

public class LineSegmentation extends Segmentation {

    public Roi[] lines;
    public static final int SCALE = 2;

    public LineSegmentation(Particle particle, ImageProcessor ip, Parameter parameter, boolean darkBackground) {
        this(particle, null, ip, parameter, darkBackground);
    }

    public LineSegmentation(Particle particle, Roi[] lines, ImageProcessor ip, Parameter parameter, boolean darkBackground) {
        super(particle, ip, parameter, darkBackground, SCALE);
        // The lines are drawn with mask value 0.
        mask.setValue(0);
        this.lines = lines;
        // Because SCALE is 2, the stroke is 1 pixel in the scaled mask. The 1.5 width applies only
        // when scale is 1.
        double lineWidth = (scale > 1) ? 1 : 1.5;
        if (this.lines != null) {
            for (Roi line : this.lines) {
                // Each line is mapped into mask coordinates using the particle bounds, the offsets
                // and the scale before it is drawn.
                Roi r = ListOfRoi.getScaledRoi(line, bounds, offsetX, offsetY, scale);
                r.setStrokeWidth(lineWidth);
                mask.draw(r);
            }
        }
    }

    @Override
    public ArrayList<Particle> getSegmentedParticle() {
        return getSegmentedParticle(false);
    }

    public ArrayList<Particle> getSegmentedParticle(boolean getCleavingLine) {
        ArrayList<Particle> set = new ArrayList();
        ArrayList<Particle> points = getParticles(new ImProcessor(mask), getCleavingLine);
        // A single piece or none means the lines did not split the particle, so the result always
        // holds at least one particle.
        if (points.size() > 1) {
            set.addAll(points);
        } else {
            set.add(particle);
        }
        return set;
    }
}
