/*
 * Builds the navigation tree: fixed Monitor, Diagnose, Maintain and Command branches, plus a
 * Configure branch built recursively from the port master data spec. Each item stores a tag string
 * in m_object. The selection helpers find items by tag in three ways: walking up from the selected
 * item (findParent), walking down from the roots along a path of tags (findItem), or looking among
 * the selected item's children and creating a child when needed (findChild).
 */
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEDataSpecFactory;
import COM.welrefen.model.LETable;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LETree;
import COM.welrefen.ui.LETreeItem;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.io.IOException;
import java.util.Vector;

public class LEControlTree extends LETree {
	/**
	 * These tags are compared with equals, not by identity, when items are searched.
	 */
	public static final String COMMAND = new String("command");
	public static final String CONFIG = new String("config");
	public static final String DEBUG = new String("debug");
	public static final String DIAGNOSE = new String("diagnose");
	public static final String IFACES = new String("interfaces");
	public static final String INSTALL = new String("install");
	public static final String LINES = new String("lines");
	public static final String MAINTAIN = new String("maintain");
	public static final String MODEMS = new String("modems");
	public static final String MONITOR = new String("monitor");
	public static final String RESTORE = new String("restore");
	public static final String ROOT = new String("portmasters");
	public static final String SAVE = new String("save");
	public static final String SESSIONS = new String("sessions");
	public static final String SYSLOG = new String("syslog");
	public static final String UPGRADE = new String("upgrade");

	public LEControlTree() {
		LETreeItem root = new LETreeItem("PortMaster", ROOT);
		LETreeItem monitor = new LETreeItem("Monitor", MONITOR);

		monitor.addChild(new LETreeItem("Sessions", SESSIONS));
		monitor.addChild(new LETreeItem("Modems", MODEMS));
		monitor.addChild(new LETreeItem("Lines", LINES));
		monitor.addChild(new LETreeItem("Interfaces", IFACES));

		root.addChild(monitor);

		LETreeItem diagnose = new LETreeItem("Diagnose", DIAGNOSE);

		diagnose.addChild(new LETreeItem("Debug", DEBUG));
		root.addChild(diagnose);

		LETreeItem maintain = new LETreeItem("Maintain", MAINTAIN);

		maintain.addChild(new LETreeItem("Back Up", SAVE));
		maintain.addChild(new LETreeItem("Restore", RESTORE));
		maintain.addChild(new LETreeItem("Upgrade", UPGRADE));
		root.addChild(maintain);

		LETreeItem command = new LETreeItem("Command", COMMAND);

		root.addChild(command);

		// The Configure branch is left out if the spec cannot be loaded.
		LETreeItem configure = createConfigTree();

		if (configure != null) {
			root.addChild(configure);
		}

		addTree(root);
	}

	public boolean selectParent(String tag, boolean notify) {
		// The search starts at the selected item itself. If no item matches, the selection is
		// unchanged and false is returned.
		LETreeItem item = findParent(getSelectedItem(), tag);

		if (item == null) {
			return(false);
		}

		select(item, notify);
		return(true);
	}

	public boolean selectChild(LEConfig config, String tag, String label,
		boolean notify) {
		// findChild reads the parent's children, so an item must be selected.
		LETreeItem item = findChild(getSelectedItem(), config, tag, label);

		if (item == null) {
			return(false);
		}

		select(item, notify);

		return(true);
	}

	boolean selectItem(LEVector path, boolean notify) {
		// path lists tags from the root down, for example "portmasters", "monitor", "modems".
		LETreeItem item = findItem(getRoots(), path);

		if (item == null) {
			return(false);
		}

		select(item, notify);

		return(true);
	}

	/**
	 * On IOException an error dialog is shown, the error is logged and null is returned.
	 */
	LETreeItem createConfigTree() {
		try {
			LEDataSpec spec = LEDataSpecFactory.GetPortMasterSpec();

			if ((spec != null) && (spec.getAllSpecs() != null)) {
				LETreeItem item = new LETreeItem("Configure", CONFIG);

				addSpec(item, spec);

				return(item);
			}
		} catch (IOException e) {
			new LEErrorDialog(LEUiUtils.
								GetBaseFrame(), e.getMessage());

			LEDebug.getLog().logln(20, e);
		}

		return(null);
	}

	void addSpec(LETreeItem parent, LEDataSpec spec) {
		// Only child specs that have their own sub-specs become items; leaf specs are skipped.
		// Table specs get an item with no children, which findChild fills later.
		LEVector specs = spec.getAllSpecs();
		int count = specs.size();

		for (int index = 0; index < count; index++) {
			LEDataSpec childSpec =
				(LEDataSpec) specs.elementAt(index);

			if (childSpec.getAllSpecs() != null) {
				LETreeItem child =
					new LETreeItem(childSpec.getDescription());

				child.m_object = childSpec.getTag();
				// Table specs are not expanded here
				if (childSpec.getSpecFor("entry") == null) {
					addSpec(child, childSpec);

					if (child.m_children != null) {
						// Branches that have children start collapsed.
						child.m_collapsed = true;
					}
				}

				parent.addChild(child);
			}
		}
	}

	LETreeItem findParent(LETreeItem item, String tag) {
		for (; item != null;
			 item = item.m_parent) {
			// Items whose m_object is null never match, because equals returns false for null.
			if (tag.equals((String) item.m_object)) {
				break;
			}
		}

		return(item);
	}

	LETreeItem findItem(Vector items, LEVector path) {
		LETreeItem item = null;

		int depth = path.size();

		// Each level picks the first item whose tag matches and moves into its children. For
		// example, with the path portmasters/monitor/modems, it returns the Modems item; a missing
		// tag at any level returns null.
		for (int level = 0; level < depth; level++) {
			item = null;

			if (items == null) {
				break;
			}

			int count = items.size();
			String tag = (String) path.elementAt(level);

			for (int index = 0; (index < count) && (item == null); index++) {
				item = (LETreeItem) items.elementAt(index);

				if (!tag.equals((String) item.m_object)) {
					item = null;
				}
			}

			if (item == null) {
				break;
			}

			items = item.m_children;
		}

		return(item);
	}

	LETreeItem findChild(LETreeItem parent, LEConfig config, String tag,
		String label) {
		LETreeItem child = null;

		if (parent.m_children != null) {
			int count = parent.m_children.size();

			for (int index = 0; index < count; index++) {
				child = (LETreeItem) parent.m_children.elementAt(index);
				if (tag.equals((String) child.m_object)) {
					break;
				}

				child = null;
			}
		}

		if ((child == null) && (config != null)) {
			LEDataSpec spec = config.getSpecFor(tag);

			// For a table, existing children are removed first, so the parent holds only the entry
			// most recently asked for.
			if (config instanceof LETable) {
				if (parent.m_children != null) {
					parent.m_children.removeAllElements();
				}

				child = new LETreeItem(label, tag);

				if ((spec != null) &&
					(spec.getAllSpecs() != null)) {
					addSpec(child, spec);
				}

				parent.addChild(child);
			}

			// For other configs, the new child is added beside the existing ones.
			if (child == null) {
				child = new LETreeItem(label, tag);
				if ((spec != null) &&
					(spec.getAllSpecs() != null)) {
					addSpec(child, spec);
				}

				parent.addChild(child);
			}
		}

		// The parent is expanded and the layout recalculated even when null is returned, which
		// happens when no child matches and config is null.
		parent.m_collapsed = false;
		recalcTree();

		return(child);
	}
}
