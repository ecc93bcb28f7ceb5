package iu.ducret.MicrobeJ;

/**
 * A result window made of images.
 */
public class ResultImage extends ResultSubPanel {

    private static final long serialVersionUID = 1L;

    public ResultImage(Result result, Property parameters) {
        super(result, parameters);
    }

    public ListOfImage getImages() {
        throw new UnsupportedOperationException();
    }
}
