/*
 * Turns per-particle location data into heat-map images drawn on a normalised rod-shaped cell
 * outline. The static getHeatMap reads three values per particle from the result model, split by
 * series, and builds one heat map per series. Each series map comes from the seven-argument
 * getHeatMap, which adds a blurred spot from getHeatMapSpot at each particle's mapped position on
 * a blank template from getEmptyHeatMap. The per-series maps are either stacked as slices or
 * placed side by side in one montage, and the outline overlay is reused or copied for each panel.
 * Instance fields mirror the parameters Property; set refreshes them, and setEditModel writes
 * edits back and calls set again.
 */
package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.NewImage;
import ij.gui.Overlay;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.TextRoi;
import ij.plugin.filter.GaussianBlur;
import ij.process.Blitter;
import ij.process.FloatPolygon;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;
import ij.process.ShortProcessor;
import ij.process.StackStatistics;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * One saved heat-map result whose settings live in the inherited parameters Property; the private
 * fields are only copies refreshed by set.
 */
public class ResultImage_HeatMap extends ResultImage implements Serializable {
    public transient ImPlus heatmap;
    private String filter, series;
    private int cellWidth, cellHeight, spotSize, surroundingDistance;
    private boolean montage, absX, absY;
    private String lut;
    private boolean displayCount, displayLabel;
    private static final long serialVersionUID = 1L;
    public static final int LABEL_SIZE = 6;

    public ResultImage_HeatMap(Property parameters) {
        // No result is attached yet, so a result must be supplied before getImages can build an
        // image.
        this(null, parameters);
    }

    public ResultImage_HeatMap(Result r, Property parameters) {
        // set runs after super so the fields reflect the parameters the base class now holds.
        super(r, parameters);
        set(this.parameters);
    }

    /**
     * Reads every setting, falling back to defaults (cell 50 by 100, spot 5, margin 20, labels on)
     * when a key is missing; setName comes last because the title depends on the series and filter
     * just read.
     */
    public final void set(Property p) {
        this.filter = p.getS("FILTER", "");
        this.series = p.getS("SERIE", "");
        this.cellWidth = p.getI("CELL_WIDTH", 50);
        this.cellHeight = p.getI("CELL_HEIGHT", 100);
        this.spotSize = p.getI("SPOT_SIZE", 5);
        this.surroundingDistance = p.getI("DIST_FROM_CELL", 20);
        this.montage = p.getB("MONTAGE", false);
        this.absX = p.getB("ABSOLUTE_X", false);
        this.absY = p.getB("ABSOLUTE_Y", false);
        this.lut = p.getS("LUT", "");
        this.displayCount = p.getB("COUNT", false);
        this.displayLabel = p.getB("LABEL", true);
        this.setName(getTitle());
    }

