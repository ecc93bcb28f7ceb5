/*
 * Plots two numeric columns of a result against each other with JFreeChart and fits a
 * least-squares line through them. updatePanel refills both boxes from the numeric headings, and
 * updatePanelDisplay reads the two picked columns, fits and redraws. Changing either box calls
 * updatePanelDisplay again. Each redraw replaces the slope, intercept and r² kept in fit, which
 * getFit returns.
 */
package iu.ducret.MicrobeJ;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The regression view: the rows as points of the two numeric headings picked in its boxes (x,
 * then y), with their least-squares line, its slope, intercept and r².
 */
public class ResultFitPanel extends PanelTree {

    private final JComboBoxMenu boxX = new JComboBoxMenu(), boxY = new JComboBoxMenu();
    private final ChartPanel chart = new ChartPanel(null);
    private final JLabel label = new JLabel();
    /**
     * Holds slope, intercept and r²; all zero until the first display.
     */
    private double[] fit = new double[3];

    public ResultFitPanel(Result result, boolean active) {
        setResult(result, active);
        setLayout(new BorderLayout());
        JPanel boxes = new JPanel(new GridLayout(1, 2));
        boxes.add(boxX);
        boxes.add(boxY);
        add(boxes, BorderLayout.NORTH);
        add(chart);
        add(label, BorderLayout.SOUTH);
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updatePanelDisplay();
            }
        };
        boxX.addActionListener(listener);
        boxY.addActionListener(listener);
    }

    /**
     * Lists the numeric headings in both boxes (x takes the first, y the second), then fits.
     */
    @Override
    public void updatePanel() {
        String[] headings = getNumericHeadings();
        setHeadings(boxX, headings, 0);
        setHeadings(boxY, headings, 1);
        updatePanelDisplay();
    }

    /**
     * Fits y = slope * x + intercept over the rows holding both values and draws them.
     */
    @Override
    public void updatePanelDisplay() {
        String x = Property.toString(boxX.getSelectedItem()), y = Property.toString(boxY.getSelectedItem());
        double[][] v = getValues(x, y);
        XYSeries points = new XYSeries("Data"), line = new XYSeries("Fit");
        // The first pass sums x and y to get the means; the second pass sums squares and products
        // about those means.
        double sx = 0, sy = 0, sxx = 0, sxy = 0, syy = 0;
        for (int i = 0; i < v[0].length; i++) {
            // Rows missing either value are skipped, so n counts only complete pairs.
            if (!Double.isNaN(v[0][i]) && !Double.isNaN(v[1][i])) {
                points.add(v[0][i], v[1][i]);
                sx += v[0][i];
                sy += v[1][i];
            }
        }
        int n = points.getItemCount();
        for (int i = 0; i < n; i++) {
            double dx = points.getX(i).doubleValue() - sx / n, dy = points.getY(i).doubleValue() - sy / n;
            sxx += dx * dx;
            sxy += dx * dy;
            syy += dy * dy;
        }
        // Example: (1,2), (2,4), (3,6) have means 2 and 4, so sxx=2, sxy=4 and syy=8, giving slope
        // 2, intercept (12-2*6)/3=0 and r² 16/(2*8)=1. With no points, or all x equal, sxx is 0
        // and the values come out NaN or infinite.
        double slope = sxy / sxx, intercept = (sy - slope * sx) / n;
        fit = new double[]{slope, intercept, sxy * sxy / (sxx * syy)};
        // The line is drawn only when x varies, from the smallest x to the largest.
        if (sxx > 0) {
            line.add(points.getMinX(), slope * points.getMinX() + intercept);
            line.add(points.getMaxX(), slope * points.getMaxX() + intercept);
        }
        XYSeriesCollection dataset = new XYSeriesCollection(points);
        dataset.addSeries(line);
        JFreeChart c = ChartFactory.createScatterPlot(null, x, y, dataset, PlotOrientation.VERTICAL, false, true, false);
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) c.getXYPlot().getRenderer();
        // Series 1, the fit, is shown as a line without markers; series 0 stays as points only.
        renderer.setSeriesLinesVisible(1, true);
        renderer.setSeriesShapesVisible(1, false);
        chart.setChart(c);
        label.setText(String.format("slope %.4g   intercept %.4g   r² %.4g", fit[0], fit[1], fit[2]));
    }

    /**
     * The last fit: slope, intercept and r².
     */
    public double[] getFit() {
        return fit;
    }
}
