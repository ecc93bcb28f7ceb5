/*
 * Splits a particle along septa. On top of the base segmentation mask, each given particle that is
 * not relevant, such as a segmentation-type septum, is drawn at value 0 as an extended, thickened
 * outline. Particles are then extracted from that mask. When more than one results they are
 * returned; otherwise the base segmentation result is used.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.util.ArrayList;

public class SeptumSegmentation extends Segmentation {
	
	public static final double WIDTH = 1;
        public final boolean useAxis;
	
	public SeptumSegmentation(Particle particle, ImageProcessor image, Parameter param, boolean darkBackground) {
		this(particle, null, image, param, darkBackground);
	}
	
	public SeptumSegmentation(Particle particle, ArrayList<Particle> particles, ImageProcessor image, Parameter param, boolean darkBackground) {
		super(particle, image, param, darkBackground);
		// Value 0 makes the drawn outlines cut through the mask.
		mask.setValue(0.0);
		
		// This reads scale, so it must run after the base constructor.
		double width = getSetpumWidth(particle);
		if (particles != null) for (Particle p : particles) {

			if (!p.isRelevant(null)) {
				Roi roi = p.getPolygon().extend(2).getRoi();
				roi = ListOfRoi.getScaledRoi(roi, bounds, offsetX, offsetY, scale);
				roi.setStrokeWidth(width);
				mask.draw(roi);
			}
		}
                
                ShapeFilter filter = particle.getShapeFilter();
		// Without a shape filter the axis is used.
		useAxis = (filter!=null) ? filter.septa.segmentationAxis : true;
	}
	
	@Override
	public ArrayList<Particle> getSegmentedParticle() {
		ArrayList<Particle> particles = getParticles(new ImProcessor(mask), useAxis);
		// A single piece means the septa did not split the particle.
		if (particles.size()>1) return particles;
		else return super.getSegmentedParticle();
	}
	
	public final double getSetpumWidth(Particle particle) {
		if (particle!=null) {
			ShapeFilter filter = particle.getShapeFilter();
			// For example, a resolution of 0.5 at scale 2 gives a stroke width of 1.0.
			if (filter!=null) return filter.septa.segmentationWidth * scale;
		}
		// Without a filter the width is 1 when scale exceeds 1, and 1.5 otherwise.
		return (scale>1) ? WIDTH : 1.5;
	}
        
	
}
