package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEAlphaNumericCompare;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEVector;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * LEConfig. Base class of all config objects.
 */
public class LEConfig extends LEObservable implements Cloneable {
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
  public static final String SET     = "set ";
  public static final String VERSION = "version";

  LEPortMaster m_pm = null;   // The portmaster this thing is associated with.
  Hashtable m_fields = new Hashtable(); // Objects indexed by an index string.
  LEVector m_changes = null;            // The following is what we've changed.
  LEDataSpec m_spec = null;             // Info for this thing.
  LEConfig m_owner = null;              // Owner of this object 

  public LEConfig(LEPortMaster pm) {
    m_pm = pm;
  }

  public Object clone() {
    LEConfig newConfig = new LEConfig(m_pm);
    copyTo(newConfig); 

    return newConfig;
  }

  /**
   * Nested configs are copied into the child that copy.getConfig returns, which is created if
   * needed. Other values go through set, so each becomes a pending change in the copy and the same
   * object reference is stored.
   */
  public void copyTo(LEConfig copy) {
    LEVector keys = getKeys();
    int nSize = keys.size();

    for (int i = 0; i < nSize; i++) {
      String key = (String)keys.elementAt(i);
      Object value = get(key);

      if (value instanceof LEConfig) {
        LEConfig config = copy.getConfig(key);

        ((LEConfig)value).copyTo(config);
      } else {
        copy.set(key, value);
      }
    }
  }

  /**
   * Nested targets come from getConfig, which records no change for the child key itself. Scalar
   * values go through set and become pending changes here.
   */
  public void cloneFrom(LEConfig source) {
    LEVector keys = source.getKeys();
    int nSize = keys.size();

    for (int i = 0; i < nSize; i++) {
      String key = (String)keys.elementAt(i);
      Object value = source.get(key);

      if (value instanceof LEConfig) { 
        LEConfig target = getConfig(key);
        target.cloneFrom((LEConfig)value);
      } else {
        set(key, value);
      }
    }
  }

  public LEVector getKeys() {
    LEVector keys = new LEVector();

    Enumeration fields = m_fields.keys();
    while (fields.hasMoreElements()) {
      keys.addElement((String)fields.nextElement());
    }

    // Hashtable order is unspecified, so sorting makes key order, child order and therefore
    // command order repeatable.
    keys.quickSort(LEAlphaNumericCompare.GetCompareObject());

    return keys;
  }

  public LEPortMaster getPortMaster() {
    return m_pm;
  }

  public LEConfig getOwner() {
    return m_owner;
  }

  public boolean requiresReboot(String key) {
    return false;
  }

  public Object get(String key) {
    return m_fields.get(key);
  }

  /**
   * getChanges. Adds the command strings that will effect the changes
   * we've made to our config object to the vector. We add a "save all" to
   * save everything.
   */
  public boolean getChanges(LEVector commands) {
    boolean result = getChangedCommands(commands);
    // "save all" is appended only when at least one command was produced, so a no-op produces no
    // commands at all.
    if (result) {
      commands.addElement(SAVE_ALL);
    }

    return result;
  }

  public boolean getCommands(LEVector commands) {
    boolean result = getAllCommands(commands);
    if (result) {
      commands.addElement(SAVE_ALL);
    }

    return result;
  }

  /**
   * set. Sets a field into the table and adds the field to our list of
   * changes.
   */
  public void set(String index, Object value) {
    if (m_changes == null) {
      m_changes = new LEVector();
    }

    // addUnique keeps each key once however often it is set. Hashtable.put rejects a null value
    // with NullPointerException.
    m_changes.addUnique(index);

    m_fields.put(index, value);
    // Nested configs are re-parented so their refresh calls reach this object.
    if (value instanceof LEConfig) {
      ((LEConfig)value).setOwner(this);
    }

    setChanged();
    notifyObservers(index);
  }

  /**
   * setPortMaster. Re-assigns the portmaster. Changes all children.
   */
  public void setPortMaster(LEPortMaster pm) {
    m_pm = pm;

    LEVector keys = getKeys();
    int nSize = keys.size();

    for (int i = 0; i < nSize; i++) {
      Object value = get((String)keys.elementAt(i));

      // Recurses so the whole tree points at the new portmaster.
      if (value instanceof LEConfig) {
        ((LEConfig)value).setPortMaster(pm);
      }
    }
  }

  public void setOwner(LEConfig owner) {
    m_owner = owner;
  }

  /**
   * refresh. Refreshes the owner of this object.
   */
  public void refresh() {
    refresh(this);
  }

  /*
   * saveChanges()
   * Orders the portmaster to save the settings we've specified and returns
   * the commands that failed. If it returns null, then all the settings were
   * made.
   */
  public LEVector saveChanges() {
    return saveChanges(true);
  }

