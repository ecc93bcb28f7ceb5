package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * The bacteria view: a schematic cell with each row associated to a cell drawn as a dot at its
 * PARENT.location.cylindrical position.
 */
public class ResultBacteriaPanel extends PanelTree {

    private final Result result;
    private final JLabel label = new JLabel("", JLabel.CENTER);
    private ImagePlus image;

    public ResultBacteriaPanel(Result result, boolean active) {
        this.result = result;
        setResult(result, active);
        setLayout(new BorderLayout());
        add(new JScrollPane(label));
    }

    /**
     * Draws the rows as 1-pixel spots on a 50x100 cell with a margin of 20, its outline burnt in.
     */
    @Override
    public void updatePanel() {
        // Rebuilt on every call. flatten burns the overlay into the pixels, so the outline
        // survives the resize.
        image = ResultImage_HeatMap.getHeatMap(result, "", "", 50, 100, 1, 20, false, false, false, "", false, false).flatten();
        updatePanelDisplay();
    }

    /**
     * Shows the image at twice its size.
     */
    @Override
    public void updatePanelDisplay() {
        // Needs updatePanel to have run first; until then image is null.
        ImageProcessor ip = image.getProcessor();
        // With no interpolation, doubling copies each pixel into a 2x2 block, so the 1-pixel spots
        // stay sharp.
        ip.setInterpolationMethod(ImageProcessor.NONE);
        label.setIcon(new ImageIcon(ip.resize(ip.getWidth() * 2, ip.getHeight() * 2).createImage()));
    }

    /**
     * The image shown, at its own size.
     */
    public ImagePlus getImage() {
        return image;
    }
}
