/*
 * Reads section detection settings from a Property and writes the signal part back. The
 * constructor reads the on/off flags and the width range, which defaults to 0 to Double.MAX_VALUE.
 * It reads the width colour, blue by default, and builds the signal list through
 * getSectionSignalParameter. setSectionSignalParameter stores such a list as parallel arrays under
 * the same SECTION_SIGNAL_* keys, in the same index order the reader uses.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Section detection settings, the twin of SeptumParameter under SECTION_* keys.
 */
public class SectionParameter implements Serializable {

    public final boolean signal;
    public final SeptumSignalParameter[] signalParameters;
    public final boolean width;
    public final Range widthRange;
    public final Color widthColor;
    private static final long serialVersionUID = 1L;

    public SectionParameter(Property properties) {
        signal = properties.getB("SECTION_SIGNAL", false);
        signalParameters = getSectionSignalParameter(properties);
        width = properties.getB("SECTION_WIDTH", false);
        widthRange = properties.getRange("SECTION_WIDTH_MIN", "SECTION_WIDTH_MAX", 0, Double.MAX_VALUE);
        widthColor = properties.getC("SECTION_WIDTH_COLOR", Color.blue);
    }

    public static SeptumSignalParameter[] getSectionSignalParameter(Property properties) {
        // The count defaults to one. A Property without signal keys therefore still yields one
        // signal, built from the default arrays: zeros, and null for colour and range.
        int n = properties.getI("SECTION_SIGNAL_COUNT", 1);
        SeptumSignalParameter[] parameters = new SeptumSignalParameter[n];
        // Arrays.copyOf pads or trims each stored array to exactly n entries, so a short array
        // gives no index error. For example, a count of 3 with a stored type array of length 2
        // gives type[2] = 0.
        int[] type = Arrays.copyOf(properties.getArrayI("SECTION_SIGNAL_TYPE", new int[n]), n);
        int[] thickness = Arrays.copyOf(properties.getArrayI("SECTION_SIGNAL_THICKNESS", new int[n]), n);
        int[] mode = Arrays.copyOf(properties.getArrayI("SECTION_SIGNAL_MODE", new int[n]), n);
        int[] stat = Arrays.copyOf(properties.getArrayI("SECTION_SIGNAL_STAT", new int[n]), n);
        int[] channel = Arrays.copyOf(properties.getArrayI("SECTION_SIGNAL_CHANNEL", new int[n]), n);
        Color[] color = Arrays.copyOf(properties.getArrayC("SECTION_SIGNAL_COLOR", new Color[n]), n);
        String[] range = Arrays.copyOf(properties.getArrayS("SECTION_SIGNAL_RANGE", new String[n]), n);
        for (int i = 0; i < n; i++) {
            // The constructor takes channel second, then thickness, stat and mode, which differs
            // from the order in which the keys are read.
            parameters[i] = new SeptumSignalParameter(type[i], channel[i], thickness[i], stat[i], mode[i], range[i], color[i]);
        }
        return parameters;
    }

    public static void setSectionSignalParameter(Property properties, SeptumSignalParameter[] parameters) {
        int n = parameters.length;
        int[] type = new int[n], thickness = new int[n], mode = new int[n], stat = new int[n], channel = new int[n];
        Color[] color = new Color[n];
        String[] range = new String[n];
        for (int i = 0; i < n; i++) {
            type[i] = parameters[i].type;
            thickness[i] = parameters[i].thickness;
            mode[i] = parameters[i].mode;
            stat[i] = parameters[i].stat;
            channel[i] = parameters[i].channel;
            color[i] = parameters[i].color;
            // The range is stored as its text, and the reader hands that text back to the
            // constructor.
            range[i] = parameters[i].rangeText;
        }
        // The count is written with the arrays so that the reader sizes every array to n.
        properties.set("SECTION_SIGNAL_COUNT", n);
        properties.set("SECTION_SIGNAL_TYPE", type);
        properties.set("SECTION_SIGNAL_THICKNESS", thickness);
        properties.set("SECTION_SIGNAL_MODE", mode);
        properties.set("SECTION_SIGNAL_STAT", stat);
        properties.set("SECTION_SIGNAL_CHANNEL", channel);
        properties.set("SECTION_SIGNAL_COLOR", color);
        properties.set("SECTION_SIGNAL_RANGE", range);
    }
}
