/*
 * Edits the range entries under one owner tag, such as an OSPF area, through "set ... range"
 * commands. add and delete each send a command and then "save all", and return null or the failing
 * reply. generateCommands rewrites stored keys as set commands.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LENetworkRanges extends LETable
{
    public static final String RANGE_TAG = "range";

    public static final String ADVERTISE = "advertise";
    public static final String OFF       = "off";
    public static final String QUIET     = "quiet";
    
    /**
     * Prefix ending in a space, e.g. tag "ospf area 0" gives "ospf area 0 range ", so a name and
     * value can be appended directly.
     */
    String m_tag;
    
    public LENetworkRanges(LEPortMaster pm, String tag)
    {
        super(pm);
        m_tag = new StringBuffer().append(tag).append(" ").
            append(RANGE_TAG).append(" ").toString();
    }

    public Object clone()
    {
        LENetworkRanges other = new LENetworkRanges(m_pm, m_tag);
        // m_tag already holds the range word, so the copy takes it as it is.
        other.m_tag = m_tag;
        copyTo(other);
        return other;
    }


    public LEVector add(String name, String value)
    {
        
        LEVector errors = null;

        StringBuffer buf = new StringBuffer();
        buf.append("set ").append(m_tag).
            append(name).append(" ").append(value);
            
        LEPMCommand reply = m_pm.execute(buf.toString());
        if (reply.getStatus())
        {
            reply = m_pm.execute("save all");
            refresh();
        }
        if (!reply.getStatus())
        {
            errors = new LEVector();
            errors.addElement(reply);
        }
        
        return errors;
    }


    /**
     * Deletion sets the range to off rather than sending a delete command. The local entry is
     * dropped before the save, and refresh runs only if the save fails.
     */
    public LEVector delete(String name)
    {
        LEVector errors = null;

        StringBuffer buf = new StringBuffer();
        buf.append("set ").append(m_tag).
            append(name).append(" ").append(OFF);

        LEPMCommand reply = m_pm.execute(buf.toString());
        if (reply.getStatus())
        {
            remove(name);
            reply = m_pm.execute("save all");
            if (!reply.getStatus())
                refresh();
        }
        if (!reply.getStatus())
        {
            errors = new LEVector();
            errors.addElement(reply);
        }
        
        return errors;
    }

    /**
     * A null list means every stored key. Each key becomes one set command with its value, which
     * must be a String. The result is true only if at least one key was processed.
     */
    boolean generateCommands(LEVector changed, LEVector commands)
    {
        if (changed == null)
            changed = getKeys();
        int size = changed.size();
        for (int i=0; i<size; i++)
        {
            String key = (String)changed.elementAt(i);
            StringBuffer buf = new StringBuffer();
            buf.append("set ").append(m_tag).
                append(key).append(" ").append((String)get(key));
            commands.addElement(new String(buf));
        }

        if (size > 0)
            return true;
        return false;
    }

}
