package COM.welrefen.model;

/**
 * IPX addressing filter table.
 *
 */
public class LEIPXRules extends LEFilterRules
{
    /**
     * Construct an empty IPXRules table
     *
     * @param pm - Port master
     * @param name - privileged package name
     */
    public LEIPXRules( LEPortMaster pm, String name ) {
        super( pm, name, "ipxfilter" );
    }

    /**
     * Get the last IPX Rule to insert.
     *
     * @return a <code>LEIPXRule</code> value
     */
    public LEIPXRule getLastRule() {
        // Looks up the entry keyed by the table size. With 4 rules that is key "4", which assumes
        // rules are numbered 1 to n without gaps.
        return (LEIPXRule)get(Integer.toString(size()));
    }

    /**
     * Make a close copy of this object
     *
     * @return an <code>Object</code>
     */
    public Object clone() {
        LEIPXRules irs = new LEIPXRules( m_pm, m_name );
        copyTo( irs );
        return irs;
    }

    /**
     * Factory method for creating items of the concrete subclass
     * in the base class
     *
     * @param index a <code>String</code>
     * @return a <code>LEIPXRule</code> value
     */
    LEConfig createConfig( String index ) {
        // The table index becomes the rule number in the ipxfilter command.
        return new LEIPXRule( m_pm, m_name, index );
    }
}
