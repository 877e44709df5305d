package COM.welrefen.model;

/**
 * A table maintaining all IP filter rules.
 *
 */
public class LEIPRules extends LEFilterRules
{
    /**
     * Construct an empty IPRules table, which belongs to the provided
     * LEPortMaster and use given package name when generating commands
     *
     * @param pm a <code>LEPortMaster</code> value
     * @param name a <code>String</code> value
     */
    public LEIPRules( LEPortMaster pm, String name ) {
        super( pm, name, "filter" );
    }

    /**
     * Make a close copy of this object
     *
     * @return an <code>Object</code> value
     */
    public Object clone() {
        LEIPRules irs = new LEIPRules( m_pm, m_name );
        copyTo( irs );
        return irs;
    }

    /**
     * Get last IP Rule to insert.
     *
     * @return a <code>LEIPRule</code> value
     */
    public LEIPRule getLastRule() {
        // Looks up the entry whose key is the current table size, as a string. With 3 rules that
        // is key "3", so this relies on rules being numbered from 1 with no gaps.
        return (LEIPRule)get(Integer.toString(size()));
    }

    /**
     * Factory method for creating subclass objects in LETable
     *
     * @param index a <code>String</code>
     * @return a <code>LEIPRule</code> value
     */
    LEConfig createConfig( String index ) {
        // The table index becomes the rule number used in the generated command.
        return new LEIPRule( m_pm, m_name, index );
    }
}
