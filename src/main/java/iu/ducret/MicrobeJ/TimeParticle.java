package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.gui.Overlay;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.Icon;

/**
 * One cell followed over frames.
 */
public class TimeParticle implements Serializable {

    public String name;
    public int start, end, lifeSpan, childIndex;
    public TimeParticle lineageParent;
    public ArrayList<TimeParticle> lineageChilds = new ArrayList<TimeParticle>();
    private static final long serialVersionUID = 1L;

    public Particle[] toArray() {
        throw new UnsupportedOperationException();
    }

    public Particle getLast() {
        throw new UnsupportedOperationException();
    }

    public ArrayList<TimeParticle> getLineage() {
        throw new UnsupportedOperationException();
    }

    public void setDivisionIndex(int index) {
        throw new UnsupportedOperationException();
    }

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException();
    }

    public Parameter getParameters() {
        throw new UnsupportedOperationException();
    }

    public String getTitle() {
        throw new UnsupportedOperationException();
    }

    public Icon getIcon() {
        throw new UnsupportedOperationException();
    }

    public void setProperty(String key, Object value) {
        throw new UnsupportedOperationException();
    }

    public void setToOverlay(Overlay overlay) {
        throw new UnsupportedOperationException();
    }

    public void setLineageToOverlay(Overlay overlay) {
        throw new UnsupportedOperationException();
    }

    public void setToResult(Result result, boolean details) {
        throw new UnsupportedOperationException();
    }

    public boolean contains(double x, double y, int frame) {
        throw new UnsupportedOperationException();
    }

    public boolean contains(double x, double y, int z, int c, int t) {
        throw new UnsupportedOperationException();
    }

    public boolean contains(ImagePlus imp) {
        throw new UnsupportedOperationException();
    }

    public boolean isOverlapped(DoublePolygon area, int frame) {
        throw new UnsupportedOperationException();
    }

    public boolean isOverlapped(DoublePolygon area, int z, int c, int t) {
        throw new UnsupportedOperationException();
    }
}
