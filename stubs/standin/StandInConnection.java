// Stand-in for the PortMaster device, for tests and tries; it is NOT the real device.
// This file serves one client connection of the stand-in: it reads the request frames, answers them
// from the shared state, and sends the monitor, delta and debug streams the client asked for.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * One client. Frames are "id(1) op(1) length(2, signed, big-endian) payload"; a reply's id byte is
 * its status (0 ok, 1 error, 2 bad login).
 */
class StandInConnection extends Thread
{
	static final byte OP_LOGIN = 1;
	static final byte OP_LOGOUT = 2;
	static final byte OP_GET_INFO = 8;
	static final byte OP_REPLY = 9;
	static final byte OP_UPGRADE_BEGIN = 10;
	static final byte OP_UPGRADE_DATA = 11;
	static final byte OP_UPGRADE_END = 12;
	static final byte OP_GET_TABLE = 17;
	static final byte OP_MONITOR = 26;
	static final byte OP_DEBUG = 27;
	static final byte OP_DELTA = 28;
	static final byte OP_KILL = 29;
	static final byte OP_ENTITY = 31;
	static final byte OP_ENTITY_REPLY = 32;
	static final byte OP_COMMAND = 33;
	static final byte OP_COMMAND_REPLY = 34;

	static final int MAX_PAYLOAD = 32767;
	static final long TICK = 50;

	/** A monitor, delta or debug stream this client asked for. */
	static class Stream
	{
		int id;
		byte op;
		int entity;
		long interval;
		long next;
		List<String> lastRows = null;
		Map<String, Map<Integer, String>> last = new LinkedHashMap<String, Map<Integer, String>>();
	}

	PortMasterStandIn m_device;
	StandInState m_state;
	Socket m_socket;
	DataInputStream m_in;
	DataOutputStream m_out;
	boolean m_loggedIn = false;
	volatile boolean m_closed = false;
	volatile long bytesIn = 0;
	volatile long bytesOut = 0;
	StandInState.Session m_session;
	final List<Stream> m_streams = new ArrayList<Stream>();
	/** The session rows the monitor stream sent and no delta has yet reported ended. */
	final Set<String> m_shownSessions = new HashSet<String>();
	Thread m_ticker;

	// upgrade transfer
	String m_imageName;
	int m_imageSize = -1;
	java.io.ByteArrayOutputStream m_image;

	StandInConnection(PortMasterStandIn device, Socket socket) throws IOException
	{
		super("standin-client-" + socket.getPort());
		setDaemon(true);
		m_device = device;
		m_state = device.m_state;
		m_socket = socket;
		socket.setTcpNoDelay(true);
		m_in = new DataInputStream(new java.io.BufferedInputStream(socket.getInputStream()));
		m_out = new DataOutputStream(new java.io.BufferedOutputStream(socket.getOutputStream()));
	}

	public void run()
	{
		try
		{
			while (!m_closed)
			{
				m_in.readByte();
				byte op = m_in.readByte();
				int len = m_in.readShort();
				if (len < 0)
					throw new IOException("bad frame length " + len);
				byte[] data = new byte[len];
				m_in.readFully(data);
				bytesIn += 4 + len;
				if (!handle(op, data))
					break;
			}
		}
		catch (IOException e)
		{
			// the client went away
		}
		close();
	}

	/** Answers one request; false ends the connection. */
	boolean handle(byte op, byte[] data) throws IOException
	{
		String text = new String(data, StandardCharsets.ISO_8859_1);

		if (op == OP_LOGIN)
			return login(text);
		if (!m_loggedIn)
		{
			reply(1, OP_REPLY, "Not logged in");
			return true;
		}

		switch (op)
		{
			case OP_LOGOUT:
				return false;

			case OP_COMMAND:
			{
				StandInCli.Result r = m_device.m_cli.execute(text);
				reply(r.ok ? 0 : 1, OP_COMMAND_REPLY, r.text);
				m_device.debug(r.debug);
				if (r.reboot)
					m_device.reboot();
				return true;
			}

			case OP_GET_INFO:
				getInfo(text);
				return true;

			case OP_GET_TABLE:
				getTable(text.trim());
				return true;

			case OP_ENTITY:
			{
				List<String> chunks;
				synchronized (m_state)
				{
					chunks = m_device.m_wire.entity(text.trim());
				}
				if (chunks == null)
					reply(1, OP_ENTITY_REPLY, "Unknown entity: " + text.trim());
				else
					for (int i = 0; i < chunks.size(); i++)
						reply(0, OP_ENTITY_REPLY, chunks.get(i) + "65535 " + (i < chunks.size() - 1 ? "1" : "0"));
				return true;
			}

			case OP_MONITOR:
			case OP_DELTA:
				monitor(op, text);
				return true;

			case OP_DEBUG:
				debugRequest(text);
				return true;

			case OP_KILL:
				kill(text);
				return true;

			case OP_UPGRADE_BEGIN:
			case OP_UPGRADE_DATA:
			case OP_UPGRADE_END:
				upgrade(op, data, text);
				return true;

			default:
				reply(1, OP_REPLY, "Unknown request " + op);
				return true;
		}
	}

