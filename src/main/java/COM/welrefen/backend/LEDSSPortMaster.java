package COM.welrefen.backend;

import COM.welrefen.amf.LEAMManager;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEObserver;
import COM.welrefen.util.LETokenizer;

import java.io.DataInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Vector;

/**
 * The connection to one PortMaster. Requests are written as frames (id byte, opcode byte, two-byte
 * length, payload); replies (opcodes 9, 32 and 34) come back through LEPMListen, which this object
 * observes.
 *
 * Requests are serialised by an exchange lock: send takes it, and it is given back by send or recv
 * when hold is false, or by done. The owning thread may send again without waiting.
 */
public class LEDSSPortMaster implements LEObserver
{
	/**
	 * Used when the host string names no port and the property welrefen.pm.port is not set.
	 */
	public static final int DEFAULT_PORT = 1643;
	public static final String PORT_PROPERTY = "welrefen.pm.port";

	static final String ENCODING = "ISO-8859-1";

	/**
	 * How long a request waits for its reply.
	 */
	static final long REPLY_TIMEOUT = 30000;

	static final byte OP_LOGIN		= 1;
	static final byte OP_LOGOUT		= 2;
	static final byte OP_MONITOR	= 26;
	static final byte OP_DEBUG		= 27;
	static final byte OP_DELTA		= 28;
	static final byte OP_KILL		= 29;
	static final byte OP_COMMAND	= 33;

	static final String[] s_opNames = {
		"NONE", "LOGIN", "LOGOUT", "OP_3", "OP_4", "OP_5", "OP_6", "OP_7",
		"GET_INFO", "RESPONSE", "UPGRADE_BEGIN", "UPGRADE_DATA", "UPGRADE_END", "OP_13", "OP_14", "OP_15",
		"OP_16", "GET_TABLE", "OP_18", "OP_19", "OP_20", "OP_21", "OP_22", "OP_23",
		"OP_24", "OP_25", "MONITOR", "DEBUG", "DELTA", "KILL", "ALARM", "GET_ENTITY",
		"ENTITY_RESPONSE", "COMMAND", "COMMAND_RESPONSE"
	};

	String				m_hostname;
	Socket				m_socket;
	DataOutputStream	m_outStream;
	LEPMListen			m_listener;
	boolean				m_connected = false;
	boolean				m_entities = false;

	// Exchange lock: the owning thread, or null when free.
	Thread				m_owner = null;
	// Replies not yet taken by send or recv.
	Vector				m_replies = new Vector();

	/**
	 * @param host "name" or "name:port"
	 */
	public LEDSSPortMaster(String host)
	{
		m_hostname = host;
	}

	/**
	 * Opens the connection and logs in. The login reply is read here, before the listener starts.
	 */
	public void connect(String user, String password) throws LEDSSException
	{
		String name = m_hostname;
		int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT).intValue();
		int colon = name.lastIndexOf(':');
		if (colon > 0)
		{
			port = Integer.parseInt(name.substring(colon + 1));
			name = name.substring(0, colon);
		}

		LESendResponse reply = new LESendResponse();
		DataInputStream in;
		try
		{
			m_socket = new Socket(name, port);
			m_socket.setTcpNoDelay(true);
			m_outStream = new DataOutputStream(new BufferedOutputStream(m_socket.getOutputStream()));
			in = new DataInputStream(m_socket.getInputStream());

			write(OP_LOGIN, (user + "\0" + password).getBytes(ENCODING));

			m_socket.setSoTimeout((int)REPLY_TIMEOUT);
			reply.m_idByte = in.readByte();
			reply.m_opCode = in.readByte();
			reply.m_sendLength = in.readShort();
			reply.setSize(reply.m_sendLength);
			in.readFully(reply.m_data, 0, reply.m_sendLength);
			m_socket.setSoTimeout(0);
			dumpSRMsg("Login: " + reply.toString());
		}
		catch (IOException e)
		{
			close();
			throw new LEDSSException("Cannot connect to " + m_hostname + ": " + e.getMessage());
		}

		if (!reply.successful())
		{
			close();
			if (reply.m_idByte == 2)
				throw new LEDSSPMAuthFailureException(GetText(reply));
			throw new LEDSSException(GetText(reply));
		}

		// The reply is "<version> <entities 0|1>".
		try
		{
			LETokenizer tok = reply.getStreamTok();
			tok.getNextString();
			m_entities = (tok.getNextInt() == 1);
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}

		m_connected = true;
		m_listener = new LEPMListen(in, m_hostname);
		m_listener.addObserver(this);
		m_listener.start();

