/*
 * Holds SNMP settings: system name, read and write communities, and for each direction an access
 * type plus a host list. createConfig makes the read and write host keys into LESNMPHosts lists
 * tagged reader or writer, and every other key a plain LEConfig. generateCommands appends set
 * commands for the name and the communities. It hands each type to its host list through
 * setSNMPHostType, which appends nothing itself but marks that list changed.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LESNMP extends LEConfig {
  public final static String READ_COMMUNITY = "read";
  public final static String READ_HOSTS = "readhost";
  public final static String READ_TYPE = "readtype";
  public final static String SYSNAME = "sysname";
  public final static String WRITE_COMMUNITY = "write";
  public final static String WRITE_HOSTS = "writehost";
  public final static String WRITE_TYPE = "writetype";

  public final static int KEY_COUNT = 7;

  public final static String READER_TAG = "reader";
  public final static String SNMP_TAG = "snmp";
  public final static String SNMPHOST_TAG = "snmphost";
  public final static String WRITER_TAG = "writer";

  public final static String ANY = "any";
  public final static String NONE = "none";
  public final static String SPECIFIED = "specified";

  static String[] s_keys = null;

  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {  // Only do once.
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = READ_COMMUNITY;
      s_keys[i++] = READ_HOSTS;
      s_keys[i++] = READ_TYPE;
      s_keys[i++] = SYSNAME;
      s_keys[i++] = WRITE_COMMUNITY;
      s_keys[i++] = WRITE_HOSTS;
      s_keys[i++] = WRITE_TYPE;
    }
    return s_keys;
  }

  public LESNMP(LEPortMaster pm) { super(pm); }

  public Object clone() {
    LESNMP ele = new LESNMP(m_pm);
    copyTo(ele);
    return ele;
  }

  // --------------------------------------------------------------
  // PROTECTED.
  // --------------------------------------------------------------

  LEConfig createConfig(String key) {
    // Host keys get an LESNMPHosts, whose tag, reader or writer, becomes part of each add snmphost
    // command that list builds.
    if (key.equals(READ_HOSTS)) {
      return new LESNMPHosts(m_pm, READER_TAG);
    } else if (key.equals(WRITE_HOSTS)) {
      return new LESNMPHosts(m_pm, WRITER_TAG);
    }

    return new LEConfig(m_pm);
  }

  boolean generateCommands(LEVector keys, LEVector commands) {
    boolean getAll = (keys == null);
    int nOrg = commands.size();

    if (getAll || keys.contains(SYSNAME)) {
      // System name uses a null prefix, while the two communities below use the snmp prefix.
      makeSetCommand(commands, null, SYSNAME, "sysname");
    }

    if (getAll || keys.contains(READ_COMMUNITY)) {
      makeSetCommand(commands, SNMP_TAG, READ_COMMUNITY, "readcommunity");
    }

    if (getAll || keys.contains(WRITE_COMMUNITY)) {
      makeSetCommand(commands, SNMP_TAG, WRITE_COMMUNITY, "writecommunity");
    }

    if (getAll || keys.contains(READ_TYPE)) {
      // Type changes add no command here; they only update the host list, so asking only for a
      // type key returns false.
      setSNMPHostType(READ_HOSTS, READ_TYPE);
    }

    if (getAll || keys.contains(WRITE_TYPE)) {
      setSNMPHostType(WRITE_HOSTS, WRITE_TYPE);
    }

    // Return false if no changes were made.
    return (commands.size() > nOrg);
  }

  /**
   * Any non-null type other than "any" or "none" maps to SPECIFIED. A null type, or an entry that
   * is not an LESNMPHosts, is left alone. ANY and NONE also clear the host list. The list is marked
   * changed, so it sends its new type.
   */
  void setSNMPHostType(String hostsKey, String typeKey) {
    Object obj = get(hostsKey);

    if (obj instanceof LESNMPHosts) {
      LESNMPHosts hosts = (LESNMPHosts)obj;
      // The type is stored on this object under the type key, while the host list is a separate
      // child under the hosts key.
      String type = (String)get(typeKey);

      if (type != null) {
        if (type.equals(ANY)) {
          hosts.setType(LESNMPHosts.ANY);
        } else if (type.equals(NONE)) {
          hosts.setType(LESNMPHosts.NONE);
        } else {
          hosts.setType(LESNMPHosts.SPECIFIED);
        }
        hosts.markChanged();
      }
    }
  }
}
