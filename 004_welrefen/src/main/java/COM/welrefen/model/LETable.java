package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * This class represents tabular configuration data.
 */
public class LETable extends LEConfig
{
  LEVector	m_obsolete;			/* Used during refresh */

  public LETable (LEConfigFacility facility, String id)
  {
    super (facility, id);
  }

  public LETable (LEConfigFacility facility)
  {
    super (facility);
  }

  public Object clone ()
  {
    LETable clone = new LETable (m_facility, m_board);

    copyTo (clone);
    return (clone);
  }

  public int size ()
  {
    return (m_fields.size ());
  }

  /**
   * Returns the description of this table item, which is the key itself.
   */
  public String getDescriptionFor (String key)
  {
    return (key);
  }

  /**
   * Every key shares the table's single "entry" spec; null when the table has no spec.
   */
  public LEDataSpec getSpecFor (String key)
  {
    LEDataSpec spec = null;

    if (m_spec != null)
      spec = m_spec.getSpecFor ("entry");
    return (spec);
  }

  public LEDataSpec getKeySpec ()
  {
    LEDataSpec spec = null;

    if (m_spec != null)
      spec = m_spec.getSpecFor ("key");
    return (spec);
  }

  /**
   * Keys held before the refresh survive only if super.refresh asks for them through getConfig;
   * any key still in m_obsolete afterwards is dropped from the table.
   */
  void refresh (LEConfig config)
  {
    m_obsolete = getKeys ();
    super.refresh (this);

    int len = m_obsolete.size ();

    for (int i = 0; i < len; i++)
      m_fields.remove ((String)m_obsolete.elementAt (i));
    // Cleared so getConfig calls outside a refresh do no bookkeeping.
    m_obsolete = null;
  }

  LEConfig getConfig (String key)
  {
    if (m_obsolete != null)
      m_obsolete.removeElement (key);
    return (super.getConfig (key));
  }

  /**
   * Observers receive the key as the argument, so they can tell which entry went.
   */
  Object remove (String key)
  {
    Object obj = m_fields.remove (key);

    setChanged ();
    notifyObservers (key);
    return (obj);
  }

  /**
   * Constructs a command string to add entry to the configuration table
   * identified by 'key'.
   */
  String makeAddCommand (String key, String id)
  {
    // Parts are joined with single spaces and not quoted, e.g. ("k", "7") gives "add k 7".
    StringBuffer buf = new StringBuffer ("add ");

    buf.append (key);
    buf.append (" ");
    buf.append (id);
    return (buf.toString ());
  }

  /**
   * Constructs a command string to delete entry identified by 'id' from
   * the configuration table identified by 'key'.
   */
  String makeDeleteCommand (String key, String id)
  {
    StringBuffer buf = new StringBuffer ("delete ");

    buf.append (key);
    buf.append (" ");
    buf.append (id);
    return (buf.toString ());
  }

  /**
   * Constructs a command string to set entry identified by 'key1' and 'key2'
   * in the configuration table identified by 'id'.
   */
  String makeSetCommand (String id, String key1, String key2, String value)
  {
    StringBuffer buf;

    // The table id comes first here, unlike the other builders: ("t", "a", "b", "v") gives "set t
    // a b v".
    buf = new StringBuffer ("set ");
    buf.append (id);
    buf.append (" ");
    buf.append (key1);
    buf.append (" ");
    buf.append (key2);
    buf.append (" ");
    buf.append (value);
    return (buf.toString ());
  }
}
