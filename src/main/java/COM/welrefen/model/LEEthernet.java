/*
 * Holds the settings of one Ethernet interface and turns them into device commands.
 * generateCommands asks the shared builders for a command for each field that the key list names,
 * or for every field when no list is given, and reports whether any were appended.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * One Ethernet interface. Every command it gives starts with "set <name>", such as
 * "set ether0 netmask 255.255.255.0".
 */
public class LEEthernet extends LEConfig
{
	/**
	 * Keys under which the interface's fields are stored; a key list names changed fields by these
	 * same strings.
	 */
	public static final String ADDRESS = "address";
	public static final String NETMASK = "netmask";
	public static final String BROADCAST = "broadcast";
	public static final String RIP_BROAD = "RIPBroadcast";
	public static final String RIP_LISTEN = "RIPListen";
	public static final String IP = "ip";
	public static final String IPX = "ipx";
	public static final String INPUT_FILTER = "ifilter";
	public static final String OUTPUT_FILTER = "ofilter";
	public static final String IPX_NETWORK = "ipxnet";
	public static final String IPX_FRAME = "ipxframe";

	/**
	 * Interface name, such as ether0. It is passed as the prefix of every command and carried over
	 * by clone.
	 */
	String m_name;

	public LEEthernet(LEPortMaster pm, String name)
	{
		super(pm);
		m_name = name;
	}

	public Object clone()
	{
		LEEthernet ethernet = new LEEthernet(m_pm, m_name);

		copyTo(ethernet);
		return ethernet;
	}

	/**
	 * A null key list gives every field. The MAC address is only read, so it gives no command.
	 */
	boolean generateCommands(LEVector keys, LEVector commands)
	{
		boolean all = (keys == null);
		// Size before appending; the list may already hold other commands, so only growth past
		// this mark counts as this call's output.
		int numMods = commands.size();

		if (all || keys.contains(ADDRESS))
		{
			makeSetCommand(commands, m_name, ADDRESS, ADDRESS);
		}

		if (all || keys.contains(NETMASK))
		{
			makeSetCommand(commands, m_name, NETMASK, NETMASK);
		}

		if (all || keys.contains(BROADCAST))
		{
			makeSetCommand(commands, m_name, BROADCAST, BROADCAST);
		}

		// Broadcast and listen go out together in one rip command.
		if (all || keys.contains(RIP_BROAD) || keys.contains(RIP_LISTEN))
		{
			// Either key rebuilds the command with both current values.
			makeRIPCommand(commands, m_name, "rip",
						   (String)get(RIP_BROAD), (String)get(RIP_LISTEN));
		}

		if (all || keys.contains(IP))
		{
			makeSetCommand(commands, m_name, IP, IP);
		}

		if (all || keys.contains(IPX))
		{
			makeSetCommand(commands, m_name, IPX, IPX);
		}

		if (all || keys.contains(IPX_NETWORK))
		{
			makeSetCommand(commands, m_name, IPX_NETWORK, IPX_NETWORK);
		}

		if (all || keys.contains(IPX_FRAME))
		{
			makeSetCommand(commands, m_name, IPX_FRAME, IPX_FRAME);
		}

		if (all || keys.contains(INPUT_FILTER))
		{
			makeSetCommand(commands, m_name, INPUT_FILTER, INPUT_FILTER);
		}

		if (all || keys.contains(OUTPUT_FILTER))
		{
			makeSetCommand(commands, m_name, OUTPUT_FILTER, OUTPUT_FILTER);
		}

		return (commands.size() > numMods);
	}
}
