package COM.welrefen.model;

/**
 * Table of the boards of a chassis, keyed by slot.
 */
public class LEBoards extends LETable
{
	public LEBoards(LEConfigFacility facility)
	{
		super(facility);
	}

	public Object clone()
	{
		LEBoards boards = new LEBoards(m_facility);

		copyTo(boards);
		return boards;
	}

	LEConfig createConfig(String key)
	{
		return new LEBoard(m_facility, key);
	}
}
