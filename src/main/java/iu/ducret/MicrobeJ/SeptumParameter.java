/*
 * Reads septum settings from a Property store into final fields, and converts signal settings
 * between parallel property arrays and SeptumSignalParameter objects. getSeptumSignalParameter and
 * setSeptumSignalParameter use the same SEPTUM_SIGNAL_* keys, so a list written by one is read
 * back by the other with the same count and order. The signal and width flags can only be true
 * when the septum feature itself is active. The segmentation settings are read independently of
 * that flag.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.io.Serializable;
import java.util.Arrays;

public class SeptumParameter implements Serializable {
	
	public final boolean active;
	public final boolean signal;
	public final SeptumSignalParameter[] signalParameters;
	
	public final boolean width;
	public final Range widthRange;
	public final Color widthColor;
	
	public final boolean segmentation;
	public final double segmentationWidth;
        public final boolean segmentationAxis;
        public final boolean segmentationAxisFilament;
        
	public SeptumParameter() {
		this(new Property());
	}
	
	public SeptumParameter(Property properties) {
		// Both ACTIVE and SEPTUM must be set for anything septum-related to be enabled.
		active = properties.getB("ACTIVE", false) && properties.getB("SEPTUM", false);
		signal = active && properties.getB("SEPTUM_SIGNAL", false);
		// Signal parameters are built even when signal is false, so the array is never null.
		signalParameters = getSeptumSignalParameter(properties);
               
		width = active && properties.getB("SEPTUM_WIDTH", false);
		// The default range runs from 0 to Double.MAX_VALUE, i.e. open above.
		widthRange = properties.getRange("SEPTUM_WIDTH_MIN", "SEPTUM_WIDTH_MAX", 0, Double.MAX_VALUE);
		widthColor = properties.getC("SEPTUM_WIDTH_COLOR", Color.blue);
                
		segmentation = properties.getB("SEGMENTATION_SEPTUM", false);
		// SeptumSegmentation multiplies this resolution by the image scale to get the stroke width
		// used to cut the mask.
		segmentationWidth = properties.getD("SEGMENTATION_SEPTUM_RESOLUTION", 0.5);
                segmentationAxis = properties.getB("SEGMENTATION_SEPTUM_AXIS", true);
		segmentationAxisFilament = properties.getB("SEGMENTATION_SEPTUM_AXIS_FILAMENT", true);
	}
	
	public static SeptumSignalParameter[] getSeptumSignalParameter(Property properties) {
		// The count defaults to 1, so at least one parameter is produced even when nothing is
		// stored.
		int signalN = properties.getI("SEPTUM_SIGNAL_COUNT", 1);
		// Each array below is forced to length signalN by Arrays.copyOf. For example, a stored
		// type array of length 1 with a count of 3 gains two trailing zeros, and object arrays are
		// padded with nulls.
		SeptumSignalParameter[] parameters = new SeptumSignalParameter[signalN];
		
		// temp array to ensure backward compatibility
		int[] sig_type = Arrays.copyOf(properties.getArrayI("SEPTUM_SIGNAL_TYPE", new int[signalN]), signalN);
		int[] sig_thickness = Arrays.copyOf(properties.getArrayI("SEPTUM_SIGNAL_THICKNESS", new int[signalN]), signalN);
		int[] sig_mode = Arrays.copyOf(properties.getArrayI("SEPTUM_SIGNAL_MODE", new int[signalN]), signalN);
		int[] sig_stat = Arrays.copyOf(properties.getArrayI("SEPTUM_SIGNAL_STAT", new int[signalN]), signalN);
		int[] sig_channel = Arrays.copyOf(properties.getArrayI("SEPTUM_SIGNAL_CHANNEL", new int[signalN]), signalN);
		Color[] sig_color = Arrays.copyOf(properties.getArrayC("SEPTUM_SIGNAL_COLOR", new Color[signalN]), signalN);
		String[] sig_range = Arrays.copyOf(properties.getArrayS("SEPTUM_SIGNAL_RANGE", new String[signalN]), signalN);
		
		// The arguments go in constructor order (type, channel, thickness, stat, mode), not the
		// order the arrays were read. Null colors and empty ranges are replaced by defaults inside
		// the constructor.
		for (int i=0; i<signalN; i++) parameters[i] = new SeptumSignalParameter
				(sig_type[i], sig_channel[i], sig_thickness[i], sig_stat[i], sig_mode[i], sig_range[i], sig_color[i]);
		return parameters;
	}
	
	/**
	 * Flattens the parameters into one array per field, where index i belongs to parameter i. Only
	 * rangeText is stored, not the parsed Range.
	 */
	public static void setSeptumSignalParameter(Property properties, SeptumSignalParameter[] parameters) {
		int size = parameters.length;
		int[] t = new int[size];
		int[] th = new int[size];
		int[] m = new int[size];
		int[] s = new int[size];
		int[] c = new int[size];
		Color[] col = new Color[size];
		String[] range = new String[size];
		for (int i=0; i<size; i++) {
			t[i] = parameters[i].type;
			th[i] = parameters[i].thickness;
			m[i] = parameters[i].mode;
			s[i] = parameters[i].stat;
			c[i] = parameters[i].channel;
			col[i] = parameters[i].color;
			range[i] = parameters[i].rangeText;
		}
		// The count is written so that a later read sizes every array to match.
		properties.set("SEPTUM_SIGNAL_COUNT", size);
		properties.set("SEPTUM_SIGNAL_TYPE", t);
		properties.set("SEPTUM_SIGNAL_THICKNESS", th);
		properties.set("SEPTUM_SIGNAL_MODE", m);
		properties.set("SEPTUM_SIGNAL_STAT", s);
		properties.set("SEPTUM_SIGNAL_CHANNEL", c);
		properties.set("SEPTUM_SIGNAL_COLOR", col);
		properties.set("SEPTUM_SIGNAL_RANGE", range);
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isSignalActive() {
		return signal;
	}
	
	public boolean isWidthActive() {
		return width;
	}
	
}
