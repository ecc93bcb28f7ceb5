package iu.ducret.MicrobeJ;

/**
 * A settings panel: it loads and writes its controls through a Property.
 */
public interface ParameterPanel {

    void setParameters(Property properties);

    Property getTestParameters();

    Property getParameters();

    Property getParameters(Property properties);

    void refreshControls();

    boolean isDarkBackground();

    void setImage(ImPlus imp);

    void setEnabled(boolean enabled);

    void close();
}
