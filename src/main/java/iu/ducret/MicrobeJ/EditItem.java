package iu.ducret.MicrobeJ;

/**
 * An item whose settings are edited as rows of name and value.
 */
public interface EditItem {

    /**
     * Each inner array is one row, name first.
     */
    String[][] getEditModel();

    void setEditModel(String[] model);
}
