/*
 * Holds one septum signal setting. A null color becomes blue, and a null or empty range becomes
 * "0-max", which is then parsed into range so that range and rangeText agree.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.io.Serializable;

public class SeptumSignalParameter implements Serializable {
	
	public int type;
	public int channel, thickness, mode, stat;
	public Color color;
	public String rangeText;
	public Range range;
	
	public SeptumSignalParameter(int type, int chan, int thick, int stat, int mode, String range, Color color) {
		this.type = type;
		this.channel = chan;
		this.thickness = thick;
		this.mode = mode;
		this.stat = stat;
		this.color = (color!=null) ? color : Color.BLUE;
		this.rangeText = (range!=null && !range.isEmpty()) ? range : "0-max";
		this.range = new Range(rangeText);
	}
	
}
