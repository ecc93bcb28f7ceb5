/*
 * Represents a septum as a particle built from a ROI, storing its ratio and event type both in
 * fields and as the RATIO and MODE properties. The center is placed on the ROI's second vertex.
 * Only normal septa count as relevant. Distance queries in mode 0 use an orthogonal projection
 * onto the ROI polygon, and other modes use getCoord(mode).
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;

import java.awt.Color;

public class Septum extends Particle {
	
	public double ratio;
        public int sType; // type of septum event (0: normal, 1: segmentation)
	
	public static final int NORMAL = 0;
	public static final int SEGMENTATION = 1;
	
        public Septum(String id, Roi roi, int position, double ratio, int stype, Parameter param) {
                super(id, roi, position, param);
                sType = stype;
                this.ratio = ratio;
                setProperty("RATIO", ratio);
                setProperty("MODE", stype);
                DoublePolygon polygon = new DoublePolygon(roi);
                // A ROI with fewer than two points leaves the center as the parent constructor set
                // it.
                if (polygon.npoints > 1) setCenter(polygon.xpoints[1], polygon.ypoints[1]);
        }
        
        @Override
        public boolean isRelevant(Object properties) {
            // Segmentation-type septa are never relevant, whatever properties are passed.
            return isNormal();
        }
		
	public boolean isNormal() {
            return sType==NORMAL;
	}
	
        @Override
	public void setColor(Display display) {
		
	}

        @Override
	public double getDistWith(double x, double y, int mode) {
            if (mode==0) {
                DoublePolygon polygon = new DoublePolygon(getRoi());
                double[] pos = polygon.getProjectionOrthogonal(x, y);
                // Index 3 of the projection result is returned as the distance; in this mode
                // getCoord is never consulted.
                return pos[3];
            }
            return getCoord(mode).getDist(x, y);
	}
	
	public int getCategory(Property properties) {
		return 1;
	}
	
	@Override
	public Roi getLabelRoi(Object properties, Display display) {
            Color color = (getRoi()!=null) ? getRoi().getStrokeColor() : display.label.color;
            // The ROI stroke color wins over the label color. The RATIO property is labelled only
            // when a label name is configured; otherwise an empty key is passed.
            return getLabelRoi (getProperties(properties), (display.label.name.length()>0 ? "RATIO" : ""), getX(), getY(), display.label.offset, display.label.font, color);
	}

        @Override
	public String getTitle() {
            return "Septum";
	}
}
