package COM.welrefen.model;

import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

/**
 * This class represents an ordered list of configuration data,
 * i.e. a list in which order is important.
 */

public class LEOrderedList extends LEConfig
{
    LEVector m_list;

    /**
     * Entries are read back by their position, passed to get as a numeric string.
     */
    public LEOrderedList(LEPortMaster pm)
    {
        super(pm);
        m_list = new LEVector();
    }

    public LEOrderedList(LEConfigFacility facility)
    {
        super(facility);
        m_list = new LEVector();
    }


    public Object clone()
    {
        LEOrderedList other = new LEOrderedList(m_pm);
        copyTo(other);
        return other;
    }


    // Return list length
    public int length()
    {
        return m_list.size();
    }

    // Return pseudo-keys for get()
    public LEVector getKeys()
    {
        // The pseudo-keys are the positions "0" to "length-1".
        LEVector result = new LEVector();
        int size = length();
        for (int i=0; i<size; i++)
            result.addElement(String.valueOf(i));
        return result;
    }


    public Object get(String key)
    {
        Object obj = null;
        try
        {
            // A key that is not a number is logged and yields null. A position at or past the end
            // also yields null.
            int i = Integer.parseInt(key);
            if (i < length())
                obj = get(i);
        }
        catch (NumberFormatException nfe)
        {
            LEDebug.getLog().logln(20, "Bad key: " + key);
        }
        return obj;
    }

    public Object get(int index)
    {
        return m_list.elementAt(index);
    }

    
    public void add(Object o)
    {
        m_list.addElement(o);
        markChanged();
    }


    public void deleteAll()
    {
        m_list.removeAllElements();
        markChanged();
    }

    public String getDescriptionFor(String key)
    {
        return key;
    }

    // Return the proper data specification for this 
    // entry in the table.
    public LEDataSpec getSpecFor(String key)
    {
        // The key is ignored. Every entry shares the spec named "entry".
        LEDataSpec result = null;
        if (m_spec != null)
            result = m_spec.getSpecFor("entry");
        return result;
    }

    // Used by friends to mark this list as changed.
    void markChanged()
    {
        // A change list is created if none exists, then observers are notified.
        if (m_changes == null)
            m_changes = new LEVector();
        setChanged();
        notifyObservers();
    }


    // *****************************************************************
    //         METHODS FOR ADJUSTING THE LIST'S INTERNAL STATE
    // *****************************************************************


    // These methods make no attempts at database coherency.

    // Remove all entries from the list.
    void clearList()
    {
        m_list.removeAllElements();
        setChanged();
        notifyObservers();
    }


    // Add a value to the end of the list.
    void addField(Object value)
    {
        // Unlike add, this neither marks the list changed nor notifies observers.
        m_list.addElement(value);
    }


    // Add an empty config to the end of the list
    LEConfig addConfig()
    {
        return getConfig(m_list.size());
    }


    // Return the config at 'index'; if 'index' is past the end
    // of the list, append a new config and return it.

    LEConfig getConfig(int index)
    {
        // An index past the end appends exactly one config at the end, not at the index. With 3
        // entries, getConfig(5) returns a new entry at position 3.
        if (index < m_list.size())
            return (LEConfig)m_list.elementAt(index);
            
        LEConfig config = createConfig();
        // Each new entry gets the shared "entry" spec.
        config.setSpec(getSpecFor(null));
        addField(config);
        return config;
    }
    
    // Create an element for the list.  By default, they are configs.
    LEConfig createConfig()
    {
        return new LEConfig(m_pm);
    }
}
