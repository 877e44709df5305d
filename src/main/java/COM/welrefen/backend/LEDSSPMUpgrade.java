package COM.welrefen.backend;

import COM.welrefen.util.LEStatusManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Sends a new software image to a PortMaster over its connection: op 10 "<name> <size>" opens
 * the transfer, op 11 carries the image in chunks, op 12 "<size> <crc32>" closes it and the
 * device checks that the image arrived whole. Every acknowledged chunk is reported to the status
 * manager as an LEThreadStatus.
 */
public class LEDSSPMUpgrade
{
	static final byte OP_UPGRADE_BEGIN	= 10;
	static final byte OP_UPGRADE_DATA	= 11;
	static final byte OP_UPGRADE_END	= 12;
	static final int CHUNK			= 4096;

	File				m_file;
	LEDSSPortMaster		m_dss;
	LEStatusManager		m_status = new LEStatusManager();

	public LEDSSPMUpgrade(File file, LEDSSPortMaster dss) throws IOException
	{
		if (!file.isFile() || !file.canRead())
			throw new java.io.FileNotFoundException(file.getPath());
		m_file = file;
		m_dss = dss;
	}

	public LEStatusManager getStatusManager()
	{
		return m_status;
	}

	public void doUpgrade() throws Exception
	{
		long size = m_file.length();
		CRC32 crc = new CRC32();
		String begin = m_file.getName() + " " + size;
		check(m_dss.send(OP_UPGRADE_BEGIN, (short)begin.length(), begin, false), "begin");

		FileInputStream in = new FileInputStream(m_file);
		try {
			byte buf[] = new byte[CHUNK];
			long sent = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				byte chunk[] = new byte[n];
				System.arraycopy(buf, 0, chunk, 0, n);
				crc.update(chunk);
				check(m_dss.send(OP_UPGRADE_DATA, (short)n, chunk, false), "transfer");
				sent += n;
				m_status.setStatus("Sent " + sent + " of " + size + " bytes");
			}
		}
		finally {
			in.close();
		}

		String end = size + " " + Long.toHexString(crc.getValue());
		check(m_dss.send(OP_UPGRADE_END, (short)end.length(), end, false), "check");
	}

	/**
	 * Throws with the device's message when a reply is missing or refused.
	 */
	void check(LESendResponse resp, String step) throws Exception
	{
		if (resp == null)
			throw new Exception("No answer from the PortMaster during " + step);
		if (!resp.successful()) {
			int len = 0;
			while (len < resp.m_sendLength && resp.m_data[len] != 0)
				len++;
			throw new Exception(new String(resp.m_data, 0, len, "ISO-8859-1"));
		}
	}
}