	boolean login(String text) throws IOException
	{
		int nul = text.indexOf('\0');
		String user = nul >= 0 ? text.substring(0, nul) : text;
		String password = nul >= 0 ? text.substring(nul + 1) : "";
		if (!user.equals(m_device.m_user) || !password.equals(m_device.m_password))
		{
			reply(2, OP_REPLY, "Invalid password");
			return false;
		}
		m_loggedIn = true;
		String version;
		synchronized (m_state)
		{
			version = m_state.version;
			// a management login shows as a session on a console port
			m_session = new StandInState.Session();
			m_session.port = "C" + m_state.nextConsole++;
			m_session.user = user;
			m_session.destination = m_socket.getInetAddress().getHostAddress();
			m_session.type = "Login";
			m_session.direction = "In";
			m_session.connection = this;
			m_state.sessions.add(m_session);
		}
		reply(0, OP_REPLY, StandInWire.u(version, "1.0") + " 1");
		return true;
	}

	void getInfo(String text) throws IOException
	{
		String answer = null;
		synchronized (m_state)
		{
			if (text.length() == 1 && text.charAt(0) == 0)
				answer = m_device.m_wire.global();
			else if (text.startsWith("ether"))
			{
				int i = index(text.substring(5));
				if (i >= 0 && i < m_state.ethernets.size())
					answer = m_device.m_wire.ethernet(i);
			}
			else
			{
				int i = index(text);
				if (i >= 0 && i < m_state.ports.size())
					answer = m_device.m_wire.port(i);
			}
		}
		if (answer == null)
			reply(1, OP_REPLY, "No such item: " + text.trim());
		else
			reply(0, OP_REPLY, answer);
	}

