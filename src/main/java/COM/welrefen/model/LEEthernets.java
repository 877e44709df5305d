package COM.welrefen.model;

/**
 * Table of the Ethernet interfaces, keyed "ether0", "ether1" and so on.
 */
public class LEEthernets extends LETable
{
	public LEEthernets(LEPortMaster pm)
	{
		super(pm);
	}

	public Object clone()
	{
		LEEthernets ethernets = new LEEthernets(m_pm);

		copyTo(ethernets);
		return ethernets;
	}

	LEConfig createConfig(String key)
	{
		return new LEEthernet(m_pm, key);
	}
}