  public LEVector saveChanges(boolean bAllowReboot) {
    LEVector errVector = null;
    LEVector commands = new LEVector();

    // getChanges consumes the pending change list before any command runs, so failures are
    // reported only through the returned vector. Returns null both when nothing was pending and
    // when every command succeeded.
    if (getChanges(commands)) {

      int nSize = commands.size();

      for (int i = 0; i < nSize; i++) {
        String command = (String)commands.elementAt(i);

        // If we need to reboot but are not allowed to, skip it.
        if (LEPMCommand.IsReboot(command) && !bAllowReboot) {
          continue;
        }

        LEPMCommand pmCommand = m_pm.execute(command);

        if (!(pmCommand.getStatus())) {
          if (errVector == null) {
            errVector = new LEVector();
          }
  
          errVector.addElement(pmCommand);
        }
      }
    }

    return errVector;
  }

  /**
   * setSpec. Sets a dataspec for this object.
   */
  public void setSpec(LEDataSpec spec) {
    m_spec = spec;
  }

  /**
   * getDescription. Returns a description of this object.
   */
  public String getDescription() {
    String desc = LEConfig.BLANK;

    if (m_spec != null) {
      desc = m_spec.getDescription();
    }

    return desc;
  }

  /**
   * getSpec. Returns the spec for this object.
   */
  public LEDataSpec getSpec() {
    return m_spec;
  }

  /**
   * getSpecFor. Returns the spec for this object based on a key.
   */
  public LEDataSpec getSpecFor(String key) {
    LEDataSpec spec = null;

    if (m_spec != null) {
      spec = m_spec.getSpecFor(key);
    } 

    return spec;
  }

  /**
   * getDescriptionFor. Returns the description for a key in this object.
   */
  public String getDescriptionFor(String key) {
    String desc = LEConfig.BLANK;

    LEDataSpec spec = getSpecFor(key);

    if (spec != null) {
      desc = spec.getDescription();
    }

    return desc;
  }

  /**
   * getTypeFor. Returns the type for a key in this object.
   */
  public String getTypeFor(String key) {
    String desc = LEConfig.BLANK;

    LEDataSpec spec = getSpecFor(key);

    if (spec != null) {
      desc = spec.getDescription();
    }

    return desc;
  }

  /**
   * getAttributeFor. Returns the attribute for a key in this object.
   */
  public Object getAttributeFor(String key, String attrName) {
    Object attr = null;

    LEDataSpec spec = getSpecFor(key);

    if (spec != null) {
      attr = spec.getAttribute(attrName);
    }

    return attr;
  }

  /**
   * hasDependencies. Returns true if there are dependencies on this field.
   */
  public boolean hasDependencies(String key) {
    boolean bDeps = false;

    LEDataSpec spec = getSpecFor(key);

    if (spec != null) {
      bDeps = spec.hasDependencies();
    }

    return bDeps;
  }

  /**
   * refresh. Refreshes the owner of this object and specifies that only
   * this object should be refreshed.
   */
  void refresh(LEConfig config) {
    if (m_owner != null) {
      // Each level passes itself upward until an object with no owner is reached.
      m_owner.refresh(this);
    }
  }

  boolean getChangedCommands(LEVector commands) {
    // A null vector returns false and leaves the pending changes untouched.
    if (commands == null) {
      return false;
    }

    boolean bChanged = false;

    // If we have any changes, then clear the vector after its contents are 
    // written to commands.
    if (m_changes != null) {
      bChanged |= generateCommands(m_changes, commands);

      // Pending changes are cleared even when generateCommands appended nothing for them.
      m_changes.removeAllElements();
      m_changes = null;
    }

    // Now for the children.
    LEVector children = getChildren();
    // Children are visited after this object's own commands, in sorted key order.
    if (children != null) {
      int nSize = children.size();

      for (int i = 0; i < nSize; i++) {
        LEConfig child = (LEConfig)children.elementAt(i);

        bChanged |= getChildChanges(child, commands);
      }
    }

    return bChanged;
  }

  boolean getAllCommands(LEVector commands) {
    if (commands == null) {
      return false;
    }

    // A null change list tells generateCommands to emit every key.
    boolean bChanged = generateCommands(null, commands);

    // Now for the children.
    LEVector children = getChildren();
    if (children != null) {
      int nSize = children.size();

      for (int i = 0; i < nSize; i++) {
        LEConfig child = (LEConfig)children.elementAt(i);

        bChanged |= getChildCommands(child, commands);
      }
    }

    return bChanged;
  }

  boolean getChildChanges(LEConfig child, LEVector commands) {
    return child.getChangedCommands(commands); 
  }

  boolean getChildCommands(LEConfig child, LEVector commands) {
    return child.getAllCommands(commands);
  }

