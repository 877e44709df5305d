package COM.welrefen.model;

/**
 * The ports of a PortMaster, or of one board, in four tables by kind: "AsyncPort", "SyncPort",
 * "ISDNPort" and "ParallelPort".
 */
public class LEPorts extends LEConfig
{
	public LEPorts(LEPortMaster pm)
	{
		super(pm);
	}

	public LEPorts(LEConfigFacility facility, String board)
	{
		super(facility, board);
	}

	public Object clone()
	{
		LEPorts ports = (m_pm != null) ? new LEPorts(m_pm) : new LEPorts(m_facility, m_board);

		copyTo(ports);
		return ports;
	}

	LEConfig createConfig(String key)
	{
		if (key.equals("AsyncPort"))
		{
			return new LEAsyncPorts(m_pm);
		}

		if (key.equals("SyncPort"))
		{
			return new LESyncPorts(m_pm);
		}

		if (key.equals("ISDNPort"))
		{
			return new LEISDNPorts(m_pm);
		}

		if (key.equals("ParallelPort"))
		{
			return new LEParallelPorts(m_pm);
		}

		return super.createConfig(key);
	}
}
