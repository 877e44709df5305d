// Stand-in for the PortMaster device, for tests and tries; it is NOT the real device.
// A TCP server on 127.0.0.1 that speaks the management protocol the console's connection classes use
// (frames "id op length payload"; login, commands, old get-info/get-table requests, entity streams,
// monitor/delta/debug streams and the upgrade transfer), with one thread per client and one shared
// in-memory state. The state is loaded at start from a command file in backup format and changed by
// the commands the clients send; every answer is computed from it.
//
// Start: java -cp <classes> standin.PortMasterStandIn [-port N] [-user U] [-password P] [-config FILE]
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import COM.welrefen.util.LECipher;

/**
 * The stand-in device. Tests start it in-process on port 0 and read its state with command().
 */
public class PortMasterStandIn
{
	public static final int DEFAULT_PORT = 1643;
	/** How long the device refuses connections after a reboot, in milliseconds. */
	public static final String REBOOT_PROPERTY = "welrefen.standin.rebootms";

	static final String PASS_ENC = "## PASS_ENC ";
	static final String PASSWORD = "password";

	int m_port;
	String m_user;
	String m_password;
	StandInState m_state = new StandInState();
	StandInCli m_cli = new StandInCli(m_state);
	StandInWire m_wire = new StandInWire(m_state);

	volatile boolean m_running = false;
	volatile ServerSocket m_server;
	Thread m_acceptor;
	final List<StandInConnection> m_connections = new ArrayList<StandInConnection>();
	int m_nextRequest = 1;

