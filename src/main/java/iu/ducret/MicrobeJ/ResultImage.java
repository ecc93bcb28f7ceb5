package iu.ducret.MicrobeJ;

import ij.io.FileSaver;

import java.io.File;
import java.util.ArrayList;

/**
 * A result window made of images; saving writes them as TIFF files.
 */
public abstract class ResultImage extends ResultSubPanel {

    private static final long serialVersionUID = 1L;

    public ResultImage(Result result, Property parameters) {
        super(result, parameters);
    }

    public abstract ListOfImage getImages();

    /**
     * Writes each image at getPath(parentPath, fileName, i, ".tif"); returns the files written.
     */
    @Override
    public ArrayList<File> save(String parentPath, String fileName) {
        ArrayList<File> files = new ArrayList<File>();
        ListOfImage images = getImages();
        for (int i = 0; i < images.size(); i++) {
            File file = getPath(parentPath, fileName, i, ".tif");
            if (new FileSaver(images.get(i)).saveAsTiff(file.getPath())) files.add(file);
        }
        return files;
    }
}