  /**
   * Returns null rather than an empty vector when no field holds a nested config.
   */
  LEVector getChildren() {
    LEVector children = null;
    LEVector keys = getKeys();
    int nSize = keys.size();

    for (int i = 0; i < nSize; i++) {
      String key = (String)keys.elementAt(i);
      Object value = get(key);

      if (value instanceof LEConfig) {
        if (children == null) {
          children = new LEVector();
        }

        children.addElement(value);
      }
    }

    return children;
  }

  // Subclasses should override this.
  boolean generateCommands(LEVector changes, LEVector commands) {
    return false;
  }

  // Fields we have changed ourselves are not overwritten.
  void setField(String index, Object value) {
    // Keys with a pending local edit keep their value, so data read back from the portmaster does
    // not overwrite unsaved edits. This path records no change.
    if ((m_changes == null) || !m_changes.contains(index)) { 
      m_fields.put(index, value);

      setChanged();
      notifyObservers(index);
    }
  }

  LEConfig getConfig(String key) {
    Object thing = m_fields.get(key);

    if (thing instanceof LEConfig) {
      return (LEConfig)thing;
    }

    // The child is created lazily, with this key's spec and this object as owner.
    LEConfig config = createConfig(key);
    config.setSpec(getSpecFor(key));
    config.setOwner(this);
    setField(key, config);

    return config;
  }

  // Override this for different classes.
  LEConfig createConfig(String key) {
    return new LEConfig(m_pm);
  }

  // Helper commands. For a field, tries to make a command from it.
  // i.e. 
  // 'add <name> <prettyKey> <value>'
  boolean makeAddCommand(LEVector commands,
                         String name,
                         String key,
                         String prettyKey) {
    return makeCommand(ADD, commands, name, key, prettyKey);
  }

  boolean makeDeleteCommand(LEVector commands,
                            String name,
                            String key,
                            String prettyKey) {
    return makeCommand(DELETE, commands, name, key, prettyKey);
  }

  boolean makeSetCommand(LEVector commands,
                         String name,
                         String key,
                         String prettyKey) {
    return makeCommand(SET, commands, name, key, prettyKey);
  }

  boolean makeCommand(String commandVerb,
                       LEVector commands,
                       String name,
                       String key,
                       String prettyKey) {
    boolean bAdded = false;

    Object thing = get(key);

    // Only String values produce a command. A missing or non-String value appends nothing and
    // returns false.
    if (thing instanceof String) {
      StringBuffer buffer = new StringBuffer(commandVerb);

      if (name != null) {
        buffer.append(name).append(SPACE);
      }

      if (prettyKey != null) {
        buffer.append(prettyKey).append(SPACE);
      }

      String value = (String)thing;

      // E.g. verb "set ", prettyKey "mtu" and value "1500" give "set <name> mtu 1500". A null name
      // or prettyKey just drops that word.
      buffer.append(value);

      commands.addElement(new String(buffer));

      bAdded = true;
    }

    return bAdded;
  }

  boolean makeRIPCommand(LEVector commands,
                         String index,
                         String pretty,
                         String broad,
                         String listen) {
    boolean bTrueBroad = false;
    boolean bTrueListen = false;

    // Only the exact string "on" counts as true. A null or any other value is off.
    if ((broad != null) && broad.equals(ON)) {
      bTrueBroad = true;
    }

    if ((listen != null) && listen.equals(ON)) {
      bTrueListen = true;
    }

    StringBuffer buffer = new StringBuffer(SET);
    if (index != null) {
      buffer.append(index).append(SPACE);
    }

    buffer.append(pretty).append(SPACE);

    // Both on gives "on", one alone gives "broadcast" or "listen", and neither gives "off". A
    // command is always appended.
    if (bTrueBroad && bTrueListen) {
      buffer.append(ON);
    } else if (bTrueBroad) {
      buffer.append("broadcast");
    } else if (bTrueListen) {
      buffer.append("listen");
    } else {
      buffer.append(OFF);
    }

    commands.addElement(new String(buffer));

    return true;
  }

  boolean makeServiceCommand(LEVector commands,
                             String index, 
                             String key, 
                             String pretty) {
    if (key == null) {
      return false;
    }

    String value = (String)get(key);

    // A missing value appends nothing and returns false.
    if (value == null) {
      return false;
    }

    StringBuffer buffer = new StringBuffer(SET);
    if (index != null) {
      buffer.append(index).append(SPACE);
    }

    if (pretty != null) {
      buffer.append(pretty).append(SPACE);
    }

    // Every '@' in the stored value becomes a space, e.g. "a@b" is sent as "a b".
    buffer.append(value.replace('@',' '));

    commands.addElement(new String(buffer));

    return true;
  }

  // stub. Overrides in subclasses.
  void updateSaveStatus(String what, int nStages, int nStagesSoFar) {
    int nPercent = 0;

    if (nStages > 0) {
      nPercent = nStagesSoFar / nStages * 100;
    }
  }
}
