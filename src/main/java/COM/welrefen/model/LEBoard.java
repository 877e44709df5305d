package COM.welrefen.model;

/**
 * One board of a chassis, named by its slot. Its ports are kept under PORTS.
 */
public class LEBoard extends LEConfig
{
	/**
	 * The ports entity; it is also the name a board's ports are requested by.
	 */
	public static final String PORTS = "262144";

	public LEBoard(LEConfigFacility facility, String board)
	{
		super(facility, board);
	}

	public Object clone()
	{
		LEBoard board = new LEBoard(m_facility, m_board);

		copyTo(board);
		return board;
	}

	LEConfig createConfig(String key)
	{
		if (key.equals(PORTS))
		{
			return new LEPorts(m_facility, m_board);
		}

		return super.createConfig(key);
	}
}
