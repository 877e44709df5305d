package COM.welrefen.backend;

import COM.welrefen.util.LETokenizer;

import java.io.ByteArrayInputStream;

/**
 * One frame of the PortMaster stream: id byte, opcode byte, length and payload. A reply carries
 * its status in the id byte: 0 ok, 1 error (the payload is the message), 2 bad login.
 */
public class LESendResponse
{
	public byte		m_idByte;
	public byte		m_opCode;
	public int		m_sendLength;
	public byte		m_data[] = new byte[0];

	/**
	 * Makes room for exactly n payload bytes.
	 */
	public void setSize(int n)
	{
		m_data = new byte[n];
	}

	public boolean successful()
	{
		return m_idByte == 0;
	}

	/**
	 * A tokenizer over the payload read.
	 */
	public LETokenizer getStreamTok()
	{
		return new LETokenizer(new ByteArrayInputStream(m_data, 0, m_sendLength));
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer("Id: ");
		buf.append(m_idByte);
		buf.append(" Op: ");
		buf.append(LEDSSPortMaster.GetOpCodeString(m_opCode));
		buf.append(" Length: ");
		buf.append(m_sendLength);
		buf.append(" Data: ");
		for (int i = 0; i < m_sendLength && i < m_data.length; i++)
		{
			char c = (char)(m_data[i] & 0xff);
			buf.append((c < ' ') ? '.' : c);
		}
		return buf.toString();
	}
}
