package COM.welrefen.model;

import COM.welrefen.util.LEVector;

//--------------------------------------------------------------------
// LETable
//
//  DESCRIPTION
//    This module contains the LETable class.
//
//    The LETable class represents an attribute/value pair
//    table in the PortMaster configuration model.
//--------------------------------------------------------------------
public class LETable extends LEConfig
{
    // public methods
    //----------------------------------------------------------------
    /**
      does cloning 
    */
    public Object clone() 
    {
        // The copy shares the same port master, or facility and board, as this table.
        LETable item = (m_pm != null) ? new LETable(m_pm) : new LETable(m_facility, m_board);
        copyTo(item);
        return item;
    }

    /**
      returns the count of fields
     */
    public int size()
    {
        return m_fields.size();
    }

    /**
      for Tables, the description of an entry is its key.
     */
    public String getDescriptionFor(String key)
    {
        return key;
    }

    /**
      return the data spec for the entries of this table;
      the same spec applies to every key.
     */
    public LEDataSpec getSpecFor(String key)
    {

        // Every key shares the one "entry" spec, so key is not consulted; returns null when the
        // table has no spec.
        return (m_spec != null) ? m_spec.getSpecFor("entry") : null;

    }

    /**
      returns the LEDataSpec for keys, if caller doesn't 
      know the name
     */
    public LEDataSpec getKeySpec()
    {
        // Returns null when the table has no spec or the spec has no "key" entry.
        LEDataSpec spec = null;
        if (m_spec != null) {
            spec = m_spec.getSpecFor("key");
        }
        return spec;
    }

    // package methods
    //----------------------------------------------------------------
    /**
      refreshes the fields while keeping track of what items 
      aren't referenced.

      <p>

      by keeping track of items that aren't found in this data,
      we can delete items that aren't found. that way we get the 
      same effect as setting the field to a null value.
     */
    void refresh(LEConfig item)
    {
        // Snapshot of the keys held before refreshing; setField and getConfig strike out each key
        // that is seen again, and whatever remains is deleted below.
        m_obsolete = getKeys();

        super.refresh(this);

        // delete things we didn't get a value for
        int size = m_obsolete.size();
        // Removed straight from m_fields rather than through remove(), so no observer notification
        // is sent for these keys.
        for (int ii = 0; ii < size; ii++) {
            m_fields.remove(m_obsolete.elementAt(ii));
        }

        // Back to null so setField and getConfig stop tracking once the refresh is over.
        m_obsolete = null;
    }

    /**
      if we're refreshing, then remove item from "old items"
      list since we're setting a field with a new value and not 
      marking it for deletion.
     */
    void setField(String key, Object item)
    {
        // Only while a refresh is running is m_obsolete non-null.
        if (m_obsolete != null) {
            m_obsolete.removeElement(key);
        }
        super.setField(key,item);
    }

    /**
      overriden to support refresh. <p>

      if we're refreshing, a key that is looked up is still in use,
      so it is removed from the list of keys to delete.
      */
    LEConfig getConfig(String key)
    {
        // A key that is looked up during refresh counts as still present and will not be deleted.
        if (m_obsolete != null) {
                m_obsolete.removeElement(key);
        }
        return super.getConfig(key);
    }

    /**
      overriding so we can notify Table that an item has changed.
      the arg to the observers was the string we changed.  the other
      observers (eg nodemodel) interpret that arg value to mean that 
      the item by that name was added or deleted. <p>
    */
    Object remove(String key)
    {
            Object result = m_fields.remove(key);
            // Observers are told even when key was not present and result is null.
            setChanged();
            notifyObservers(key);
            return result;
    }

    // command helper methods
    //----------------------------------------------------------------
    /**
      format command to "add [tag] [key]" given the passed tag and key.
      */
    String makeAddCommand(String tag,String key)
    {
        // For tag "filter" and key "f1" this gives "add filter f1"; nothing is quoted, so a key
        // with spaces becomes several words.
        StringBuffer cmd = new StringBuffer("add ");
        cmd.append(tag);
        cmd.append(" ");
        cmd.append(key);
        return cmd.toString();
    }

    /**
      format command to "delete [tag] [key]" given the passed tag and key.
      */
    String makeDeleteCommand(String tag,String key)
    {
        StringBuffer cmd = new StringBuffer("delete ");
        cmd.append(tag);
        cmd.append(" ");
        cmd.append(key);
        return cmd.toString();
    }

    /**
      format command to "set [tag] [section] [key] [value]"
    */
    String makeSetCommand(String tag,String section,String key,String value)
    {
        // For arguments a, b, c, d this gives "set a b c d".
        StringBuffer cmd = new StringBuffer("set ");
        cmd.append(tag);
        cmd.append(" ");
        cmd.append(section);
        cmd.append(" ");
        cmd.append(key);
        cmd.append(" ");
        cmd.append(value);
        return cmd.toString();
    }

    // instance variables
    //-----------------------------------------------------------------
    /**
      vector of keys that weren't referenced while refreshing
      */
    LEVector   m_obsolete;

    // constructors
    //----------------------------------------------------------------
    /**
      Constructor
    */
    public LETable(LEPortMaster pm)
    {
        super(pm);   
    }

    public LETable(LEConfigFacility facility, String id)
    {
        super(facility, id);
    }

    public LETable(LEConfigFacility facility)
    {
        super(facility);
    }
}