	static int index(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** The old tables, with the frame counts the old parser reads. */
	void getTable(String text) throws IOException
	{
		String[] w = text.split(" +");
		String table = w[0];
		int a = w.length > 1 ? index(w[1]) : -1;
		int b = w.length > 2 ? index(w[2]) : -1;
		List<String> frames = new ArrayList<String>();
		synchronized (m_state)
		{
			StandInWire wire = m_device.m_wire;
			if (table.equals("passwd") || table.equals("location"))
			{
				boolean users = table.equals("passwd");
				int n = users ? m_state.users.size() : m_state.locations.size();
				int from = 0;
				if (w.length == 1)
					frames.add(table + " " + n + " " + StandInWire.PER_PACKET);
				else
					from = a;
				if (from >= 0)
				{
					List<StandInState.User> ul = wire.userList();
					List<StandInState.Location> ll = wire.locationList();
					for (int i = from; i < n && i < from + StandInWire.PER_PACKET; i++)
						frames.add(users ? wire.userRecord(ul.get(i)) : wire.locationRecord(ll.get(i)));
				}
			}
			else if (table.equals("bigfilt") || table.equals("ipxfilt") || table.equals("sapfilt"))
			{
				List<StandInState.Filter> fl = wire.filterList();
				boolean ip = table.equals("bigfilt");
				if (w.length == 1)
				{
					frames.add(table + " " + fl.size() + " 0" + (ip ? " 0" : ""));
					if (fl.size() > 0)
						frames.add(record(wire, table, fl.get(0), 0));
				}
				else if (a >= 0 && a < fl.size())
				{
					int from = ip && b > 0 ? b : 0;
					String line = record(wire, table, fl.get(a), from);
					// a rule request for filter 0 is answered twice: the parser drops the first
					if (ip && a == 0 && b > 0)
						frames.add(line);
					frames.add(line);
				}
			}
		}
		if (frames.isEmpty())
			reply(1, OP_REPLY, "No such table: " + text);
		for (String f : frames)
			reply(0, OP_REPLY, f);
	}

	static String record(StandInWire wire, String table, StandInState.Filter f, int from)
	{
		if (table.equals("bigfilt"))
			return wire.ipFilterLine(f, from);
		if (table.equals("ipxfilt"))
			return wire.ipxFilterRecord(f);
		return wire.sapFilterRecord(f);
	}

	//====================================================================
	// monitor, delta, debug, kill

	void monitor(byte op, String text) throws IOException
	{
		String[] w = text.trim().split(" +");
		int entity = w.length > 0 ? index(w[0]) : -1;
		int interval = w.length > 1 ? index(w[1]) : -1;
		if (!StandInWire.isMonitored(entity) || interval <= 0)
		{
			reply(1, OP_REPLY, "Invalid monitor request: " + text);
			return;
		}
		Stream s = new Stream();
		s.id = m_device.nextRequestId();
		s.op = op;
		s.entity = entity;
		s.interval = interval;
		s.next = System.currentTimeMillis();
		if (op == OP_DELTA)
		{
			// the first delta reports changes from the values at the time of the request
			synchronized (m_state)
			{
				s.last = m_device.m_wire.rows(entity);
			}
			s.next += interval;
		}
		reply(0, OP_REPLY, Integer.toString(s.id));
		addStream(s);
	}

	void debugRequest(String text) throws IOException
	{
		String mask = text.trim();
		try
		{
			Long.parseLong(mask.startsWith("0x") || mask.startsWith("0X") ? mask.substring(2) : mask, 16);
		}
		catch (NumberFormatException e)
		{
			reply(1, OP_REPLY, "Invalid debug mask: " + mask);
			return;
		}
		Stream s = new Stream();
		s.id = m_device.nextRequestId();
		s.op = OP_DEBUG;
		addStream(s);
		reply(0, OP_REPLY, Integer.toString(s.id));
	}

	void kill(String text) throws IOException
	{
		int id = index(text);
		boolean found = false;
		synchronized (m_streams)
		{
			for (int i = m_streams.size() - 1; i >= 0; i--)
			{
				if (m_streams.get(i).id == id)
				{
					m_streams.remove(i);
					found = true;
				}
			}
		}
		if (found)
			reply(0, OP_REPLY, "");
		else
			reply(1, OP_REPLY, "Unknown request id: " + text.trim());
	}

	void addStream(Stream s)
	{
		synchronized (m_streams)
		{
			m_streams.add(s);
			if (m_ticker == null && s.op != OP_DEBUG)
			{
				m_ticker = new Thread("standin-monitor-" + m_socket.getPort())
				{
					public void run()
					{
						tickLoop();
					}
				};
				m_ticker.setDaemon(true);
				m_ticker.start();
			}
		}
	}

	/** Sends the monitor snapshots (every interval, or at once when the rows change) and deltas. */
	void tickLoop()
	{
		try
		{
			while (!m_closed)
			{
				List<Stream> list;
				synchronized (m_streams)
				{
					list = new ArrayList<Stream>(m_streams);
				}
				long now = System.currentTimeMillis();
				for (Stream s : list)
				{
					if (s.op == OP_DEBUG)
						continue;
					Map<String, Map<Integer, String>> rows;
					synchronized (m_state)
					{
						rows = m_device.m_wire.rows(s.entity);
					}
					List<String> names = new ArrayList<String>(rows.keySet());
					if (s.op == OP_MONITOR)
					{
						if (now >= s.next || !names.equals(s.lastRows))
						{
							s.lastRows = names;
							s.next = now + s.interval;
							if (!rows.isEmpty())
								send(OP_MONITOR, StandInWire.frame(s.id, s.entity, rows));
							if (s.entity == StandInWire.SESSIONS)
								m_shownSessions.addAll(names);
						}
					}
					else if (now >= s.next)
					{
						s.next = now + s.interval;
						Map<String, Map<Integer, String>> changed = new LinkedHashMap<String, Map<Integer, String>>();
						int[] attrs = StandInWire.deltaAttributes(s.entity);
						for (Map.Entry<String, Map<Integer, String>> r : rows.entrySet())
						{
							Map<Integer, String> old = s.last.get(r.getKey());
							if (old == null)
								continue;
							Map<Integer, String> diff = new LinkedHashMap<Integer, String>();
							for (int i = 0; i < attrs.length; i++)
							{
								String v = r.getValue().get(attrs[i]);
								if (v != null && !v.equals(old.get(attrs[i])))
									diff.put(attrs[i], v);
							}
							if (!diff.isEmpty())
								changed.put(r.getKey(), diff);
						}
						// a session this client was shown that has ended leaves its port idle
						if (s.entity == StandInWire.SESSIONS)
							for (Iterator<String> i = m_shownSessions.iterator(); i.hasNext();)
							{
								String gone = i.next();
								if (!rows.containsKey(gone))
								{
									changed.put(gone, Collections.singletonMap(17, "IDLE"));
									i.remove();
								}
							}
						s.last = rows;
						if (!changed.isEmpty())
							send(OP_DELTA, StandInWire.frame(s.id, s.entity, changed));
					}
				}
				Thread.sleep(TICK);
			}
		}
		catch (InterruptedException e)
		{
		}
		catch (IOException e)
		{
			close();
		}
	}

	boolean hasDebug()
	{
		synchronized (m_streams)
		{
			for (Stream s : m_streams)
				if (s.op == OP_DEBUG)
					return true;
			return false;
		}
	}

	/** Sends debug texts on every debug stream of this client. */
	void debug(List<String> texts)
	{
		List<Stream> list = new ArrayList<Stream>();
		synchronized (m_streams)
		{
			for (Stream s : m_streams)
				if (s.op == OP_DEBUG)
					list.add(s);
		}
		try
		{
			for (Stream s : list)
				for (String t : texts)
					send(OP_DEBUG, s.id + " 120 " + StandInWire.q(t));
		}
		catch (IOException e)
		{
			close();
		}
	}

	//====================================================================
	// upgrade (ops 10, 11, 12)

	void upgrade(byte op, byte[] data, String text) throws IOException
	{
		if (op == OP_UPGRADE_BEGIN)
		{
			String t = text.trim();
			int blank = t.lastIndexOf(' ');
			int size = blank > 0 ? index(t.substring(blank + 1)) : -1;
			if (size < 0)
			{
				reply(1, OP_REPLY, "Invalid upgrade request: " + t);
				return;
			}
			m_imageName = t.substring(0, blank).trim();
			m_imageSize = size;
			m_image = new java.io.ByteArrayOutputStream();
			reply(0, OP_REPLY, "");
		}
		else if (op == OP_UPGRADE_DATA)
		{
			if (m_image == null)
				reply(1, OP_REPLY, "No upgrade in progress");
			else if (m_image.size() + data.length > m_imageSize)
			{
				m_image = null;
				reply(1, OP_REPLY, "Image larger than announced");
			}
			else
			{
				m_image.write(data);
				reply(0, OP_REPLY, "");
			}
		}
		else
		{
			if (m_image == null)
			{
				reply(1, OP_REPLY, "No upgrade in progress");
				return;
			}
			byte[] image = m_image.toByteArray();
			m_image = null;
			String[] w = text.trim().split(" +");
			CRC32 crc = new CRC32();
			crc.update(image);
			long sent;
			try
			{
				sent = Long.parseLong(w.length > 1 ? w[1] : "", 16);
			}
			catch (NumberFormatException e)
			{
				sent = -1;
			}
			if (index(w[0]) != image.length || image.length != m_imageSize)
				reply(1, OP_REPLY, "size mismatch: received " + image.length + " of " + m_imageSize + " bytes");
			else if (sent != crc.getValue())
				reply(1, OP_REPLY, "checksum mismatch");
			else
			{
				String version = m_device.imageVersion(m_imageName);
				synchronized (m_state)
				{
					m_state.pendingImage = image;
					m_state.pendingVersion = version;
				}
				reply(0, OP_REPLY, "Image " + m_imageName + " stored, version " + version + " after the next reboot");
			}
		}
	}

	//====================================================================
	// frames

	void reply(int status, byte op, String text) throws IOException
	{
		byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
		int n = Math.min(b.length, MAX_PAYLOAD - 1);
		byte[] payload = new byte[n + 1];
		System.arraycopy(b, 0, payload, 0, n);
		write((byte)status, op, payload);
	}

	void send(byte op, String text) throws IOException
	{
		reply(0, op, text);
	}

	void write(byte id, byte op, byte[] payload) throws IOException
	{
		synchronized (m_out)
		{
			m_out.writeByte(id);
			m_out.writeByte(op);
			m_out.writeShort(payload.length);
			m_out.write(payload);
			m_out.flush();
			bytesOut += 4 + payload.length;
		}
	}

	void close()
	{
		if (m_closed)
			return;
		m_closed = true;
		try
		{
			m_socket.close();
		}
		catch (IOException e)
		{
		}
		synchronized (m_state)
		{
			if (m_session != null)
				m_state.sessions.remove(m_session);
		}
		m_device.removeConnection(this);
	}
}
