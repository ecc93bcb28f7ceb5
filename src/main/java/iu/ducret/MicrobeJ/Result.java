package iu.ducret.MicrobeJ;

import java.io.Serializable;

import javax.swing.Icon;

/**
 * A named tree of result rows.
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    public Result() {
        this("");
    }

    public Result(String name) {
        this(name, null);
    }

    public Result(String name, Icon icon) {
        throw new UnsupportedOperationException();
    }

    public void add(Data data) {
        throw new UnsupportedOperationException();
    }

    public void add(Data data, Result details) {
        throw new UnsupportedOperationException();
    }

    public void put(String name, Result child) {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public String getName(boolean full) {
        throw new UnsupportedOperationException();
    }

    public ResultModel getModel() {
        throw new UnsupportedOperationException();
    }

    public Property getSettings() {
        throw new UnsupportedOperationException();
    }

    public ResultTemplate getResultTemplate() {
        throw new UnsupportedOperationException();
    }

    public void removePanel(ResultSubPanel panel) {
        throw new UnsupportedOperationException();
    }

    public boolean isImageProfilActive() {
        throw new UnsupportedOperationException();
    }

    public boolean isAssociationActive() {
        throw new UnsupportedOperationException();
    }
}
