package iu.ducret.MicrobeJ;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;

/**
 * The chart view: a histogram of the numeric heading picked in its box.
 */
public class ResultGraphPanel extends PanelTree {

    private final JComboBoxMenu box = new JComboBoxMenu();
    private final ChartPanel chart = new ChartPanel(null);

    public ResultGraphPanel(Result result, boolean active) {
        setResult(result, active);
        setLayout(new BorderLayout());
        add(box, BorderLayout.NORTH);
        add(chart);
        box.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updatePanelDisplay();
            }
        });
    }

    /**
     * Lists the numeric headings in the box, then draws the picked one.
     */
    @Override
    public void updatePanel() {
        setHeadings(box, getNumericHeadings(), 0);
        updatePanelDisplay();
    }

    /**
     * Draws the histogram of every value of the picked heading in ceil(sqrt(n)) bins.
     */
    @Override
    public void updatePanelDisplay() {
        String heading = Property.toString(box.getSelectedItem());
        // n below counts only the values that Geometry.finite returns.
        double[] values = Geometry.finite(getValues(heading)[0]);
        HistogramDataset dataset = new HistogramDataset();
        // ceil(sqrt(n)) bins: 10 values give 4 bins, 100 values give 10. With no values no series
        // is added, and the chart is drawn empty.
        if (values.length > 0) dataset.addSeries(heading, values, (int) Math.ceil(Math.sqrt(values.length)));
        chart.setChart(ChartFactory.createHistogram(null, heading, "Count", dataset, PlotOrientation.VERTICAL, false, true, false));
    }
}
