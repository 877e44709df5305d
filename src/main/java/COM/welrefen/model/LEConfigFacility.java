package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;

/**
 * Where a configuration is loaded from and where its commands go.
 */
public interface LEConfigFacility
{
    boolean getConfig(String section);

    boolean getTable(String section);

    boolean getTOC(String toc);

    boolean getTableEntry(String table, String entry);

    LEPMCommand execute(String cmd);
}
