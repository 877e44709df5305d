package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * Host list for one SNMP direction. m_type starts at 0, which is ANY, until setType is called.
 */
public class LESNMPHosts extends LEOrderedList {
  public final static String SNMPHOST_TAG = "snmphost ";
  public final static int ANY = 0;
  public final static int NONE = 1;
  public final static int SPECIFIED = 2;

  String m_tag;
  int m_type;


  // --------------------------------------------------------------
  // PUBLIC.
  // --------------------------------------------------------------

  public LESNMPHosts(LEPortMaster pm, String nameTag) {
    super(pm);

    m_tag = nameTag;
  }

  public Object clone() {
    LESNMPHosts ele = new LESNMPHosts(m_pm, m_tag);
    copyTo(ele);
    return ele;
  }


  // --------------------------------------------------------------
  // PACKAGE.
  // --------------------------------------------------------------

  // Value given is one of { ANY, NONE, SPECIFIED }.
  public void setType(int type) {
    m_type = type;

    // Discard list of host IP addresses if type is not SPECIFIED.
    if (m_type != SPECIFIED) {
      clearList();
    }
  }

  // Override LEOrderedList.add() to set type 'snmphost' to SPECIFIED.
  public void add(Object obj) {
    super.add(obj);
    setType(SPECIFIED);
  }

  // Override LEOrderedList.saveChanges() to refresh afterwards, so
  // that this list stays consistent with what the server holds.
  public LEVector saveChanges(boolean isProfile) {
    LEVector rc = super.saveChanges(isProfile);
    refresh();
    return rc;
  }

  /**
   * The keys argument is ignored and the method always returns true. SNMPHOST_TAG ends in a space,
   * so ANY gives "add snmphost reader any". NONE gives only "add snmphost reader none". SPECIFIED
   * with two addresses gives the "none" line plus two address lines.
   */
  boolean generateCommands(LEVector keys, LEVector commands) {
    // Output at least one command, so the command list is not empty.
    StringBuffer buf = new StringBuffer("add ");
    buf.append(SNMPHOST_TAG);
    buf.append(m_tag);

    if (m_type == ANY) {
      buf.append(" any");
      commands.addElement(new String(buf));
    } else {
      buf.append(" none");
      commands.addElement(new String(buf));

      if (m_type == SPECIFIED) {

        int len = length();

        // One command for each IP address in list.
        for (int i = 0; i < len; i++) {
          buf = new StringBuffer("add ");
          buf.append(SNMPHOST_TAG);
          buf.append(m_tag);
          buf.append(" ");
          buf.append((String)get(i));
          commands.addElement(new String(buf));
        }

        return true;
      }

      return true;
    }

    return true;
  }
}
