/*
 * Holds named settings and measured values in an insertion-ordered map, where a dotted key walks
 * down through nested Property instances. The typed getters read an entry through get, unwrap a
 * Value to its main value, and convert numbers, booleans and text. When nothing converts, they
 * return the caller's default. The same text forms carry the rest of the class: toString writes
 * values out, toArray and toColor read them back, Range text gives min/max pairs, and criteria
 * strings filter on stored values.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Settings and values map. A dotted key ("particle_0.morphology_0") walks nested Properties; the
 * typed getters convert what was stored and fall back to the default they are given.
 */
public class Property implements Serializable {

    /**
     * Insertion order is kept, so keySet and getImages list entries in the order they were first
     * set.
     */
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
    private String name = "";
    private static final long serialVersionUID = 1L;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    /**
     * Stores value under key; the parts of a dotted key before the last one name nested
     * Properties, made where they are missing.
     */
    public void set(String key, Object value) {
        // Only the first dot splits the key, so "a.b.c" recurses into "a" with "b.c"; a
        // non-Property value already stored under the head is replaced by a new Property.
        int dot = key.indexOf('.');
        if (dot < 0) {
            map.put(key, value);
        } else {
            String head = key.substring(0, dot);
            Object child = map.get(head);
            if (!(child instanceof Property)) {
                child = new Property();
                map.put(head, child);
            }
            ((Property) child).set(key.substring(dot + 1), value);
        }
    }

    public Object get(String key) {
        // An exact key at this level wins before any dotted walk; a key that starts with a dot is
        // never split here and gives null unless stored under that exact text.
        if (map.containsKey(key)) return map.get(key);
        int dot = key.indexOf('.');
        if (dot > 0) {
            Object child = map.get(key.substring(0, dot));
            if (child instanceof Property) return ((Property) child).get(key.substring(dot + 1));
        }
        return null;
    }

    /**
     * Removes only at this level; a dotted key is not walked down.
     */
    public Object remove(String key) {
        return map.remove(key);
    }

    /**
     * The main value of a stored entry: a Value gives its own value.
     */
    private Object getMain(String key) {
        Object o = get(key);
        return (o instanceof Value) ? ((Value) o).getValue() : o;
    }

    public boolean getB(String key) {
        return getB(key, false);
    }

    public boolean getB(String key, boolean def) {
        Object o = getMain(key);
        if (o instanceof Boolean) return (Boolean) o;
        // Any nonzero number reads as true, and so does NaN, since NaN != 0.
        if (o instanceof Number) return ((Number) o).doubleValue() != 0;
        if (o instanceof String) {
            String s = ((String) o).trim();
            // Only "1" and "true", or "0" and "false" (either case, trimmed), are read; text such
            // as "yes" returns def.
            if (s.equals("1") || s.equalsIgnoreCase("true")) return true;
            if (s.equals("0") || s.equalsIgnoreCase("false")) return false;
        }
        return def;
    }

    public int getI(String key) {
        return getI(key, 0);
    }

    public int getI(String key, int def) {
        // NaN works as the "nothing converted" mark, so a stored NaN also gives def; the cast
        // truncates toward zero, e.g. 2.9 gives 2 and -2.9 gives -2.
        double d = getD(key, Double.NaN);
        return Double.isNaN(d) ? def : (int) d;
    }

    public double getD(String key) {
        return getD(key, Double.NaN);
    }