    public final String getTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append("Heatmap");
        // replace strips every "*none*" occurrence. Example: series "A", filter "len>2" gives
        // "Heatmap[A;len>2]"; series "*none*", filter "f" gives "Heatmap[none;f]"; both empty
        // gives plain "Heatmap".
        String serieLabel = series.replace("*none*", "");
        if (!serieLabel.isEmpty() || !filter.isEmpty()) {
            sb.append("[");
            sb.append(serieLabel.isEmpty() ? "none" : serieLabel);
            if (!filter.isEmpty()) {
                sb.append(";");
                sb.append(filter);
            }
            sb.append("]");
        }
        return sb.toString();
    }

    @Override
    public ResultImage_HeatMap duplicate() {
        // Going through the full constructor makes set re-read the parameters, so the copy's
        // fields and name match its Property.
        return new ResultImage_HeatMap(getResult(), getParameters());
    }

    @Override
    public ListOfImage getImages() {
        // The list always holds exactly one image, built from the current field values.
        ListOfImage list = new ListOfImage();
        list.add(getHeatMap(result, series, filter, cellWidth, cellHeight, spotSize, surroundingDistance, montage,
                absX, absY, lut, displayCount, displayLabel));
        return list;
    }

    /**
     * Builds the final image for a result: one heat map per series found by the model for the
     * given series and filter, then one display range over all of them and the chosen LUT.
     */
    public static ImagePlus getHeatMap(Result r, //
            String serie, //
            String filter, //
            int cellWidth, //
            int cellHeight, //
            int spotSize, //
            int surroundingDistance, //
            boolean montage, //
            boolean absoluteX, //
            boolean absoluteY, //
            String lut, //
            boolean displayN, //
            boolean displayLabel) {
        ImagePlus imp;
        Overlay ol;
        String prefix = "PARENT.location.cylindrical";
        // The keys are requested in this order because the per-series getHeatMap reads row 0 as an
        // angle, row 1 as a position along the long axis and row 2 as a radial distance.
        String[] keys = {prefix + ".theta", prefix + ".p", prefix + ".r"};
        ResultData data = r.getModel().getResultData(keys, serie, "", filter);
        // Without settings an empty Property is used, so Display falls back to its defaults for
        // the outline colours.
        Property particleP = r.getSettings() != null ? r.getSettings().getP("particle_0.morphology_0") : new Property();
        // The template supplies the image size and the outline overlay; its pixels are never used.
        ImagePlus empty = getEmptyHeatMap(cellWidth, cellHeight, surroundingDistance, new Display(particleP));
        // One-based counter: in stack mode it is the slice position for count labels, in montage
        // mode it gives the panel offset (drawingIndex - 1) * w.
        int drawingIndex = 1;
        String label = displayLabel ? (serie + ": ") : "";
        if (!montage) {
            // Stack mode reuses the template overlay; its outline ROIs have position 0, so they
            // show on every slice, while each count label is tied to its own slice.
            ol = empty.getOverlay();
            ImageStack stack = new ImageStack(empty.getWidth(), empty.getHeight());
            int seriesCount = data.seriesCount();
            for (Object s : data.series()) {
                // A single series leaves the slice label empty.
                String sl = seriesCount > 1 ? label + s : "";
                double[][] values = data.getD(s);
                ImageProcessor ip = getHeatMap(values, cellWidth, cellHeight, spotSize, surroundingDistance, absoluteX, absoluteY).getProcessor();
                stack.addSlice(sl, ip);
                if (displayN) {
                    // n counts every column of row 0, including particles the drawing step skips
                    // because their angle is NaN.
                    int n = values.length > 0 ? values[0].length : 0;
                    // y = height - 8 puts the count text in the bottom strip of the image.
                    Roi roi = new TextRoi(0, ip.getHeight() - 8, "(n=" + Integer.toString(n) + ")", new Font(Font.SANS_SERIF, Font.PLAIN, LABEL_SIZE));
                    roi.setStrokeColor(Color.white);
                    roi.setPosition(drawingIndex++);
                    ol.addElement(roi);
                }
            }
            imp = new ImagePlus(serie, stack);
        } else {
            int w = empty.getWidth();
            ol = new Overlay();
            Overlay o = empty.getOverlay();
            // The montage is w times the series count wide. Adding each map onto the zero-filled
            // canvas places it unchanged in its own column.
            ImageProcessor montageIp = new ShortProcessor(w * data.series().length, empty.getHeight());
            for (Object s : data.series()) {
                double[][] values = data.getD(s);
                ImageProcessor heatMapIp = getHeatMap(values, cellWidth, cellHeight, spotSize, surroundingDistance, absoluteX, absoluteY).getProcessor();
                int x = (drawingIndex - 1) * w;
                montageIp.copyBits(heatMapIp, x, 0, Blitter.ADD);
                // Series names are drawn only when a series was requested, at the top-left of each
                // panel.
                if (serie.length() > 0) {
                    Roi roi = new TextRoi(x, 0, label + s, new Font(Font.SANS_SERIF, Font.PLAIN, LABEL_SIZE));
                    roi.setStrokeColor(Color.white);
                    roi.setPosition(0);
                    ol.addElement(roi);
                }
                if (displayN) {
                    int n = values.length > 0 ? values[0].length : 0;
                    Roi roi = new TextRoi(x, heatMapIp.getHeight() - 8, "(n=" + Integer.toString(n) + ")", new Font(Font.SANS_SERIF, Font.PLAIN, LABEL_SIZE));
                    roi.setStrokeColor(Color.white);
                    roi.setPosition(0);
                    ol.addElement(roi);
                }
                // The outline is duplicated and shifted by one panel width per series, so every
                // panel gets its own outline.
                Overlay ovTemp = o.duplicate();
                ovTemp.translate((drawingIndex - 1) * w, 0);
                for (Roi clone : ovTemp.toArray()) {
                    ol.add(clone);
                }
                drawingIndex++;
            }
            imp = new ImagePlus(serie, montageIp);
        }
        imp.setOverlay(ol);
        imp.updateAndDraw();
        // StackStatistics covers every slice, so all slices share one display range and their
        // intensities stay comparable.
        ImageStatistics s = new StackStatistics(imp);
        imp.setDisplayRange(s.min, s.max);
        // The LUT is applied last, after the display range is set.
        ImPlus.setLut(imp, lut);
        return imp;
    }

    /**
     * Builds one series' heat map. Each particle whose angle is not NaN adds one spot centred on
     * its mapped position; with no data rows the blank template is returned as is.
     */
    public static ImagePlus getHeatMap(double[][] cylData, int cellWidth, int cellHeight, int spotSize, int surroundingDistance, boolean absoluteX, boolean absoluteY) {
        ImagePlus heatMap = getEmptyHeatMap(cellWidth, cellHeight, surroundingDistance, new Display(new Property()));
        if (cylData.length > 0) {
            ImageProcessor spotIp = getHeatMapSpot(spotSize);
            ImageProcessor hm = heatMap.getProcessor();
            for (int iPtcl = 0; iPtcl < cylData[0].length; iPtcl++) {
                if (!Double.isNaN(cylData[0][iPtcl])) {
                    // absoluteX folds both the angle and the radial value onto one side of the
                    // long axis; absoluteY folds the axial position onto one half of the cell.
                    double rawX = absoluteX ? Math.abs(cylData[0][iPtcl]) : cylData[0][iPtcl];
                    double rawY = absoluteY ? Math.abs(cylData[1][iPtcl]) : cylData[1][iPtcl];
                    double rawPerp = absoluteX ? Math.abs(cylData[2][iPtcl]) : cylData[2][iPtcl];
                    // sign is taken after any folding, so with absoluteX it is always +1.
                    double sign = rawX < 0 ? -1 : 1;
                    double x;
                    double y;
                    if (cellHeight == cellWidth) {
                        // Circular cell (width equals height): the point sits at radius
                        // |r|*cellWidth/2 from the image centre, at angle PI-|theta| from the
                        // long axis. The sign of theta picks the side. Example: width 50, distance
                        // 20, theta PI/2, r 1 gives x = 45 + 25 = 70 and y = 45 + 0 = 45.
                        x = (cellWidth + 2 * surroundingDistance) / 2 + sign * (Math.abs(rawPerp) * (cellWidth / 2)) * Math.sin(Math.PI - Math.abs(rawX));
                        y = (cellHeight + 2 * surroundingDistance) / 2 + (Math.abs(rawPerp) * (cellWidth / 2)) * Math.cos(Math.PI - Math.abs(rawX));
                    } else {
                        // Rod case: start at the image centre and slide along the straight part by
                        // rawY times half its length. Example: width 50, height 100, margin 20
                        // gives a 90 by 140 image, centre (45, 70); rawY 1 gives y = 70 + 25 = 95,
                        // the end of the straight part.
                        x = (cellWidth + 2 * surroundingDistance) / 2;
                        y = (cellHeight + 2 * surroundingDistance) / 2 + rawY * (cellHeight - cellWidth) / 2; // initial Y
                        // An angle below PI/2 puts the point on a pole cap: the radial offset is
                        // split by the angle, addX = r * 25 * sin|theta| and addY = |r| * 25 *
                        // cos|theta| for width 50. Example theta 0, r 1, rawY 1 gives y = 95 + 25
                        // = 120, the pole tip.
                        if (Math.abs(rawX) < Math.PI / 2) {
                            double addX = (rawPerp * (cellWidth / 2)) * Math.cos(Math.PI / 2 - Math.abs(rawX));
                            double addY = (Math.abs(rawPerp) * (cellWidth / 2)) * Math.sin(Math.PI / 2 - Math.abs(rawX));
                            x += addX;
                            y += rawY < 0 ? -addY : addY;
                        } else {
                            // Otherwise the point lies beside the straight part and only moves
                            // sideways; the sign of rawPerp picks the side.
                            x += rawPerp * (cellWidth / 2);
                        }
                    }
                    // Half the spot size is subtracted so the spot is centred on (x, y); ADD makes
                    // overlapping spots sum, so dense areas get brighter.
                    hm.copyBits(spotIp, (int) Math.round(x - spotIp.getWidth() / 2), (int) Math.round(y - spotIp.getHeight() / 2), Blitter.ADD);
                }
            }
            // Points are placed with y growing downward, so the flip puts positive axial positions
            // above the centre.
            hm.flipVertical();
            heatMap.setProcessor(hm);
            ImageStatistics s = heatMap.getStatistics();
            // Each single map gets its own range here; the caller resets it over the whole stack.
            heatMap.setDisplayRange(s.min, s.max);
        }
        return heatMap;
    }

    /** Creates an empty heat map image with the cell outline drawn as overlay */
    public static ImagePlus getEmptyHeatMap(int cellWidth, int cellHeight, int surroundingDistance, Display d) {
        int nPoints = 10;
        // Ten steps of PI / 20 cover a quarter turn, so each arc has 11 points.
        double step = Math.PI / (2 * nPoints);
        int width = cellWidth + 2 * surroundingDistance;
        int height = cellHeight + 2 * surroundingDistance;
        // r comes from integer division, so an odd width loses half a pixel; the 0.5 offset puts
        // lines on pixel centres.
        float r = (float) (cellWidth / 2), offset = 0.5f;
        Overlay ol = new Overlay();
        ImagePlus heatMap = NewImage.createImage("HeatMap", width, height, 1, 16, NewImage.FILL_BLACK);
        // Longitudinal line
        float xLong = width / 2 + offset;
        // Example: width 50, height 100, margin 20 gives height 140, so the axis runs from 20.5 to
        // 120.5, the full cell length.
        float yLong1 = height / 2 - ((cellHeight - cellWidth) / 2 + cellWidth / 2) + offset;
        float yLong2 = height / 2 + ((cellHeight - cellWidth) / 2 + cellWidth / 2) + offset;
        if (d.longAxis.active) {
            FloatPolygon poly = new FloatPolygon();
            poly.addPoint(xLong, yLong1);
            poly.addPoint(xLong, yLong2);
            PolygonRoi roi = new PolygonRoi(poly.duplicate(), Roi.POLYLINE);
            roi.setStrokeColor(d.longAxis.color);
            roi.setPosition(0);
            ol.add(roi);
        }
        // Transversal line
        float xTrans1 = width / 2 - r + offset;
        float xTrans2 = width / 2 + r + offset;
        if (d.transAxis.isActive()) {
            FloatPolygon poly = new FloatPolygon();
            poly.addPoint(xTrans1, height / 2 + offset);
            poly.addPoint(xTrans2, height / 2 + offset);
            PolygonRoi roi = new PolygonRoi(poly.duplicate(), Roi.POLYLINE);
            roi.setStrokeColor(d.transAxis.color);
            roi.setPosition(0);
            ol.add(roi);
        }
        // Side 1: right
        float ySide1 = height / 2 - (cellHeight - cellWidth) / 2 + offset;
        float ySide2 = height / 2 + (cellHeight - cellWidth) / 2 + offset;
        // A side is drawn when either the boundary or that side is active, and the side colour
        // takes priority over the boundary colour.
        if (d.boundary.isActive() || d.side1.isActive()) {
            FloatPolygon poly = new FloatPolygon();
            poly.addPoint(xTrans2, ySide1);
            poly.addPoint(xTrans2, ySide2);
            PolygonRoi roi = new PolygonRoi(poly.duplicate(), Roi.POLYLINE);
            if (d.side1.isActive()) {
                roi.setStrokeColor(d.side1.color);
            } else {
                roi.setStrokeColor(d.boundary.color);
            }
            roi.removeSplineFit();
            ol.add(roi);
        }
        // Side 2: left
        if (d.boundary.isActive() || d.side2.isActive()) {
            FloatPolygon poly = new FloatPolygon();
            poly.addPoint(xTrans1, ySide1);
            poly.addPoint(xTrans1, ySide2);
            PolygonRoi roi = new PolygonRoi(poly.duplicate(), Roi.POLYLINE);
            if (d.side2.isActive()) {
                roi.setStrokeColor(d.side2.color);
            } else {
                roi.setStrokeColor(d.boundary.color);
            }
            roi.removeSplineFit();
            ol.add(roi);
        }
        // Semicircle 1
        if (d.boundary.isActive() || d.side1.isActive() || d.pole1.isActive()) {
            FloatPolygon poly = new FloatPolygon();
            double angle = 0;
            for (int i = 0; i <= nPoints; i++) {
                poly.addPoint((float) (xLong + r * Math.cos(angle)), (float) (ySide1 - r * Math.sin(angle)));
                angle += step;
            }
            PolygonRoi roi = new PolygonRoi(poly.duplicate(), Roi.POLYLINE);
            if (d.pole1.isActive()) {
                roi.setStrokeColor(d.pole1.color);
            } else if (d.side1.isActive()) {
                roi.setStrokeColor(d.side1.color);
            } else {
                roi.setStrokeColor(d.boundary.color);
            }
            ol.add(roi);
        }
        // Quarter arc from PI/2 to PI, from the top pole tip down to the left side, so it takes
        // side2's colour instead of side1's.
        if (d.boundary.isActive() || d.side2.isActive() || d.pole1.isActive()) {
            FloatPolygon poly = new FloatPolygon();
            double angle = Math.PI / 2;
            for (int i = 0; i <= nPoints; i++) {
                poly.addPoint((float) (xLong + r * Math.cos(angle)), (float) (ySide1 - r * Math.sin(angle)));
                angle += step;
            }
            PolygonRoi roi = new PolygonRoi(poly.duplicate(), Roi.POLYLINE);
            if (d.pole1.isActive()) {
                roi.setStrokeColor(d.pole1.color);
            } else if (d.side2.isActive()) {
                roi.setStrokeColor(d.side2.color);
            } else {
                roi.setStrokeColor(d.boundary.color);
            }
            ol.add(roi);
        }
        // Semicircle 2
        if (d.boundary.isActive() || d.side1.isActive() || d.pole2.isActive()) {
            // Adding r * sin(angle) to ySide2 bends the arc downward, forming the bottom cap.
            FloatPolygon poly = new FloatPolygon();
            double angle = 0;
            for (int i = 0; i <= nPoints; i++) {
                poly.addPoint((float) (xLong + r * Math.cos(angle)), (float) (ySide2 + r * Math.sin(angle)));
                angle += step;
            }
            PolygonRoi roi = new PolygonRoi(poly.duplicate(), Roi.POLYLINE);
            if (d.pole2.isActive()) {
                roi.setStrokeColor(d.pole2.color);
            } else if (d.side1.isActive()) {
                roi.setStrokeColor(d.side1.color);
            } else {
                roi.setStrokeColor(d.boundary.color);
            }
            ol.add(roi);
        }
        if (d.boundary.isActive() || d.side2.isActive() || d.pole2.isActive()) {
            FloatPolygon poly = new FloatPolygon();
            double angle = Math.PI / 2;
            for (int i = 0; i <= nPoints; i++) {
                poly.addPoint((float) (xLong + r * Math.cos(angle)), (float) (ySide2 + r * Math.sin(angle)));
                angle += step;
            }
            PolygonRoi roi = new PolygonRoi(poly.duplicate(), Roi.POLYLINE);
            if (d.pole2.isActive()) {
                roi.setStrokeColor(d.pole2.color);
            } else if (d.side2.isActive()) {
                roi.setStrokeColor(d.side2.color);
            } else {
                roi.setStrokeColor(d.boundary.color);
            }
            ol.add(roi);
        }
        heatMap.setOverlay(ol);
        return heatMap;
    }

    /**
     * Makes the spot: a disk of radius size and value 100 in a square of side 8 * size + 1,
     * blurred with sigma size. Example size 5: 41 by 41, centre 20, disk from 15 to 25, leaving 15
     * pixels (three sigma) of margin for the blur tail.
     */
    public static ImageProcessor getHeatMapSpot(int size) {
        GaussianBlur gb = new GaussianBlur();
        ImageProcessor ip = new ShortProcessor(size * 8 + 1, size * 8 + 1);
        ip.setColor(100);
        ip.fillOval((ip.getWidth() - 1) / 2 - size, (ip.getWidth() - 1) / 2 - size, size * 2 + 1, size * 2 + 1);
        gb.blurGaussian(ip, size, size, 0.01);
        return ip;
    }

    @Override
    public String getType() {
        // Type key returned for this kind of result.
        return "result_heatmap";
    }

    @Override
    public String[][] getEditModel() {
        // The row order here must match the indices setEditModel reads; COUNT and LABEL are not in
        // the model, so edits leave them unchanged.
        String[][] model = new String[10][2];
        model[0][0] = "Serie";
        model[1][0] = "Lut";
        model[2][0] = "Filter";
        model[3][0] = "Width";
        model[4][0] = "Height";
        model[5][0] = "Size";
        model[6][0] = "Distance";
        model[7][0] = "Montage";
        model[8][0] = "AbsX";
        model[9][0] = "AbsY";
        model[0][1] = series;
        model[1][1] = lut;
        model[2][1] = filter;
        model[3][1] = toString(cellWidth);
        model[4][1] = toString(cellHeight);
        model[5][1] = toString(spotSize);
        model[6][1] = toString(surroundingDistance);
        model[7][1] = toString(montage);
        model[8][1] = toString(absX);
        model[9][1] = toString(absY);
        return model;
    }

    @Override
    public void setEditModel(String[] values) {
        this.parameters.set("SERIE", values[0]);
        this.parameters.set("LUT", values[1]);
        this.parameters.set("FILTER", values[2]);
        this.parameters.set("CELL_WIDTH", values[3]);
        this.parameters.set("CELL_HEIGHT", values[4]);
        this.parameters.set("SPOT_SIZE", values[5]);
        this.parameters.set("DIST_FROM_CELL", values[6]);
        this.parameters.set("MONTAGE", Boolean.valueOf(toBoolean(values[7])));
        this.parameters.set("ABSOLUTE_X", Boolean.valueOf(toBoolean(values[8])));
        this.parameters.set("ABSOLUTE_Y", Boolean.valueOf(toBoolean(values[9])));
        set(this.parameters);
    }
}
