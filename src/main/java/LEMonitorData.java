/**
 * The row object of a monitor view: the key of the row's entity and, per column, the part of the
 * counter that Reset Counters took away. A counter shows as its raw value less that part.
 */
public class LEMonitorData
{
    String m_entity;

    long m_reset[];

    public LEMonitorData(String entity, int numColumns)
    {
	m_entity = entity;
	m_reset = new long[numColumns];
    }

    public String getEntity()
    {
	return m_entity;
    }

    /**
     * Returns the value to show for the raw counter of the column.
     */
    public Object getCounter(int col, long value)
    {
	return Long.valueOf(value - m_reset[col]);
    }

    /**
     * Takes the value shown away from the counter, so that it shows 0 from now on.
     */
    public void resetColumn(int col, Long shown)
    {
	m_reset[col] += shown.longValue();
    }

    public long getReset(int col)
    {
	return m_reset[col];
    }

    /**
     * Gives the counter back what was reset.
     */
    public void restoreColumn(int col)
    {
	m_reset[col] = 0;
    }
}
