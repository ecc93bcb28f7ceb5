/*
 * Keeps a named group of result views together with active and raw heading lists and a
 * type-criteria Property, and passes calls on to every view: setResult, update, show and save.
 * Adding a view subscribes it to its result's model, and removing it unsubscribes it. The view
 * list is transient; writeObject copies it into panelTemp and readObject rebuilds it. load then
 * binds the restored template to a Result. Static helpers store and load lists of templates in
 * ".graph" files, optionally through file dialogs, and getElement and getObject give an XML form.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResultTemplate implements Serializable, Xmlable {

	private String name;
	private Heading[] activeHeading;
	private Heading[] rawHeading;
	private Property typeCriteria;
	/**
	 * Transient; it survives Java serialization only through panelTemp.
	 */
	private transient ArrayList<ResultSubPanel> panels;
	
	/**
	 * Only a snapshot taken in writeObject; it is not kept in step with panels otherwise.
	 */
	private ResultSubPanel[] panelTemp;
	
	private static final long serialVersionUID = 1L;
	
	public ResultTemplate() {
		name = "";
		activeHeading = new Heading[0];
		rawHeading = new Heading[0];
		panels = new ArrayList<ResultSubPanel>();
		typeCriteria = new Property();
	}
	
	/**
	 * Returns true only when the view was not already present. Only then is it registered as a
	 * model listener, so a view is never subscribed twice through this path.
	 */
	public boolean add(ResultSubPanel resultPanel) {
		if (!panels.contains(resultPanel)) {
			panels.add(resultPanel);
			resultPanel.setDataListener();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Headings are merged through a HashSet, so duplicates drop out and the order is not kept.
	 * typeCriteria is replaced by a copy of the other template's, not merged. Views are
	 * duplicated, so both templates keep separate view objects. A null argument is ignored.
	 */
	public void add(ResultTemplate resultTemplate) {
		if (resultTemplate != null) {
			Set<Heading> headingSet = new HashSet<Heading>(
					Arrays.asList(activeHeading));
			headingSet.addAll(Arrays.asList(resultTemplate.activeHeading));
			activeHeading = headingSet.toArray(new Heading[0]);
			headingSet = new HashSet<Heading>(Arrays.asList(rawHeading));
			headingSet.addAll(Arrays.asList(resultTemplate.rawHeading));
			rawHeading = headingSet.toArray(new Heading[0]);
			typeCriteria = resultTemplate.typeCriteria != null ?
					resultTemplate.typeCriteria.duplicate() : new Property();
			for (ResultSubPanel s : resultTemplate.panels)
				add(s.duplicate());
		}
	}
	
	/**
	 * Builds the copy by merging this template into an empty one, which duplicates every view.
	 */
	public ResultTemplate duplicate() {
		ResultTemplate resultTemplate = new ResultTemplate();
		resultTemplate.setName(getName());
		resultTemplate.add(this);
		return resultTemplate;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * "a.b.c" gives "c".
	 */
	public String getShortName() {
		if (name.contains("."))
			return name.substring(name.lastIndexOf(".") + 1);
		else
			return name;
	}
	
	public int size() {
		return panels.size();
	}
	
	/**
	 * Unsubscribes the view even when it was not in the list.
	 */
	public void remove(ResultSubPanel resultPanel) {
		panels.remove(resultPanel);
		resultPanel.removeDataListener();
	}
	
	public void add(ResultSubPanel[] panel) {
		if (panel != null) {
			for (ResultSubPanel p : panel)
				add(p);
		}
	}
	
	public void addAndShow(ResultSubPanel resultPanel) {
		if (add(resultPanel))
			resultPanel.show();
	}
	
	public ResultSubPanel[] toArray() {
		return panels.toArray(new ResultSubPanel[0]);
	}
	
	/**
	 * Hidden views are skipped, so they are not refreshed.
	 */
	public void update() {
		for (ResultSubPanel panel : panels)
			if (panel != null && panel.isShowing())
				panel.update();
	}
	
	/**
	 * Iterates over an array copy of the list.
	 */
	public boolean isShowing() {
		for (ResultSubPanel panel : toArray())
			if (panel != null && panel.isShowing())
				return true;
		return false;
	}
	
	/**
	 * Walks an array copy, so removing entries does not disturb the loop. Inactive views are kept
	 * even when no window is open.
	 */
	public void removeNotShowing() {
		for (ResultSubPanel panel : toArray()) {
			if (panel != null && panel.isActive() && !panel.isShowing())
				remove(panel);
		}
	}
	
	public void setResult(Result result) {
		setResult(result, true);
	}
	
	/**
	 * refresh=false only rebinds the views without running update.
	 */
	public void setResult(Result result, boolean refresh) {
		for (ResultSubPanel panel : panels)
			panel.setResult(result, refresh);
	}
	
	public void show() {
		for (ResultSubPanel panel : panels) {
			if (panel.isActive())
				panel.show();
		}
	}
	
	public ArrayList<File> savePanel(String parentPath) {
		return savePanel(parentPath, "");
	}
	
	/**
	 * Collects the files written by active views; inactive ones add nothing.
	 */
	public ArrayList<File> savePanel(String parentPath, String fileName) {
		ArrayList<File> pathList = new ArrayList<File>();
		for (ResultSubPanel p : panels)
			if (p.isActive())
				pathList.addAll(p.save(parentPath, fileName));
		return pathList;
	}
	
	public void log() {
		IJ.log("" + this);
		IJ.log(">ActiveHeading:");
		for (Heading h : activeHeading)
			IJ.log(">" + h);
		IJ.log(">RawHeading:");
		for (Heading h : rawHeading)
			IJ.log(">" + h);
		IJ.log(">ResultPanels:");
		for (ResultSubPanel p : panels)
			IJ.log(">" + p);
	}
	
	/**
	 * The criteria node is renamed "category" as a side effect and added before the view nodes.
	 */
	public DefaultMutableTreeNode getTreeNode() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(this);
		if (typeCriteria != null && !typeCriteria.isEmpty()) {
			typeCriteria.setName("category");
			root.add(new DefaultMutableTreeNode(typeCriteria));
		}
		for (ResultSubPanel panel : panels)
			if (panel != null)
				root.add(panel.getTreeNode());
		return root;
	}
	
	public Heading[] getRawHeading() {
		return rawHeading;
	}
	
	public void setRawHeading(Heading[] heading) {
		rawHeading = heading;
	}
	
	public void setActiveHeading(Heading[] heading) {
		activeHeading = heading;
	}
	
	public Heading[] getActiveHeading() {
		return activeHeading;
	}
	
	public Property getTypeCriteria() {
		return typeCriteria;
	}
	
	public void setTypeCriteria(Property property) {
		typeCriteria = property;
	}
	
	/**
	 * A null raw heading list yields a single empty string.
	 */
	public String[] getArrayHeading() {
		String[] result = null;
		if (rawHeading != null) {
			result = new String[rawHeading.length];
			for (int i = 0; i < rawHeading.length; i++)
				result[i] = rawHeading[i].getHeading();
		} else {
			result = new String[] { "" };
		}
		return result;
	}
	
	/**
	 * Errors are reported to the user rather than thrown.
	 */
	public void store(String path) {
		try (FileOutputStream fos = new FileOutputStream(path)) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(this);
			oos.close();
			fos.close();
		} catch (IOException ie) {
			MJ.showError("ResultTemplate.store: " + ie);
		}
	}
	
	/**
	 * The temp file is deleted when the JVM exits; on failure the path returned is "".
	 */
	public String storeTemp() {
		try {
			File file = File.createTempFile("template", ".graph");
			file.deleteOnExit();
			store(file.getPath());
			return file.getPath();
		} catch (IOException ie) {
			MJ.showError("ResultTemplate.storeTemp: " + ie);
			return "";
		}
	}
	
	/**
	 * Binds with refresh=true, so each restored view updates at once. Any read failure returns a
	 * new empty template instead of null.
	 */
	public static ResultTemplate load(String path, Result result) {
		try (FileInputStream fis = new FileInputStream(path)) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			ResultTemplate p = (ResultTemplate) ois.readObject();
			ois.close();
			fis.close();
			p.setResult(result);
			return p;
		} catch (IOException ie) {
			MJ.showError("ResultTemplate.load: " + ie);
		} catch (ClassNotFoundException e) {
			MJ.showError("ResultTemplate.load: " + e);
		}
		return new ResultTemplate();
	}
	
	/**
	 * Snapshots the transient list so the default write includes the views.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		panelTemp = panels.toArray(new ResultSubPanel[0]);
		oos.defaultWriteObject();
	}
	
	/**
	 * The transient list is null after the default read, so it is rebuilt from the snapshot.
	 */
	private void readObject(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		ois.defaultReadObject();
		panels = new ArrayList<ResultSubPanel>(Arrays.asList(panelTemp));
	}
	
	/**
	 * A chosen path containing no "." gets ".graph" appended; cancelling saves nothing.
	 */
	public static void storeTemplates(ArrayList<ResultTemplate> templates) {
		FileDialog fd = new FileDialog(IJ.getInstance(),
				"Save Template", FileDialog.SAVE);
		fd.setVisible(true);
		if (fd.getFile() != null) {
			String path = fd.getDirectory() + fd.getFile();
			if (!path.contains("."))
				path += ".graph";
			storeTemplates(templates, path);
		}
	}
	
	public static void storeTemplates(ArrayList<ResultTemplate> templates,
			String path) {
		try (FileOutputStream fos = new FileOutputStream(path)) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(templates);
			oos.close();
			fos.close();
		} catch (IOException ie) {
			MJ.showError("ResultTemplate.store: " + ie);
		}
	}

	public static ArrayList<ResultTemplate> loadTemplates() {
		FileDialog fd = new FileDialog(IJ.getInstance(),
				"Load Template", FileDialog.LOAD);
		fd.setVisible(true);
		if (fd.getFile() != null) {
			String path = fd.getDirectory() + fd.getFile();
			if (!path.contains("."))
				path += ".graph";
			return loadTemplates(path);
		} else {
			return new ArrayList<ResultTemplate>();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<ResultTemplate> loadTemplates(String path) {
		if (path.length() > 0 && path.contains(".graph")
				&& new File(path).exists()) {
			try (FileInputStream fis = new FileInputStream(path)) {
				ObjectInputStream ois = new ObjectInputStream(fis);
				Object o = ois.readObject();
				ois.close();
				fis.close();
				if (o instanceof ArrayList) {
					return (ArrayList<ResultTemplate>) o;
				}
			} catch (IOException ie) {
				MJ.showError("ResultTemplate.load: " + ie);
			} catch (ClassNotFoundException e) {
				MJ.showError("ResultTemplate.load: " + e);
			}
		}
		return new ArrayList<ResultTemplate>();
	}
	
	/*
	 * MicrobeJ Result File XML Serialization Methods
	 */
	
	public Element getElement(Document document) {
		// Both heading lists, the criteria and the views are written as child elements under one
		// "resultTemplate" element.
		Element e = document.createElement("resultTemplate");		
		e.setAttribute("name", this.name);
		e.setAttribute("class", this.getClass().getName());
		XmlParser.appendChild(document, e, "heading", activeHeading);
		XmlParser.appendChild(document, e, "rawHeading", rawHeading);
		XmlParser.appendChild(document, e, "type", typeCriteria);
		XmlParser.appendChild(document, e, "panel", toArray());
		return e;
	}

	public Object getObject(Element e) {
		// Views are added through add, so each is subscribed to its model, but none is bound to a
		// new Result here. A null element gives null.
		if (e != null) {
			ResultTemplate template = new ResultTemplate();
			template.setName(e.getAttribute("name"));
			template.setActiveHeading((Heading[]) XmlParser.getChildObject(e, "heading"));
			template.setRawHeading((Heading[]) XmlParser.getChildObject(e, "rawHeading"));
			template.setTypeCriteria((Property) XmlParser.getChildObject(e, "type"));
			template.add((ResultSubPanel[]) XmlParser.getChildObject(e, "panel"));
			return template;
		}
		return null;
	}
	
	@Override
	public String toString() {
		// Falls back to Object's default text when the name is null or empty.
		return name != null && name.length() > 0 ? name : super.toString();
	}

}
