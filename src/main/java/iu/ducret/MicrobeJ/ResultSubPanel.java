/*
 * Holds one result view whose settings live in a single Property bag: name, active flag, window
 * size and location, and the names of the bound result. That bag is what survives Java
 * serialization and XML export. setResult binds the view to a Result and caches its names and
 * model. setDataListener subscribes the view to that model, so a data change calls update. show
 * wraps getPanel and getMenuBar in a new JFrame and applies the stored geometry.
 * getFinalParameters copies the live geometry back into the bag before writeObject and getElement.
 * Static helpers build output paths, save charts and tables, merge CSV files and find a common
 * dotted prefix.
 */
package iu.ducret.MicrobeJ;

import java.awt.Dimension;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResultSubPanel implements Serializable, Xmlable, DataListener, EditItem {
	
	/**
	 * Null until show runs; the window accessors test it and return zero sizes or keep stored
	 * values while it is null.
	 */
	protected transient JFrame parentFrame;
	/**
	 * A private copy made by the constructor; every setter writes here, so this bag, not the
	 * fields, is the persisted state.
	 */
	protected Property parameters;
	/**
	 * Transient, so after deserialization the result and model are null until setResult is called
	 * again; resultName and resultFullName are not transient and come back with the object.
	 */
	protected transient Result result;
	protected transient ResultModel resultModel;
	
	protected String name;
	protected String resultName;
	protected String resultFullName;
	
	protected boolean active;
	
	private static final long serialVersionUID = 1L;
	
	public ResultSubPanel(Property parameters) {
		this(null, parameters);
	}
	
	/**
	 * Passing refresh=false keeps update from running during construction. With a null result the
	 * names fall back to the RESULT_NAME and RESULT_FULLNAME values already in the bag.
	 */
	public ResultSubPanel(Result result, Property parameters) {
		this.parameters = parameters != null ?
				parameters.duplicate() : new Property();
		name = this.parameters.getS("NAME");
		active = this.parameters.getB("ACTIVE", true);
		setResult(result, false);
		this.result = result;
	}
	
	/**
	 * The copy shares the same Result but gets its own duplicated parameter bag through the
	 * constructor.
	 */
	public ResultSubPanel duplicate() {
		return new ResultSubPanel(result, parameters);
	}
	
	public final void setResult(Result result) {
		setResult(result, true);
	}
	
	/**
	 * Whatever names are chosen are written back into the bag, so a view saved while unbound keeps
	 * the names it had. With refresh true, update runs at the end.
	 */
	public final void setResult(Result result, boolean refresh) {
		this.result = result;
		resultName = this.result != null ?
				this.result.getName() : parameters.getS("RESULT_NAME");
		resultFullName = this.result != null ?
				this.result.getName(true) : parameters.getS("RESULT_FULLNAME");
		resultModel = this.result != null ?
				this.result.getModel() : null;
		parameters.set("RESULT_NAME", resultName);
		parameters.set("RESULT_FULLNAME", resultFullName);
		if (refresh) update();
	}
	
	/**
	 * Does nothing until setResult has supplied a non-null model, so the result must be bound
	 * before this is called.
	 */
	public void setDataListener() {
		if (resultModel != null) resultModel.addDataListener(this);
	}
	
	public void removeDataListener() {
		if (resultModel != null) resultModel.removeDataListener(this);
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
		parameters.set("ACTIVE", active);
	}
	
	/**
	 * Listener callback from the model; it simply reruns update.
	 */
	public void dataChanged() {
		update();
	}
	
	/**
	 * The base view has nothing to redraw and reports false.
	 */
	public boolean update() {
		return false;
	}
	
	public Property getParameters() {
		return parameters;
	}
	
	/**
	 * Geometry is copied only while the frame is visible; otherwise the earlier stored values
	 * stay. The same bag object is returned, not a copy.
	 */
	public Property getFinalParameters() {
		if (isShowing()) {
			Dimension size = getWindowSize();
			parameters.set("WIDTH", size.width);
			parameters.set("HEIGHT", size.height);
			Point location = getWindowLocation();
			parameters.set("X_LOCATION", location.x);
			parameters.set("Y_LOCATION", location.y);
		}
		return parameters;
	}
	
	public Result getResult() {
		return result;
	}
	
	public ResultModel getResultModel() {
		return resultModel;
	}

	public JPanel getPanel() {
		return getPanel(-1, -1);
	}
	
	/**
	 * The base view returns an empty panel; getPanel() passes -1, -1 when no size is requested.
	 */
	public JPanel getPanel(int w, int h) {
		return new JPanel();
	}
	
	public boolean isShowing() {
		return (parentFrame != null && parentFrame.isShowing());
	}
	
	/**
	 * Each call builds a new frame. pack sets a natural size first, and stored values then
	 * override it only when both parts are non-zero. For example, width 400 with height 0 keeps
	 * the packed size, and x=0 with y=120 keeps the default location. Closing the window routes to
	 * close.
	 */
	public void show() {
		parentFrame = new JFrame();
		parentFrame.setIconImage(MJ.getIcon("icone_graph").getImage());
		parentFrame.setTitle(name);
		parentFrame.getContentPane().add(getPanel());
		MenuBar menuBar = getMenuBar();
		if (menuBar != null)
			parentFrame.setMenuBar(menuBar);	
		parentFrame.pack();
		int width = parameters.getI("WIDTH", 0);
		int height = parameters.getI("HEIGHT", 0);
		int x = parameters.getI("X_LOCATION", 0);
		int y = parameters.getI("Y_LOCATION", 0);
		if (width != 0 && height != 0)
			parentFrame.setSize(width, height);
		if (x != 0 && y != 0)
			parentFrame.setLocation(x, y);
		boolean resizable = parameters.getB("RESIZABLE", true);
		parentFrame.setResizable(resizable);
		parentFrame.setVisible(true);
		parentFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}
	
	/**
	 * The panel is detached only when the result has a template to detach it from.
	 */
	public void close() {
		if (result != null && result.getResultTemplate() != null)
			result.removePanel(this);
	}
	
	public ArrayList<File> save(String parentPath) {
		return save(parentPath, "");
	}
	
	public ArrayList<File> save(String parentPath, String fileName) {
		return new ArrayList<File>();
	}
	
	public File getPath(String parentPath, String target, String ext) {
		return getPath(parentPath, target, -1, ext);
	}
	
	public File getPath(String parentPath, String target, int i) {
		return getPath(parentPath, target, i, "");
	}
	
	/**
	 * With an empty target the file is named from getFullName. Otherwise it goes under
	 * resultFullName's dotted parts turned into folders, then the view name. Example: parentPath
	 * "/out", resultFullName "A.B", name "Hist", target "chart", i=2, ext ".png" gives
	 * "/out/A/B/Hist/chart2.png". An ext without a leading dot gets one added, and the extension
	 * test looks at target, not at the final name. Missing parent folders are created before
	 * returning.
	 */
	public File getPath(String parentPath, String target, int i, String ext) {
		StringBuilder sb = new StringBuilder();
		sb.append(parentPath);
		if (!parentPath.endsWith(File.separator))
			sb.append(File.separator);
		String fileName;
		if (target.isEmpty()) {
			fileName = getFullName();
		} else {
			String groupPath = resultFullName.replace(".", File.separator);
			sb.append(groupPath);
			if (!groupPath.endsWith(File.separator))
				sb.append(File.separator);
			sb.append(getName());
			sb.append(File.separator);
			fileName = target;
		}
		sb.append(fileName);
		if (i >= 0) sb.append(i);
		if (!ext.startsWith("."))
			sb.append(".");
		if (!target.endsWith(ext))
			sb.append(ext);
		File f = new File(sb.toString());
		mkdir(f.getParentFile());
		return f;
	}
	
	/**
	 * Recurses to create missing ancestors first, so folders are made from the top down; the
	 * boolean result of mkdir is not checked.
	 */
	public void mkdir(File f) {
		if (f != null) {
			if (!f.exists()) {
				mkdir(f.getParentFile());
				f.mkdir();
			}
		}
	}
	
	/**
	 * Writes a w by h PNG; on IOException it shows an error and returns null instead of throwing.
	 */
	public File saveChart(JFreeChart chart, File imagePath, int w, int h) {
		try {
			ChartUtilities.saveChartAsPNG(imagePath, chart, w, h);
			return imagePath;
		} catch (IOException ie) {
			MJ.showError("SaveTemplate.Chart: " + ie);
			return null;
		}
	}
	
	/**
	 * Writes one comma-separated line per table line, each ended with "\n". It returns null both
	 * for a null model and for a write failure.
	 */
	public File saveDataModel(DefaultTableModel model, File dataPath) {
		if (model != null) {
			ArrayList<String> lines = MicrobeJTable.getLines(model, ",");
			try (FileWriter fw = new FileWriter(dataPath)) {
				for (String s : lines)
					fw.write(s + "\n");
				fw.flush();
				fw.close();
				return dataPath;
			} catch (IOException e) {
				MJ.showError("SaveTemplate.TableModel: " + e );
				return null;
			}
		} else {
			return null;
		}
	}
	
	public MenuBar getMenuBar() {
		return null;
	}
	
	public JFrame getWindow() {
		return parentFrame;
	}
	
	/**
	 * Gives 0 by 0 while no frame exists.
	 */
	public Dimension getWindowSize() {
		return parentFrame != null ?
				parentFrame.getSize() : new Dimension(0, 0);
	}
	
	public Point getWindowLocation() {
		return parentFrame != null ?
				parentFrame.getLocation() : new Point(0, 0);
	}

	/**
	 * The bag is updated first, so the setting persists even when no window is open.
	 */
	public void setWindowResizable(boolean resizable) {
		parameters.set("RESIZABLE", resizable);
		if (parentFrame != null)
			parentFrame.setResizable(resizable);
	}
	
	/**
	 * Stored in the bag first, so a later show restores this size; a live frame is resized at
	 * once.
	 */
	public void setWindowSize(Dimension size) {
		parameters.set("WIDTH", size.width);
		parameters.set("HEIGHT", size.height);
		if (parentFrame != null)
			parentFrame.setSize(size);
	}
	
	/**
	 * Stored in the bag first, so a later show places the window here; a live frame is moved at
	 * once.
	 */
	public void setWindowLocation(Point location) {
		parameters.set("X_LOCATION", location.x);
		parameters.set("Y_LOCATION", location.y);
		if (parentFrame != null)
			parentFrame.setLocation(location);
	}
	
	public String getType() {
		return "default";
	}
	
	/**
	 * The icon key is the lowercased type, so the base view asks for "default".
	 */
	public Icon getIcon() {
		return MJ.getIcon(getType().toLowerCase());
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Joins resultName and name with a dot, e.g. "Cells" and "Hist" give "Cells.Hist". An empty
	 * resultName gives just "Hist". resultName must be non-null here.
	 */
	public String getFullName() {
		StringBuilder b = new StringBuilder(); 
		b.append(resultName);
		if (resultName.length() > 0) b.append(".");
		b.append(name);
		return b.toString();
	}
	
	public String getFullName(int i) {
		return getFullName() + i;
	}
	
	public void setName(String name) {
		parameters.set("NAME", name);
		this.name = name;
	}
	
	/**
	 * Gives "Cells[Hist]", or just the name when there is no result name.
	 */
	public String getExtendedName() {
		if (resultName != null && resultName.length() > 0)
			return resultName + "[" + name + "]";
		else
			return name;
	}

	public String getHeadingString(String[] heading) {
		StringBuilder sb = new StringBuilder();
		if (heading.length > 0) {
			if (heading.length < 5) {
				sb.append(getHeading(heading[0]));
				for (int i = 1; i < heading.length; i++) {
					sb.append(";");
					sb.append(getHeading(heading[i]));
				}
			} else {
				sb.append("all");
			}
		}
		return sb.toString();
	}
	
	public String getHeading(String heading) {
		if ("@item".equals(heading) && result != null)
			return result.getName();
		else
			return heading;
	}
	
	public DefaultMutableTreeNode getTreeNode() {
		return new DefaultMutableTreeNode(this);
	}
	
	/**
	 * The frame is transient, so live geometry is pushed into the serialized bag before the
	 * default write.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		getFinalParameters();
		oos.defaultWriteObject();
	}
	
	/**
	 * Refreshes geometry first for the same reason as writeObject, then exports the bag.
	 */
	public Element getElement(Document d) {
		getFinalParameters();
		return XmlParser.getPropertyBasedElement(d, this, parameters);
	}

	public Object getObject(Element e) {
		return XmlParser.getPropertyBasedObject(e);
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * "LENGTH" becomes "Length"; null or one-character input gives "".
	 */
	public static String getLabelAxis(String s) {
		if (s != null && s.length() > 1) {
			s = Character.toString(s.charAt(0)).toUpperCase()
					+ s.substring(1).toLowerCase();
			return s;
		}
		return "";
	}
	
	/**
	 * Null, empty and "*none*" names are skipped as empty arrays. Any name with one part, or with
	 * a part count different from the entry just before it, returns "". A skipped entry followed
	 * by a real name therefore also returns "". Example: ["A.B.x","A.B.y"] builds "A." and then
	 * "A.B.", and the mismatch at "x" returns "A.B.". Names that match at every level return "".
	 */
	public static String getCommonAncestor(String[] names) {
		String[][] p = new String[names.length][];
		int maxDepth = 0;
		for (int i = 0; i < names.length; i++) {
			p[i] = new String[0];
			if (names[i] == null || names[i].isEmpty()
					|| names[i].equals("*none*")) continue;
			p[i] = names[i].split("\\.");
			maxDepth = Math.max(maxDepth, p[i].length);
			if (p[i].length <= 1 || (i > 0 && p[i].length != p[i - 1].length))
				return "";
		}
		String root = "";
		for (int i = 0; i < maxDepth; i++) {
			for (int j = 1; j < p.length; j++)
				if (p[j] != null && p[j].length > 0
						&& !p[0][i].equals(p[j][i]))
					return root;
			root += p[0][i] + ".";
		}
		return "";
	}
	
	/**
	 * Merges every visible .csv file in the folder except the target into parentPath/fileName.csv,
	 * in listFiles order. The target is deleted and recreated first, so an old merged file is
	 * never read back in.
	 */
	public static void mergeCsv(String parentPath, String fileName)
			throws IOException {
		File resultPath = new File(parentPath.endsWith(File.separator) ? parentPath + fileName + ".csv"
				: parentPath + File.separator + fileName + ".csv");
		ArrayList<File> sourcePath = new ArrayList<File>();
		File f = new File(parentPath);
		String resultName = resultPath.getName();
		for (File s : f.listFiles()) {
			if (s != null && s.exists() && !s.isHidden() && s.isFile()) {
				String name = s.getName();
				if (name.endsWith(".csv") && !resultName.equals(name))
					sourcePath.add(s);
			}
		}
		if (resultPath.exists())
			resultPath.delete();
		try {
			resultPath.createNewFile();
		} catch (IOException ie) {
		}
		Iterator<File> itPath = sourcePath.iterator();
		BufferedWriter bwResult = new BufferedWriter(new FileWriter(
				resultPath.getPath(), true));
		String currentLine;
		int pathCount = 0;
		while (itPath.hasNext()) {
			File source = itPath.next();
			BufferedReader brSource = new BufferedReader(new FileReader(source));
			int lineCount = 0;
			// the header line is kept only from the first file
			while ((currentLine = brSource.readLine()) != null) {
				if (pathCount <= 0 || lineCount != 0) {
					bwResult.write(currentLine);
					bwResult.newLine();
				}
				lineCount++;
			}
			brSource.close();
			pathCount++;
		}
		bwResult.close();
	}
	
	/**
	 * The base view exposes no editable fields: two empty rows.
	 */
	public String[][] getEditModel() {
		return new String[2][0];
	}
	
	public void setEditModel(String[] model) {
	}
	
	/**
	 * Joins with ";", the inverse of toArray; one element is returned as is and none gives "".
	 */
	public String toString(String[] value) {
		if (value.length > 1) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < value.length; i++) {
				sb.append(value[i]);
				if (i < value.length - 1)
					sb.append(";");
			}
			return sb.toString();
		} else {
			if (value.length > 0) {
				return value[0];
			} else {
				return "";
			}
		}
	}
	
	/**
	 * A string without ";" becomes a one-element array.
	 */
	public String[] toArray(String s) {
		if (s.contains(";")) {
			return s.split(";");
		} else {
			String[] s2 = new String[1];
			s2[0] = s;
			return s2;
		}
	}
	
	public String toString(int i) {
		return Integer.toString(i);
	}
	
	/**
	 * Booleans are encoded as "1" and "0"; toBoolean treats only "1" as true, so null or any other
	 * text reads as false.
	 */
	public String toString(boolean b) {
		if (b) {
			return "1";
		} else {
			return "0";
		}
	}
	
	public boolean toBoolean(String s) {
		return "1".equals(s);
	}
	
}
