package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A result window made of images: it shows them, and saving writes them as TIFF files.
 */
public abstract class ResultImage extends ResultSubPanel {

    private static final long serialVersionUID = 1L;

    public ResultImage(Result result, Property parameters) {
        super(result, parameters);
    }

    public abstract ListOfImage getImages();

    /**
     * Every slice of the images, with their overlays, side by side.
     */
    @Override
    public JPanel getPanel(int w, int h) {
        JPanel panel = new JPanel();
        for (ImagePlus imp : getImages())
            for (int n = 1; n <= imp.getStackSize(); n++) {
                // Slices are numbered from 1 up to the stack size.
                imp.setSlice(n);
                // flatten draws the image made for the shown slice, so it is made again
                imp.updateImage();
                // One label per slice, so a stack of N slices adds N labels.
                panel.add(new JLabel(new ImageIcon(imp.flatten().getBufferedImage())));
            }
        return panel;
    }

    /**
     * Writes each image at getPath(parentPath, fileName, i, ".tif"); returns the files written.
     */
    @Override
    public ArrayList<File> save(String parentPath, String fileName) {
        ArrayList<File> files = new ArrayList<File>();
        // Read once, so the same list gives both the index in the path and the image.
        ListOfImage images = getImages();
        for (int i = 0; i < images.size(); i++) {
            File file = getPath(parentPath, fileName, i, ".tif");
            // Only files written successfully are returned; a failed write is skipped without an
            // error.
            if (new FileSaver(images.get(i)).saveAsTiff(file.getPath())) files.add(file);
        }
        return files;
    }
}
