package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * A named tree of result rows: its own rows (each may carry a details result), and child results
 * put under a name.
 */
public class Result implements Serializable {

    private String name;
    private final Icon icon;
    private Result parent;
    private Property settings;
    /**
     * rows and details run in parallel: details.get(i) belongs to rows.get(i) and is null when the
     * row has none.
     */
    private final ArrayList<Data> rows = new ArrayList<Data>();
    private final ArrayList<Result> details = new ArrayList<Result>();
    private final LinkedHashMap<String, Result> children = new LinkedHashMap<String, Result>();
    /**
     * Not serialized; the model and template are rebuilt lazily on first use.
     */
    private transient ResultModel model;
    private transient ResultTemplate template;
    private static final long serialVersionUID = 1L;

    public Result() {
        this("");
    }

    public Result(String name) {
        this(name, null);
    }

    public Result(String name, Icon icon) {
        this.name = name;
        this.icon = icon;
    }

    public void add(Data data) {
        add(data, null);
    }

    public void add(Data data, Result details) {
        rows.add(data);
        this.details.add(details);
        changed();
    }

    /**
     * Adds child under name; a child already under that name takes the new child's rows and
     * children instead.
     */
    public void put(String name, Result child) {
        Result old = children.get(name);
        if (old == null) {
            // The child takes the key as its name and gets this Result as its parent.
            child.name = name;
            child.parent = this;
            children.put(name, child);
        } else {
            // Rows and details are appended together so they stay paired. Grandchildren merge
            // recursively, and the passed child itself is not attached.
            old.rows.addAll(child.rows);
            old.details.addAll(child.details);
            for (Map.Entry<String, Result> e : child.children.entrySet())
                old.put(e.getKey(), e.getValue());
        }
        changed();
    }

    public String getName() {
        return name;
    }

    /**
     * With full, the dotted path of the names from the root (empty names left out).
     */
    public String getName(boolean full) {
        String path = full && parent != null ? parent.getName(true) : "";
        // With root "", child "a" and grandchild "b", the full name of the grandchild is "a.b".
        return path.isEmpty() || name.isEmpty() ? path + name : path + "." + name;
    }

    public ResultModel getModel() {
        // Built on first use; changed() keeps it current after that.
        if (model == null) model = new ResultModel(getRows());
        return model;
    }

    public void setSettings(Property settings) {
        this.settings = settings;
    }

    public Property getSettings() {
        return settings;
    }

    public ResultTemplate getResultTemplate() {
        if (template == null) {
            template = new ResultTemplate();
            // The name is taken at the first call only.
            template.setName(getName(true));
        }
        return template;
    }

    public void removePanel(ResultSubPanel panel) {
        getResultTemplate().remove(panel);
    }

    public boolean isImageProfilActive() {
        for (Data data : getRows())
            if (holdsProcessor(data)) return true;
        return false;
    }

    public boolean isAssociationActive() {
        for (Data data : getRows())
            if (data.get("PARENT") != null) return true;
        return false;
    }

    private static boolean holdsProcessor(Property p) {
        for (String key : p.keySet()) {
            Object o = p.get(key);
            if (o instanceof ImProcessor || o instanceof ProcessorValue || (o instanceof Property && holdsProcessor((Property) o)))
                return true;
        }
        return false;
    }

    /**
     * Its own rows, then those of its children, depth first.
     */
    private ArrayList<Data> getRows() {
        ArrayList<Data> list = new ArrayList<Data>(rows);
        for (Result child : children.values())
            list.addAll(child.getRows());
        return list;
    }

    /**
     * Refreshes the models of this result and of its ancestors, whose rows include these.
     */
    private void changed() {
        if (model != null) model.setData(getRows());
        // Ancestors refresh as well, because their models include these rows.
        if (parent != null) parent.changed();
    }
}