		postStatus(LEStatusMessage.CONNECTED);
	}

	/**
	 * Logs out, stops the listener and closes the connection.
	 */
	public void disconnect()
	{
		if (m_connected)
		{
			m_connected = false;
			try
			{
				write(OP_LOGOUT, new byte[0]);
				m_listener.shutdown();
			}
			catch (Exception e)
			{
				LEDebug.getLog().logln(20, e);
			}
			wakeWaiters();
		}
		close();
		postStatus(LEStatusMessage.DISCONNECTED);
	}

	public boolean isConnected()
	{
		return m_connected;
	}

	public boolean supportsEntities()
	{
		return m_entities;
	}

	public LESendResponse send(byte op, short len, String data, boolean hold) throws IOException
	{
		return send(op, len, data.getBytes(ENCODING), hold);
	}

	/**
	 * Writes one request and waits for its first reply.
	 */
	public LESendResponse send(byte op, short len, byte data[], boolean hold) throws IOException
	{
		acquire();

		synchronized (m_replies)
		{
			m_replies.removeAllElements();
		}

		if (!m_connected)
			return fail("Not connected to " + m_hostname);

		byte out[] = data;
		if (data.length != len)
		{
			out = new byte[len];
			System.arraycopy(data, 0, out, 0, Math.min(len, data.length));
		}

		try
		{
			write(op, out);
		}
		catch (IOException e)
		{
			release();
			throw e;
		}

		return recv(hold);
	}

	/**
	 * Waits for the next reply of the current exchange. A timeout or a lost connection gives an
	 * unsuccessful reply and frees the lock.
	 */
	public LESendResponse recv(boolean hold)
	{
		LESendResponse reply = null;
		long end = System.currentTimeMillis() + REPLY_TIMEOUT;

		synchronized (m_replies)
		{
			while (m_replies.isEmpty() && m_connected)
			{
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					break;
				try
				{
					m_replies.wait(left);
				}
				catch (InterruptedException e)
				{
					break;
				}
			}

			if (!m_replies.isEmpty())
			{
				reply = (LESendResponse)m_replies.elementAt(0);
				m_replies.removeElementAt(0);
			}
		}

		if (reply == null)
			return fail(m_connected ? "No reply from " + m_hostname : "Not connected to " + m_hostname);

		if (!hold)
			release();

		return reply;
	}

	/**
	 * Ends the current exchange.
	 */
	public void done()
	{
		release();
	}

	/**
	 * Sends one command line.
	 */
	public LEPMCommand execute(String cmd)
	{
		try
		{
			LESendResponse reply = send(OP_COMMAND, (short)cmd.length(), cmd, false);
			return new LEPMCommand(reply.successful(), GetText(reply));
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return new LEPMCommand(false, e.getMessage());
		}
	}

	/**
	 * Starts a monitor stream for an entity and returns its request id.
	 */
	public long monitor(int entity, int ms) throws LEDSSException
	{
		return Long.parseLong(request(OP_MONITOR, entity + " " + ms).trim());
	}

	/**
	 * Starts a delta stream for an entity and returns its request id.
	 */
	public long delta(int entity, int ms) throws LEDSSException
	{
		return Long.parseLong(request(OP_DELTA, entity + " " + ms + " 0").trim());
	}

	/**
	 * Starts the debug stream for a mask of debug kinds and returns its request id.
	 */
	public long debug(int mask) throws LEDSSException
	{
		return Long.parseLong(request(OP_DEBUG, "0x" + Integer.toHexString(mask)).trim());
	}

	public void killMonitor(Long id) throws LEDSSException
	{
		request(OP_KILL, id.toString());
	}

	public void killDelta(Long id) throws LEDSSException
	{
		request(OP_KILL, id.toString());
	}

	/**
	 * Called by LEPMListen with each reply, or with the exception that ended it.
	 */
	public void update(LEObservable o, Object arg)
	{
		if (arg instanceof LESendResponse)
		{
			synchronized (m_replies)
			{
				m_replies.addElement(arg);
				m_replies.notifyAll();
			}
		}
		else if (arg instanceof Exception)
		{
			boolean wasConnected = m_connected;
			m_connected = false;
			wakeWaiters();
			close();
			if (wasConnected)
				postStatus(LEStatusMessage.LOST);
		}
	}

	public static String GetOpCodeString(byte op)
	{
		if (op >= 0 && op < s_opNames.length)
			return s_opNames[op];
		return "OP_" + op;
	}

	/**
	 * Adds a line to the send/receive dump.
	 */
	public static void dumpSRMsg(String msg)
	{
		LEPMListen.dumpSRMsg(msg);
	}

	//	Sends a request answered by one reply and returns the reply's text.
	String request(byte op, String data) throws LEDSSException
	{
		LESendResponse reply;
		try
		{
			reply = send(op, (short)data.length(), data, false);
		}
		catch (IOException e)
		{
			throw new LEDSSException(e.getMessage());
		}
		if (!reply.successful())
			throw new LEDSSException(GetText(reply));
		return GetText(reply);
	}

	void write(byte op, byte data[]) throws IOException
	{
		synchronized (m_outStream)
		{
			m_outStream.writeByte(0);
			m_outStream.writeByte(op);
			m_outStream.writeShort(data.length);
			m_outStream.write(data);
			m_outStream.flush();
		}
		dumpSRMsg("Sent: " + GetOpCodeString(op) + " Length: " + data.length);
	}

	synchronized void acquire()
	{
		while (m_owner != null && m_owner != Thread.currentThread())
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		m_owner = Thread.currentThread();
	}

	synchronized void release()
	{
		if (m_owner == Thread.currentThread())
		{
			m_owner = null;
			notifyAll();
		}
	}

	LESendResponse fail(String msg)
	{
		release();
		LESendResponse reply = new LESendResponse();
		reply.m_idByte = 1;
		reply.m_opCode = 9;
		try
		{
			reply.m_data = msg.getBytes(ENCODING);
		}
		catch (UnsupportedEncodingException e)
		{
			reply.m_data = msg.getBytes();
		}
		reply.m_sendLength = reply.m_data.length;
		return reply;
	}

	void wakeWaiters()
	{
		synchronized (m_replies)
		{
			m_replies.notifyAll();
		}
	}

	void close()
	{
		try
		{
			if (m_socket != null)
				m_socket.close();
		}
		catch (IOException e)
		{
		}
	}

	void postStatus(int status)
	{
		LEStatusFactory.GetFactory();
		LEAMManager.Process(m_hostname, LEStatusFactory.STATUS, new LEStatusMessage(status));
	}

	//	The payload as text, without the closing NUL.
	static String GetText(LESendResponse reply)
	{
		int len = reply.m_sendLength;
		while (len > 0 && reply.m_data[len - 1] == 0)
			len--;
		try
		{
			return new String(reply.m_data, 0, len, ENCODING);
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(reply.m_data, 0, len);
		}
	}
}
