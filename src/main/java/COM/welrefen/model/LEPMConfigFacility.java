/*
 * Lets the model read configuration and run commands through the port master's DSS connection.
 * getConfig and getTable parse a section with the entity parser when the DSS supports it, and fall
 * back to the old parser otherwise. TOC and table-entry requests succeed without contacting the
 * device.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPMCommand;

public class LEPMConfigFacility implements LEConfigFacility 
{
    LEPortMaster m_pm;
 
    public LEPMConfigFacility(LEPortMaster pm)
    {
        m_pm = pm;
    }


    public boolean getConfig(String section)
    {
        LEDSSPortMaster dss = m_pm.getDSS();
        // Without a DSS connection nothing is parsed and false is returned.
        if (dss == null)
            return false;

        // If the entity parser is unsupported or fails, fall back
        // to the old parser.
        if ((dss.supportsEntities()) && 
            LEPMEntityParser.Parse(section, dss, m_pm))
            return true;
        return LEPMOldParser.Parse(section, dss, m_pm);
    }
    


    public boolean getTable(String section)
    {
        return getConfig(section);
    }


    public boolean getTOC(String toc)
    {
        return true;
    }


    public boolean getTableEntry(String table, String entry)
    {
        return true;
    }
    
    public LEPMCommand execute(String cmd)
    {
        LEDSSPortMaster dss = m_pm.getDSS();
        // Returns null instead of a reply when there is no DSS connection.
        if (dss == null)
            return null;
        return dss.execute(cmd);
    }


}
