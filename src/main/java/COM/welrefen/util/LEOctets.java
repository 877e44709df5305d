package COM.welrefen.util;

/**
 * A string of raw bytes (one byte per character, as read from the device).
 */
public class LEOctets
{
	static final String HEX = "0123456789ABCDEF";

	String m_octets;

	public LEOctets(String octets)
	{
		m_octets = octets;
	}

	/**
	 * Two hex digits per byte, for example "AB" gives "4142".
	 */
	public String toHexString()
	{
		StringBuffer sb = new StringBuffer(m_octets.length() * 2);
		for (int i = 0; i < m_octets.length(); i++) {
			int b = m_octets.charAt(i) & 0xFF;
			sb.append(HEX.charAt(b >> 4));
			sb.append(HEX.charAt(b & 0x0F));
		}
		return sb.toString();
	}
}
