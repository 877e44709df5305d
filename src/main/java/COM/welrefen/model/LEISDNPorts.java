package COM.welrefen.model;

/**
 * ISDN port table
 *
 */
public class LEISDNPorts extends LETable
{
    /**
     * Construct an empty ISDNPorts table.
     *
     * @param pm <code>LEPortMaster</code>
     */
    public LEISDNPorts( LEPortMaster pm ) {
        // The table starts empty. Entries are created through createConfig.
        super( pm );
    }

    /**
     * Make a close copy of this object
     *
     * @return an <code>Object</code>
     */
    public Object clone() {
        LEISDNPorts cf = new LEISDNPorts( m_pm );
        copyTo( cf );
        return cf;
    }

    /**
     * Factory method for creating subclass objects in LETable
     *
     * @param name a <code>String</code>
     * @return an ISDNPort
     */
    LEConfig createConfig( String name ) {
        // The table key becomes the port name used in the generated commands.
        return new LEISDNPort( m_pm, name );
    }
}
