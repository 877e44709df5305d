/*
 * Holds one level of a configuration as a keyed tree of plain values and nested configs, and turns
 * it into device command strings. Edits go through set, which records the key as a pending change
 * and notifies observers; setField stores values without recording them. getChanges or getCommands
 * walk the tree through getChangedCommands or getAllCommands. At each node, generateCommands emits
 * strings and the walk recurses into children, then a view prefix and a final save are added.
 * saveChanges runs that list through executeCommand, and subclasses supply generateCommands,
 * createConfig and clone.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEAlphaNumericCompare;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEVector;

import java.util.Enumeration;
import java.util.Hashtable;

public class LEConfig extends LEObservable
  implements Cloneable {

    public static final String BLANK = "";
    public static final String DISABLE = "disable";
    public static final String ENABLE = "enable";
    public static final String FALSE = "false";
    public static final String OFF = "off";
    public static final String ON = "on";
    public static final String SPACE = " ";
    public static final String TRUE = "true";

    public static final String ADD = "add ";
    public static final String DELETE = "delete ";
    public static final String REBOOT = "reboot";
    public static final String SAVE_ALL = "save all";
    public static final String SET = "set ";
    public static final String SET_VIEW = "set view ";
    public static final String VERSION = "version";

    LEPortMaster m_pm;   // The portmaster this thing is associated with.

    LEConfigFacility m_facility;

    /**
     * Board name; when non-null, getChanges and getCommands put "set view <board>" before this
     * node's commands.
     */
    String m_board;

    /**
     * Values by key: an LEConfig value is a child node, and anything else is a leaf that the
     * command builders read through get.
     */
    Hashtable m_fields = new Hashtable();

    /**
     * Keys written through set since commands were last generated, each held at most once; null
     * when nothing is pending.
     */
    LEVector m_changes;

    LEDataSpec m_spec;

    /**
     * The config that stores this one, assigned by set and getConfig; refresh climbs through it.
     */
    LEConfig m_owner;

    /**
     * A PortMaster-built config also gets a facility on the same PortMaster, so it can build
     * facility-built children.
     */
    public LEConfig(LEPortMaster pm) {
        m_pm = pm;
        m_facility = (pm != null) ? new LEPMConfigFacility(pm) : null;
    }

    public LEConfig(LEConfigFacility facility, String board) {
        m_facility = facility;
        m_board = board;
    }

    public LEConfig(LEConfigFacility facility) {
        m_facility = facility;
    }

    /**
     * Builds a plain LEConfig that shares this PortMaster or facility. The board, spec and owner are
     * not carried over, so subclasses override this to keep their own type and identity.
     */
    public Object clone() {
        LEConfig config = (m_pm != null) ? new LEConfig(m_pm) : new LEConfig(m_facility);

        copyTo(config);

        return config;
    }

    /**
     * Copies this tree into config through set, so every leaf becomes a pending change in the
     * target; a nested config is copied into the target's child from getConfig, which is created
     * under the same key when absent.
     */
    public void copyTo(LEConfig config) {
        LEVector keys = getKeys();

        int len = keys.size();

        for (int i = 0; i < len; i++) {
            String key = (String)keys.elementAt(i);
            Object obj = get(key);
            if (obj instanceof LEConfig) {
                LEConfig newConfig = config.getConfig(key);

                ((LEConfig)obj).copyTo(newConfig);
            }
            else
                config.set(key, obj);
        }
    }

    /**
     * Reverse of copyTo: pulls config's tree into this one, but calls set only for new or
     * differing leaves, so equal values stay out of m_changes and trigger no notification. Leaves
     * present here but absent from config are kept.
     */
    public void cloneFrom(LEConfig config) {
        LEVector keys = config.getKeys();

        int len = keys.size();

        for (int i = 0; i < len; i++) {
            String key = (String)keys.elementAt(i);
            Object obj = config.get(key);
            if (obj instanceof LEConfig) {
                LEConfig newConfig = getConfig(key);

                newConfig.cloneFrom((LEConfig)obj);
            }
            else {
                Object old_obj = get(key);
                if (old_obj == null || !old_obj.equals(obj))
                    set(key, obj);
            }
        }
    }

    /**
     * Returns a fresh, sorted copy of the keys, so callers can iterate while the tree is edited,
     * and commands come out in alphanumeric order rather than hash order.
     */
    public LEVector getKeys() {
        LEVector keys = new LEVector();

        Enumeration enumeration = m_fields.keys();

        while (enumeration.hasMoreElements())
            keys.addElement((String)enumeration.nextElement());

        keys.quickSort(LEAlphaNumericCompare.GetCompareObject());

        return keys;
    }

    public LEPortMaster getPortMaster() {
        return m_pm;
    }

    public LEConfigFacility getConfigFacility() {
        return m_facility;
    }

    public LEConfig getOwner() {
        return m_owner;
    }

    /**
     * The base class never asks for a reboot, for any key.
     */
    public boolean requiresReboot(String key) {
        return false;
    }

    public Object get(String key) {
        return m_fields.get(key);
    }

    /**
     * Collects only pending changes and clears them on the way, so a second call with no new edits
     * returns false and adds nothing. start marks where this node's commands begin, so the view
     * command lands before them. save all is appended once, at the end, because children are
     * reached through getChangedCommands rather than this method.
     */
    public boolean getChanges(LEVector cmds) {
        boolean gen;

        int start = cmds.size();

        gen = getChangedCommands(cmds);
        if (gen) {
            if (m_board != null)
                makeViewCommand(cmds, start, m_board);

            cmds.addElement(SAVE_ALL);
        }

        return gen;
    }

    /**
     * Same framing as getChanges, but for the full configuration; pending changes are left in
     * place.
     */
    public boolean getCommands(LEVector cmds) {
        boolean gen;

        int start = cmds.size();

        gen = getAllCommands(cmds);
        if (gen) {
            if (m_board != null)
                makeViewCommand(cmds, start, m_board);

            cmds.addElement(SAVE_ALL);
        }

        return gen;
    }

    /**
     * Records key as pending (a repeat is ignored), stores the value, adopts a nested config as
     * its child, then notifies observers with the key. Example: set("idle", "10") twice leaves one
     * idle entry in m_changes and sends two notifications.
     */
    public void set(String key, Object value) {
        if (m_changes == null)
            m_changes = new LEVector();

        m_changes.addUnique(key);

        m_fields.put(key, value);

        if (value instanceof LEConfig)
            ((LEConfig)value).setOwner(this);

        this.setChanged();
        this.notifyObservers(key);
    }

    /**
     * setPortMaster. Re-assigns the portmaster, and the facility on it. Changes all children.
     */
    public void setPortMaster(LEPortMaster pm) {
        m_pm = pm;
        m_facility = (pm != null) ? new LEPMConfigFacility(pm) : null;

        // Each nested config gets the same PortMaster, and with it a new facility of its own.
        LEVector keys = getKeys();

        int len = keys.size();

        for (int i = 0; i < len; i++) {
            Object obj = get((String)keys.elementAt(i));
            if (obj instanceof LEConfig)
                ((LEConfig)obj).setPortMaster(pm);
        }
    }

    /**
     * Leaves m_pm as it is, so executeCommand keeps using the PortMaster while m_pm is non-null;
     * nested configs all get this same facility object.
     */
    public void setConfigFacility(LEConfigFacility facility) {
        m_facility = facility;

        LEVector keys = getKeys();

        int len = keys.size();

        for (int i = 0; i < len; i++) {
            String key = (String)keys.elementAt(i);
            Object obj = get(key);
            if (obj instanceof LEConfig)
                ((LEConfig)obj).setConfigFacility(facility);
        }
    }

    public void setOwner(LEConfig owner) {
        m_owner = owner;
    }

    public void refresh() {
        refresh(this);
    }

    public LEVector saveChanges() {
        return saveChanges(true);
    }

    /**
     * Runs the generated commands in order, including the trailing save all, and skips those that
     * LEPMCommand.IsReboot flags when reboot is false. A failure does not stop the later commands;
     * each failed result is collected. Returns null when nothing was generated or every command
     * succeeded. Pending changes were already cleared by getChanges, so failed ones are not
     * retried by a later call.
     */
    public LEVector saveChanges(boolean reboot) {
        LEVector errors = null;

        LEVector cmds = new LEVector();

        if (getChanges(cmds)) {

            int len = cmds.size();

            for (int i = 0; i < len; i++) {

                String cmd = (String)cmds.elementAt(i);

                if (!LEPMCommand.IsReboot(cmd) || reboot) {
                    LEPMCommand ret = executeCommand(cmd);
                    if (!ret.getStatus()) {
                        if (errors == null)
                            errors = new LEVector();

                        errors.addElement(ret);
                    }
                }
            }
        }

        return errors;
    }

    public void setSpec(LEDataSpec spec) {
        m_spec = spec;
    }

    /**
     * Returns the spec's description, or BLANK when no spec was set. The per-key methods below
     * work the same way and return BLANK, null or false when either this spec or the key's spec is
     * missing.
     */
    public String getDescription() {
        String des = BLANK;

        if (m_spec != null)
            des = m_spec.getDescription();

        return des;
    }

    public LEDataSpec getSpec() {
        return m_spec;
    }

    public LEDataSpec getSpecFor(String key) {
        LEDataSpec spec = null;

        if (m_spec != null)
            spec = m_spec.getSpecFor(key);

        return spec;
    }

    public String getDescriptionFor(String key) {
        String des = BLANK;

        LEDataSpec spec = getSpecFor(key);
        if (spec != null)
            des = spec.getDescription();

        return des;
    }

    public String getTypeFor(String key) {
        String type = BLANK;

        LEDataSpec spec = getSpecFor(key);
        if (spec != null)
            type = spec.getType();

        return type;
    }

    public Object getAttributeFor(String key, String attrName) {
        Object attr = null;

        LEDataSpec spec = getSpecFor(key);
        if (spec != null)
            attr = spec.getAttribute(attrName);

        return attr;
    }

    public boolean hasDependencies(String key) {
        boolean dep = false;

        LEDataSpec spec = getSpecFor(key);
        if (spec != null)
            dep = spec.hasDependencies();

        return dep;
    }

    /**
     * Passes the request to the owner, with this node as the argument; at a node without an owner,
     * the call ends here with no effect in this class.
     */
    void refresh(LEConfig config) {
        if (m_owner != null)
            m_owner.refresh(this);
    }

    // Generate the changes...
    boolean getChangedCommands(LEVector cmds) {
        if (cmds == null)
            return false;

        boolean gen = false;

        if (m_changes != null) {
            gen = generateCommands(m_changes, cmds);

            m_changes.removeAllElements();
            m_changes = null;
        }

        LEVector children = getChildren();
        if (children != null) {
            int len = children.size();

            for (int i = 0; i < len; i++) {
                gen |= getChildChanges((LEConfig)children.elementAt(i), cmds);
            }
        }

        return gen;
    }

    // Returns true if it actually generated any commands.
    boolean getAllCommands(LEVector cmds) {
        if (cmds == null)
            return false;

        boolean gen = generateCommands(null, cmds);

        LEVector children = getChildren();
        if (children != null) {
            int len = children.size();

            for (int i = 0; i < len; i++) {
                gen |= getChildCommands((LEConfig)children.elementAt(i), cmds);

            }
        }

        return gen;
    }

    boolean getChildChanges(LEConfig child, LEVector cmds) {
        return child.getChangedCommands(cmds);
    }

    boolean getChildCommands(LEConfig child, LEVector cmds) {
        return child.getAllCommands(cmds);
    }

    /**
     * Nested configs in sorted key order, or null when there are none, so callers must test for
     * null.
     */
    LEVector getChildren() {
        LEVector children = null;

        LEVector keys = getKeys();

        int len = keys.size();

        for (int i = 0; i < len; i++) {
            Object obj = get((String)keys.elementAt(i));
            if (obj instanceof LEConfig) {
                if (children == null)
                    children = new LEVector();

                children.addElement(obj);
            }
        }

        return children;
    }

    // Returns true if it actually generated any commands.
    boolean generateCommands(LEVector keys, LEVector cmds) {
        return false;
    }

    // Stores a value without recording it as a change; keys with
    // pending changes are left untouched.
    void setField(String key, Object value) {
        if (m_changes != null && m_changes.contains(key))
            return;

        // Unlike set, the key is not recorded in m_changes, and a nested value's owner is not set
        // here.
        m_fields.put(key, value);

        this.setChanged();
        this.notifyObservers(key);
    }

    /**
     * Returns the nested config under key, or creates one with the spec for key and this as its
     * owner. It is stored through setField, so creating it is not a pending change. A plain value
     * under key is replaced, and its pending change dropped.
     */
    LEConfig getConfig(String key) {
        Object obj = m_fields.get(key);
        if (obj instanceof LEConfig)
            return (LEConfig)obj;

        LEConfig config = createConfig(key);
        config.setSpec(getSpecFor(key));
        config.setOwner(this);

        if (m_changes != null)
            m_changes.removeElement(key);
        setField(key, config);

        return config;
    }

    /**
     * The base class makes a plain LEConfig on the same PortMaster or facility; tables override
     * this to create their own entry type.
     */
    LEConfig createConfig(String key) {
        return (m_pm != null) ? new LEConfig(m_pm) : new LEConfig(m_facility);
    }

    boolean makeAddCommand(LEVector cmds, String name, String key, String tag) {
        return makeCommand(ADD, cmds, name, key, tag);
    }

    boolean makeDeleteCommand(LEVector cmds, String name, String key, String tag) {
        return makeCommand(DELETE, cmds, name, key, tag);
    }

    boolean makeSetCommand(LEVector cmds, String name, String key, String tag) {
        return makeCommand(SET, cmds, name, key, tag);
    }

    /**
     * Builds cmd, then the optional name and tag, then the string value. Returns false and emits
     * nothing when the value is missing or is not a String, such as a nested config. Example: SET,
     * name "user bob", key "idle" holding "10" and tag "idle" give "set user bob idle 10".
     */
    boolean makeCommand(String cmd, LEVector cmds, String name, String key, String tag) {
        boolean gen = false;

        Object value = get(key);
        if (value instanceof String) {
            StringBuffer buf = new StringBuffer(cmd);

            if (name != null) {
                buf.append(name);
                buf.append(SPACE);
            }

            if (tag != null) {
                buf.append(tag);
                buf.append(SPACE);
            }

            buf.append((String)value);

            cmds.addElement(new String(buf));

            gen = true;
        }

        return gen;
    }

    /**
     * Folds two flags into one setting, and only the exact string ON counts as on, so null or any
     * other value is off. Both on gives on, one alone gives broadcast or listen, and neither gives
     * off. Reads no stored keys, appends tag unchecked unlike name, and always returns true.
     */
    boolean makeRIPCommand(LEVector cmds, String name, String tag, String broadcast, String listen) {
        // RIP Command
        boolean broadcastOn = false;
        boolean listenOn = false;

        // Fix RIP Settings.
        if (broadcast != null && broadcast.equals(ON))
            broadcastOn = true;

        if (listen != null && listen.equals(ON))
            listenOn = true;

        // Generate RIP Command
        StringBuffer buf = new StringBuffer(SET);

        if (name != null) {
            buf.append(name);
            buf.append(SPACE);
        }

        buf.append(tag);
        buf.append(SPACE);

        if (broadcastOn && listenOn)
            buf.append(ON);
        else if (broadcastOn)
            buf.append("broadcast");
        else if (listenOn)
            buf.append("listen");
        else
            buf.append(OFF);

        cmds.addElement(new String(buf));

        return true;
    }

    /**
     * The stored value must be a String, and each @ in it becomes a space, so "a@b" under tag
     * "svc" with a null name gives "set svc a b". Returns false when key or its value is null.
     */
    boolean makeServiceCommand(LEVector cmds, String name, String key, String tag) {
        String svc;

        if (key == null)
            return false;

        svc = (String)get(key);
        if (svc == null)
            return false;

        StringBuffer buf = new StringBuffer(SET);

        if (name != null) {
            buf.append(name);
            buf.append(SPACE);
        }

        if (tag != null) {
            buf.append(tag);
            buf.append(SPACE);
        }

        buf.append(svc.replace('@',' '));

        cmds.addElement(new String(buf));

        return true;
    }

    /**
     * Inserts "set view <board>" at index, ahead of every command appended after that index was
     * read.
     */
    void makeViewCommand(LEVector cmds, int index, String board) {
        StringBuffer buf = new StringBuffer(11);

        buf.append(SET_VIEW);
        buf.append(board);

        try {
            cmds.insertElementAt(buf.toString(), index);
        }
        catch(Exception e) {
            // Should never happen
            LEDebug.getLog().logln(20, e);
        }
    }

    /**
     * Runs "set view <m_board>" at once instead of queuing it.
     */
    LEPMCommand setView() {
        StringBuffer buf = new StringBuffer(11);

        buf.append(SET_VIEW);
        buf.append(m_board);

        return executeCommand(buf.toString());
    }

    /**
     * NAT settings of a net user (keys 353..363 of LENetUser) go out as
     * "set <name> nat <words> <value>"; each builder below picks the words for its key.
     */
    boolean makeNATCommand(LEVector cmds, String name, String key, String words) {
        return makeSetCommand(cmds, name, key, "nat " + words);
    }

    /**
     * A tag equal to LENetUser.NAT_TCP_TIMEOUT gives "nat tcp-timeout"; any other tag gives "nat
     * other-timeout".
     */
    boolean makeNATTimeOutCommand(LEVector cmds, String name, String key, String tag) {
        return makeNATCommand(cmds, name, key, (tag.equals(LENetUser.NAT_TCP_TIMEOUT) ? "tcp" : "other") + "-timeout");
    }

    boolean makeNATFailActionCommand(LEVector cmds, String name, String key) {
        return makeNATCommand(cmds, name, key, "fail-action");
    }

    /**
     * The two flags give four forms; for example, inbound with proxy gives "nat proxy-inmap", and
     * neither gives "nat outmap".
     */
    boolean makeNATMapCommand(LEVector cmds, String name, String key, boolean inbound, boolean proxy) {
        return makeNATCommand(cmds, name, key, (proxy ? "proxy-" : "") + (inbound ? "inmap" : "outmap"));
    }

    /**
     * tag must be a decimal string from 360 to 363: "360" gives "nat log failure" and "363" gives
     * "nat log console"; any other value throws.
     */
    boolean makeNATLogCommand(LEVector cmds, String name, String key, String tag) {
        String[] what = { "failure", "success", "syslog", "console" };
        return makeNATCommand(cmds, name, key, "log " + what[Integer.parseInt(tag) - 360]);
    }

    /**
     * Runs one command through the PortMaster when this config was built on one, otherwise
     * through the facility.
     */
    LEPMCommand executeCommand(String cmd) {
        return (m_pm != null) ? m_pm.execute(cmd) : m_facility.execute(cmd);
    }

    void updateSaveStatus(String command, int total, int count) {
        int percent = 0;

        if (total > 0)
            percent = (count/total)*100;
    }

    /**
     * Finds the key under which config itself is stored, comparing by identity rather than equals;
     * returns the first match in sorted key order, or null.
     */
    String getKeyFor(LEConfig config) {
        String key = null;

        LEVector keys = getKeys();

        int len = keys.size();

        for (int i = 0; key == null && i < len; i++) {
            key = (String)keys.elementAt(i);
            if (config != get(key))
                key = null;
        }

        return key;
    }

}
