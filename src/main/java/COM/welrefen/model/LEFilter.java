package COM.welrefen.model;

/**
 * One named packet filter. Its rules are kept in three tables, "ip_rule", "ipx_rule" and
 * "sap_rule", whose rules give the filter's set commands.
 */
public class LEFilter extends LEConfig
{
	static final String IP_RULES = "ip_rule";
	static final String IPX_RULES = "ipx_rule";
	static final String SAP_RULES = "sap_rule";

	String m_name;

	public LEFilter(LEPortMaster pm, String name)
	{
		super(pm);
		m_name = name;
	}

	public Object clone()
	{
		LEFilter filter = new LEFilter(m_pm, m_name);

		copyTo(filter);
		return filter;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Gives a new filter its three empty rule tables.
	 */
	void initialize()
	{
		getConfig(IP_RULES);
		getConfig(IPX_RULES);
		getConfig(SAP_RULES);
	}

	LEConfig createConfig(String key)
	{
		if (key.equals(IP_RULES))
		{
			return new LEIPRules(m_pm, m_name);
		}

		if (key.equals(IPX_RULES))
		{
			return new LEIPXRules(m_pm, m_name);
		}

		if (key.equals(SAP_RULES))
		{
			return new LESAPRules(m_pm, m_name);
		}

		return new LEConfig(m_pm);
	}
}