    public double getD(String key, double def) {
        // Booleans give 1 or 0 and text is parsed after trimming, e.g. " 3.5 " gives 3.5; a Color,
        // a Property or unparseable text returns def.
        Object o = getMain(key);
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Boolean) return ((Boolean) o) ? 1 : 0;
        if (o instanceof String) {
            try {
                return Double.parseDouble(((String) o).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public String getS(String key) {
        return getS(key, "");
    }

    public String getS(String key, String def) {
        Object o = getMain(key);
        // The text goes through toString, so a stored 3.0 reads "3"; only a missing entry gives
        // def.
        return o != null ? toString(o) : def;
    }

    public Color getC(String key, Color def) {
        // Reads with get rather than getMain, so a Value entry is passed to toColor without being
        // unwrapped.
        Color c = toColor(get(key));
        return c != null ? c : def;
    }

    /**
     * The nested Property under key, or an empty one.
     */
    public Property getP(String key) {
        Object o = get(key);
        // A missing entry gives a new detached Property; setting values on it stores nothing in
        // this one.
        return (o instanceof Property) ? (Property) o : new Property();
    }

    public int[] getArrayI(String key, int[] def) {
        Object[] o = toArray(get(key));
        if (o == null) return def;
        int[] result = new int[o.length];
        // A Boolean element gives 1 or 0; any other element is parsed from its text and truncated,
        // and a null or unparseable element gives 0.
        for (int i = 0; i < o.length; i++) result[i] = o[i] instanceof Boolean ? ((Boolean) o[i] ? 1 : 0) : toInt(toString(o[i]));
        return result;
    }

    public double[] getArrayD(String key, double[] def) {
        Object[] o = toArray(get(key));
        if (o == null) return def;
        // A scratch Property routes each element through getD's conversions; an element that does
        // not convert, null included, gives NaN.
        Property p = new Property();
        double[] result = new double[o.length];
        for (int i = 0; i < o.length; i++) {
            p.set("v", o[i]);
            result[i] = p.getD("v");
        }
        return result;
    }

    public Color[] getArrayC(String key, Color[] def) {
        Object[] o = toArray(get(key));
        if (o == null) return def;
        Color[] result = new Color[o.length];
        // Elements that toColor cannot read become null.
        for (int i = 0; i < o.length; i++) result[i] = toColor(o[i]);
        return result;
    }

    public String[] getArrayS(String key, String[] def) {
        Object[] o = toArray(get(key));
        if (o == null) return def;
        String[] result = new String[o.length];
        // Null elements stay null instead of becoming "".
        for (int i = 0; i < o.length; i++) result[i] = o[i] != null ? toString(o[i]) : null;
        return result;
    }

    /**
     * The range stored under both keys as text "min-max"; an open upper end reads "max".
     */
    public String getRange(String minKey, String maxKey, String minDef, String maxDef) {
        // A stored min is rewritten through getD with default 0, so unparseable min text comes out
        // as "0"; e.g. min 2.0 and max Double.MAX_VALUE give "2-max".
        String min = get(minKey) != null ? toString(getD(minKey, 0)) : minDef;
        double max = getD(maxKey, Double.NaN);
        // A missing or non-numeric max gives maxDef; any value at or above Double.MAX_VALUE prints
        // as "max".
        String maxText = get(maxKey) == null || Double.isNaN(max) ? maxDef : (max >= Double.MAX_VALUE ? "max" : toString(max));
        return min + "-" + maxText;
    }

    public Range getRange(String minKey, String maxKey, double minDef, double maxDef) {
        return new Range(getD(minKey, minDef), getD(maxKey, maxDef));
    }

    public void setRange(String minKey, String maxKey, String text) {
        // Text that Range cannot match stores 0 and Double.MAX_VALUE; an open "max" end stores
        // Double.MAX_VALUE, which getRange writes back as "max".
        Range range = new Range(text);
        set(minKey, range.min);
        set(maxKey, range.max);
    }

    /**
     * Criteria "KEY&lt;v;KEY2=w": every condition must hold; an empty criteria fits. A key this
     * Property lacks fails its condition.
     */
    public boolean fitCriteria(String criteria) {
        if (criteria == null || criteria.trim().isEmpty()) return true;
        for (String c : criteria.split(";")) {
            c = c.trim();
            if (c.isEmpty()) continue;
            // Two-character operators are tried first, so "L<=3" splits on "<=" and not on "<"
            // with target "=3"; at > 0 also rules out an empty key.
            String[] ops = {"<=", ">=", "<", ">", "="};
            String op = null;
            int at = -1;
            for (String o : ops) {
                at = c.indexOf(o);
                if (at > 0) {
                    op = o;
                    break;
                }
            }
            // A condition without any operator fails the whole criteria.
            if (op == null) return false;
            String key = c.substring(0, at).trim();
            String target = c.substring(at + op.length()).trim();
            if (get(key) == null) return false;
            // A stored value that is not numeric reads as NaN, so every numeric comparison on it
            // is false.
            double v = getD(key, Double.NaN);
            double t;
            try {
                t = Double.parseDouble(target);
            } catch (NumberFormatException e) {
                // A non-numeric target is only allowed with "=" and is compared to the stored text
                // exactly, with case counted, e.g. "TYPE=rod".
                if (!op.equals("=") || !getS(key).equals(target)) return false;
                continue;
            }
            // Example: "LENGTH<=3;WIDTH>1" with LENGTH 2.5 and WIDTH 0.8 passes the first
            // condition, fails the second and returns false.
            boolean fit = op.equals("<") ? v < t : op.equals(">") ? v > t : op.equals("<=") ? v <= t : op.equals(">=") ? v >= t : v == t;
            if (!fit) return false;
        }
        return true;
    }

    public Property duplicate() {
        // This is a deep copy through Java serialization, so every stored value must be
        // Serializable or SerializationUtils throws.
        return SerializationUtils.clone(this);
    }

    /**
     * The images held in the values, nested Properties included.
     */
    public ImPlus[] getImages() {
        // Images in a nested Property are added at the place where that nested Property sits in
        // the map order.
        ArrayList<ImPlus> images = new ArrayList<ImPlus>();
        for (Object o : map.values()) {
            if (o instanceof ImPlus) images.add((ImPlus) o);
            else if (o instanceof Property) images.addAll(java.util.Arrays.asList(((Property) o).getImages()));
        }
        return images.toArray(new ImPlus[0]);
    }

    public static int toInt(String s) {
        try {
            // Truncates parsed text, e.g. "2.7" gives 2; null or unparseable text gives 0.
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Text of a value: whole numbers without decimals, arrays joined with ";", a Value by its main
     * value.
     */
    public static String toString(Object o) {
        if (o == null) return "";
        if (o instanceof Value) return toString(((Value) o).getValue());
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            // Whole doubles below 1e15 print as longs, e.g. 3.0 gives "3", while 2.5 stays "2.5"
            // and 1e20 gives "1.0E20"; NaN fails the rint test and prints "NaN".
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
        }
        if (o instanceof Color) {
            Color c = (Color) o;
            // Written as "r,g,b,a", the form toColor reads back.
            return c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getAlpha();
        }
        if (o.getClass().isArray()) {
            StringBuilder sb = new StringBuilder();
            // Elements are written recursively and joined with ";", the separator toArray splits
            // on.
            for (int i = 0; i < Array.getLength(o); i++) {
                if (i > 0) sb.append(";");
                sb.append(toString(Array.get(o, i)));
            }
            return sb.toString();
        }
        return o.toString();
    }

    private static Object[] toArray(Object o) {
        if (o == null) return null;
        if (o.getClass().isArray()) {
            Object[] result = new Object[Array.getLength(o)];
            for (int i = 0; i < result.length; i++) result[i] = Array.get(o, i);
            return result;
        }
        String s = toString(o);
        // The split limit of -1 keeps empty parts, e.g. "1;;2;" gives four elements; empty text
        // gives an empty array, not null, so the callers do not fall back to their defaults.
        return s.isEmpty() ? new Object[0] : s.split(";", -1);
    }

    private static Color toColor(Object o) {
        if (o instanceof Color) return (Color) o;
        // A number is taken as a packed ARGB int with its alpha kept.
        if (o instanceof Number) return new Color(((Number) o).intValue(), true);
        if (o instanceof String) {
            String[] p = ((String) o).split(",");
            // Fewer than three comma parts gives null, and a missing fourth part means alpha 255;
            // parts outside 0-255 make the Color constructor throw.
            if (p.length >= 3) {
                return new Color(toInt(p[0]), toInt(p[1]), toInt(p[2]), p.length > 3 ? toInt(p[3]) : 255);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Returns only the name, so lists and boxes that show a Property show its name.
        return name;
    }
}
