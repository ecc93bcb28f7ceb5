package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A detected object: its outline, position, settings, properties, axis and associations.
 */
public class Particle extends Boundary {

    private static final long serialVersionUID = 1L;

    public Particle(String name, Roi roi, int position) {
        this(name, roi, position, null);
    }

    public Particle(String name, Roi roi, int position, Parameter param) {
        throw new UnsupportedOperationException();
    }

    // <editor-fold desc="core">
    public String getName() {
        throw new UnsupportedOperationException();
    }

    public String getTitle() {
        throw new UnsupportedOperationException();
    }

    public Roi getRoi() {
        throw new UnsupportedOperationException();
    }

    public DoublePolygon getPolygon() {
        throw new UnsupportedOperationException();
    }

    public double getX() {
        throw new UnsupportedOperationException();
    }

    public double getY() {
        throw new UnsupportedOperationException();
    }

    public void setCenter(double x, double y) {
        throw new UnsupportedOperationException();
    }

    public FloatPoint getCoord(int mode) {
        throw new UnsupportedOperationException();
    }

    public Rectangle getBounds() {
        throw new UnsupportedOperationException();
    }

    public ImageProcessor getMask() {
        throw new UnsupportedOperationException();
    }

    public int getPosition() {
        throw new UnsupportedOperationException();
    }

    public int getChannel() {
        throw new UnsupportedOperationException();
    }

    public void setChannel(int channel) {
        throw new UnsupportedOperationException();
    }

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException();
    }

    public ShapeFilter getShapeFilter() {
        throw new UnsupportedOperationException();
    }

    public int getMode() {
        throw new UnsupportedOperationException();
    }

    public void setProperty(String key, Object value) {
        throw new UnsupportedOperationException();
    }

    public void setProperty(Object parent, String key, Object value) {
        throw new UnsupportedOperationException();
    }

    public Property getProperties(Object parent) {
        throw new UnsupportedOperationException();
    }

    public int getCategory() {
        throw new UnsupportedOperationException();
    }

    public void setCategory(int category) {
        throw new UnsupportedOperationException();
    }

    public boolean isRelevant() {
        throw new UnsupportedOperationException();
    }

    public boolean isRelevant(Object parent) {
        throw new UnsupportedOperationException();
    }

    public boolean isSegmented() {
        throw new UnsupportedOperationException();
    }

    public void setSegmented(boolean segmented) {
        throw new UnsupportedOperationException();
    }

    public void setColor(Display display) {
        throw new UnsupportedOperationException();
    }

    public Roi getLabelRoi(Object parent, Display display) {
        throw new UnsupportedOperationException();
    }

    public Overlay getOverlay() {
        throw new UnsupportedOperationException();
    }

    public double getDistWith(double x, double y) {
        throw new UnsupportedOperationException();
    }

    public double getDistWith(double x, double y, int mode) {
        throw new UnsupportedOperationException();
    }

    public boolean overlaps(Particle p) {
        throw new UnsupportedOperationException();
    }

    public boolean isInside(Particle p, double tolerance) {
        throw new UnsupportedOperationException();
    }

    public boolean isInside(Particle p, double tolerance, boolean overlap) {
        throw new UnsupportedOperationException();
    }

    public boolean around(Particle p, double distance) {
        throw new UnsupportedOperationException();
    }

    public void updateBoundary(DoublePolygon polygon) {
        throw new UnsupportedOperationException();
    }

    public int getAxisCount() {
        throw new UnsupportedOperationException();
    }

    public int getPoleCount() {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Particle> getArrayList() {
        throw new UnsupportedOperationException();
    }
    // </editor-fold>

    // <editor-fold desc="association">
    public boolean isInside() {
        throw new UnsupportedOperationException();
    }

    public void setInside(boolean inside) {
        throw new UnsupportedOperationException();
    }

    public void setAssociated(int index) {
        throw new UnsupportedOperationException();
    }

    public void setInsideSubParticles(int index, String name, ArrayList<Particle> list, Parameter param) {
        throw new UnsupportedOperationException();
    }

    public void setOutsideSubParticles(int index, String name, ArrayList<Particle> list, Parameter param) {
        throw new UnsupportedOperationException();
    }

    public double[] getAssociation(int mode, boolean outside, Particle parent, double distMax, Parameter param) {
        throw new UnsupportedOperationException();
    }

    public Association getAssociation(Particle parent) {
        throw new UnsupportedOperationException();
    }

    public Association getAssociation(Particle parent, String name, boolean inside, double x, double y, double axis, double position, boolean center, boolean bezier) {
        throw new UnsupportedOperationException();
    }

    public boolean adjustAssociation(Particle parent, boolean inside) {
        throw new UnsupportedOperationException();
    }

    public boolean adjustAssociation(Particle parent, boolean inside, Parameter param) {
        throw new UnsupportedOperationException();
    }

    public boolean fitCriteria(String criteria, Association association) {
        throw new UnsupportedOperationException();
    }

    public void addAssociation(Association association) {
        throw new UnsupportedOperationException();
    }

    public void removeAssociationWith(Particle parent) {
        throw new UnsupportedOperationException();
    }

    public void removeSharedAssociation(int index, boolean inside, Parameter param) {
        throw new UnsupportedOperationException();
    }

    public void removeOverlappingAssociation(int index, ArrayList<Particle> parents) {
        throw new UnsupportedOperationException();
    }

    public void filterAssociation(int index, Parameter param) {
        throw new UnsupportedOperationException();
    }

    public void settleAssociation() {
        throw new UnsupportedOperationException();
    }

    public void updateAssociation(Particle parent) {
        throw new UnsupportedOperationException();
    }

    public void setSortingValue(String property) {
        throw new UnsupportedOperationException();
    }

    public void setSortingValue(double value) {
        throw new UnsupportedOperationException();
    }

    public Property getAssociationProperties(ArrayList<Particle> list) {
        throw new UnsupportedOperationException();
    }

    public DoublePolygon getLinkPolygon(double x, double y) {
        throw new UnsupportedOperationException();
    }

    public Overlay setToOverlay(Overlay overlay, Particle parent, boolean isolated) {
        throw new UnsupportedOperationException();
    }

    public Result setToResult(Result result, Particle parent) {
        throw new UnsupportedOperationException();
    }
    // </editor-fold>
}