	public static void main(String[] args)
	{
		int port = DEFAULT_PORT;
		String user = "!root";
		String password = "secret";
		File config = null;
		for (int i = 0; i < args.length; i++)
		{
			String a = args[i];
			if (i + 1 >= args.length)
				usage("missing value after " + a);
			if (a.equals("-port"))
				port = Integer.parseInt(args[++i]);
			else if (a.equals("-user"))
				user = args[++i];
			else if (a.equals("-password"))
				password = args[++i];
			else if (a.equals("-config"))
				config = new File(args[++i]);
			else
				usage("unknown option " + a);
		}
		PortMasterStandIn device = new PortMasterStandIn(port, user, password, config);
		device.start();
		System.out.println("listening on " + device.getPort());
		System.out.flush();
		while (true)
		{
			try
			{
				device.m_acceptor.join();
				return;
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	static void usage(String msg)
	{
		System.err.println(msg);
		System.err.println("usage: PortMasterStandIn [-port N] [-user U] [-password P] [-config FILE]");
		System.exit(1);
	}

	/**
	 * @param port 0 for any free port
	 * @param configOrNull a command file in backup format, or null for the empty configuration
	 */
	public PortMasterStandIn(int port, String user, String password, File configOrNull)
	{
		m_port = port;
		m_user = user;
		m_password = password;
		if (configOrNull != null)
			load(configOrNull);
	}

	/**
	 * Runs the lines of a command file: "#" lines are comments, "## PASS_ENC" lines are decrypted as
	 * a backup restore does, reboot lines are skipped; a failing line is reported on stderr.
	 */
	void load(File file)
	{
		List<String> lines;
		try
		{
			lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException("Cannot read " + file, e);
		}
		for (int n = 0; n < lines.size(); n++)
		{
			String line = lines.get(n);
			if (line.startsWith(PASS_ENC))
			{
				int at = line.indexOf(PASSWORD) + PASSWORD.length() + 1;
				if (at > line.length())
					at = line.length();
				line = line.substring(PASS_ENC.length(), at) + LECipher.Decrypt(line.substring(at).trim());
			}
			else if (line.trim().startsWith("#"))
				continue;
			if (line.trim().equalsIgnoreCase("reboot"))
				continue;
			StandInCli.Result r = m_cli.execute(line);
			if (!r.ok)
				System.err.println(file.getName() + ":" + (n + 1) + ": " + r.text + " (" + line + ")");
		}
	}

	/** Opens the listening socket on 127.0.0.1 and starts accepting clients. */
	public void start()
	{
		try
		{
			m_server = bind(m_port);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException("Cannot listen on port " + m_port, e);
		}
		m_port = m_server.getLocalPort();
		m_running = true;
		m_acceptor = new Thread("standin-accept-" + m_port)
		{
			public void run()
			{
				acceptLoop();
			}
		};
		m_acceptor.setDaemon(true);
		m_acceptor.start();
	}

	static ServerSocket bind(int port) throws IOException
	{
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		return s;
	}

	void acceptLoop()
	{
		while (m_running)
		{
			ServerSocket server = m_server;
			if (server == null || server.isClosed())
			{
				sleep(20);
				continue;
			}
			try
			{
				Socket s = server.accept();
				if (!m_running)
				{
					s.close();
					break;
				}
				StandInConnection c = new StandInConnection(this, s);
				synchronized (m_connections)
				{
					m_connections.add(c);
				}
				c.start();
			}
			catch (IOException e)
			{
				if (m_running)
					sleep(20);
			}
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** Stops accepting and closes every connection. */
	public void stop()
	{
		m_running = false;
		closeServer();
		closeConnections();
	}

	public int getPort()
	{
		return m_port;
	}

	/**
	 * Runs one command against the state as a connected client would and returns its output.
	 */
	public String command(String line)
	{
		StandInCli.Result r = m_cli.execute(line);
		debug(r.debug);
		if (r.reboot)
			reboot();
		return r.text;
	}

	//--------------------------------------------------------------------
	// Used by the connections

	synchronized int nextRequestId()
	{
		return m_nextRequest++;
	}

	void removeConnection(StandInConnection c)
	{
		synchronized (m_connections)
		{
			m_connections.remove(c);
		}
	}

	/** Sends the debug texts to every client that asked for debug output. */
	void debug(List<String> texts)
	{
		if (texts.isEmpty())
			return;
		List<StandInConnection> list;
		synchronized (m_connections)
		{
			list = new ArrayList<StandInConnection>(m_connections);
		}
		for (StandInConnection c : list)
			if (c.hasDebug())
				c.debug(texts);
	}

	/**
	 * The reboot: sessions end, an uploaded image becomes the running version, every connection is
	 * closed, and no connection is taken for the reboot time.
	 */
	void reboot()
	{
		synchronized (m_state)
		{
			m_state.sessions.clear();
			m_state.bootTime = System.currentTimeMillis();
			if (m_state.pendingVersion != null)
			{
				m_state.version = m_state.pendingVersion;
				m_state.pendingVersion = null;
				m_state.pendingImage = null;
			}
		}
		if (!m_running)
			return;
		final ServerSocket old = m_server;
		m_server = null;
		try
		{
			if (old != null)
				old.close();
		}
		catch (IOException e)
		{
		}
		closeConnections();
		final long delay = Long.getLong(REBOOT_PROPERTY, 2000L).longValue();
		Thread t = new Thread("standin-reboot-" + m_port)
		{
			public void run()
			{
				PortMasterStandIn.sleep(delay);
				for (int i = 0; i < 100 && m_running && m_server == null; i++)
				{
					try
					{
						m_server = bind(m_port);
					}
					catch (IOException e)
					{
						PortMasterStandIn.sleep(100);
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** The version an uploaded image brings: its file name without the extension. */
	String imageVersion(String name)
	{
		String v = new File(name).getName();
		int dot = v.lastIndexOf('.');
		if (dot > 0)
			v = v.substring(0, dot);
		v = StandInWire.u(v, "");
		return v.length() > 0 ? v : "image";
	}

	void closeServer()
	{
		ServerSocket s = m_server;
		m_server = null;
		try
		{
			if (s != null)
				s.close();
		}
		catch (IOException e)
		{
		}
	}

	void closeConnections()
	{
		List<StandInConnection> list;
		synchronized (m_connections)
		{
			list = new ArrayList<StandInConnection>(m_connections);
		}
		for (StandInConnection c : list)
			c.close();
	}
}
