/*
 * Models the settings of one asynchronous port as string keys and turns changed settings into
 * configuration commands. GetAllPossibleKeys lists every key the port knows, clone copies a port
 * under the same master and name, and generateCommands walks the keys. It appends one command per
 * changed single-key setting and one combined command each for the RIP and port-type groups. A
 * null change list means every command is rebuilt, and the boolean result tells whether anything
 * was appended.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEAsyncPort extends LEPort {
  /**
   * Each constant is a key under which a setting is stored and read with get; for most keys the
   * same text is also passed to makeSetCommand as the command word, while generateCommands maps a
   * few keys to other words.
   */
  public static final String HARDWARE_TYPE = "PortHardwareType";
  public static final String NETWORK_TYPE = "NetworkType";
  public static final String PORT_TYPE = "PortType";
  public static final String DEVICE = "device";
  public static final String MESSAGE = "message";
  public static final String PROMPT = "prompt";
  public static final String USERNAME = "username";
  public static final String PROTOCOL = "protocol";
  public static final String LOCAL_IP = "address";
  public static final String NETMASK = "netmask";
  public static final String MTU = "mtu";
  public static final String SPEED_1 = "speed";
  public static final String SPEED_2 = "speed2";
  public static final String SPEED_3 = "speed3";
  public static final String DTR_IDLE = "dtr_idle";
  public static final String DIALBACK_DELAY = "dialback_delay";
  public static final String INPUT_FILTER = "ifilter";
  public static final String MODEM = "modem";
  public static final String MODEM_CONTROL = "cd";
  public static final String IDLE_TIMEOUT = "idle";
  public static final String DEVICE_SERVICE = "service_device";
  public static final String LOGIN_SERVICE = "service_login";
  public static final String OVERRIDES = "override";
  public static final String ACCESS_OVERRIDE = "access";
  public static final String ASYNC_MAP = "map";
  public static final String COMPRESSION = "compression";
  public static final String DATABITS = "databits";
  public static final String DESTINATION = "destination";
  public static final String GROUP = "group";
  public static final String HANGUP = "hangup";
  public static final String HOST_1 = "host_1";
  public static final String HOST_2 = "host_2";
  public static final String HOST_3 = "host_3";
  public static final String HOST_4 = "host_4";
  public static final String OUTPUT_FILTER = "ofilter";
  public static final String PARITY = "parity";
  public static final String RTS_CTS = "rts/cts";
  public static final String SECURITY = "security";
  public static final String STOPBITS = "stopbits";
  public static final String TERM_TYPE = "termtype";
  public static final String XON_XOFF = "xon/xoff";
  public static final String RIP_LISTEN = "RIPListen";
  public static final String RIP_BROAD = "RIPBroadcast";

  /**
   * Must equal the number of keys GetAllPossibleKeys assigns, 43 now; adding a key without raising
   * it makes the last assignment throw ArrayIndexOutOfBoundsException, and raising it without
   * adding one leaves a null at the end of the array.
   */
  public static final int KEY_COUNT = 43;

  /**
   * Filled by the first GetAllPossibleKeys call and handed out to every later caller as the same
   * array, so a caller that writes into the returned array changes it for all callers.
   */
  static String[] s_keys = null;

  public LEAsyncPort(LEPortMaster pm, String name) {
    super(pm, name);
  }

  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];

      int index = 0;
      s_keys[index++] = ACCESS_OVERRIDE;
      s_keys[index++] = ASYNC_MAP;
      s_keys[index++] = COMPRESSION;
      s_keys[index++] = DATABITS;
      s_keys[index++] = DESTINATION;
      s_keys[index++] = DEVICE;
      s_keys[index++] = DEVICE_SERVICE;
      s_keys[index++] = DIALBACK_DELAY;
      s_keys[index++] = DTR_IDLE;
      s_keys[index++] = GROUP;
      s_keys[index++] = HANGUP;
      s_keys[index++] = HARDWARE_TYPE;
      s_keys[index++] = HOST_1;
      s_keys[index++] = HOST_2;
      s_keys[index++] = HOST_3;
      s_keys[index++] = HOST_4;
      s_keys[index++] = IDLE_TIMEOUT;
      s_keys[index++] = INPUT_FILTER;
      s_keys[index++] = LOCAL_IP;
      s_keys[index++] = LOGIN_SERVICE;
      s_keys[index++] = MESSAGE;
      s_keys[index++] = MODEM;
      s_keys[index++] = MODEM_CONTROL;
      s_keys[index++] = MTU;
      s_keys[index++] = NETMASK;
      s_keys[index++] = NETWORK_TYPE;
      s_keys[index++] = OUTPUT_FILTER;
      s_keys[index++] = OVERRIDES;
      s_keys[index++] = PARITY;
      s_keys[index++] = PORT_TYPE;
      s_keys[index++] = PROMPT;
      s_keys[index++] = PROTOCOL;
      s_keys[index++] = RIP_BROAD;
      s_keys[index++] = RIP_LISTEN;
      s_keys[index++] = RTS_CTS;
      s_keys[index++] = SECURITY;
      s_keys[index++] = SPEED_1;
      s_keys[index++] = SPEED_2;
      s_keys[index++] = SPEED_3;
      s_keys[index++] = STOPBITS;
      s_keys[index++] = TERM_TYPE;
      s_keys[index++] = USERNAME;
      s_keys[index++] = XON_XOFF;
    }

    return s_keys;
  }

  /**
   * Builds a port under the same master and name, then passes it to the inherited copyTo before
   * returning it, so the copy has the runtime type LEAsyncPort.
   */
  public Object clone() {
    LEAsyncPort newAsync = new LEAsyncPort(m_pm, m_name);
    copyTo(newAsync);

    return newAsync;
  }

  // Override this for different classes.
  LEConfig createConfig(String key) {
    // Every key yields an LEHostOverrides bound to this port's master and name; the key argument
    // does not select the type here.
    return new LEHostOverrides(m_pm, m_name);
  }

  /**
   * Of the 43 keys, HARDWARE_TYPE and OVERRIDES produce no command here; every other key is
   * handled either on its own or within the RIP and type groups near the end.
   */
  boolean generateCommands(LEVector changedKeys, LEVector commands) {
    // Without a name no command is built and the result is false, whatever changed.
    if (m_name == null) {
      return false;
    }

    // A null change list asks for every setting to be regenerated; each test below checks forceAll
    // before calling contains, which keeps the null list from being dereferenced.
    boolean forceAll =  changedKeys == null;

    // Remembered so the result can report whether this call appended anything, since commands may
    // already hold entries when it is passed in.
    int nPrevSize = commands.size();

    // Settings that map to a single key each.
    if (forceAll || changedKeys.contains(ACCESS_OVERRIDE)) {
      // Each call passes the port name, the key whose value is read, and the command word, which
      // for this key equals the key itself.
      makeSetCommand(commands, m_name, ACCESS_OVERRIDE, ACCESS_OVERRIDE);
    }

    if (forceAll || changedKeys.contains(ASYNC_MAP)) {
      makeSetCommand(commands, m_name, ASYNC_MAP, ASYNC_MAP);
    }

    if (forceAll || changedKeys.contains(COMPRESSION)) {
      makeSetCommand(commands, m_name, COMPRESSION, COMPRESSION);
    }

    if (forceAll || changedKeys.contains(DATABITS)) {
      makeSetCommand(commands, m_name, DATABITS, DATABITS);
    }

    if (forceAll || changedKeys.contains(DESTINATION)) {
      makeSetCommand(commands, m_name, DESTINATION, DESTINATION);
    }

    if (forceAll || changedKeys.contains(DEVICE_SERVICE)) {
      // The two service keys go through makeServiceCommand instead of makeSetCommand;
      // LOGIN_SERVICE below is handled the same way.
      makeServiceCommand(commands, m_name, DEVICE_SERVICE, DEVICE_SERVICE);
    }

    if (forceAll || changedKeys.contains(DIALBACK_DELAY)) {
      makeSetCommand(commands, m_name, DIALBACK_DELAY, DIALBACK_DELAY);
    }

    if (forceAll || changedKeys.contains(DTR_IDLE)) {
      makeSetCommand(commands, m_name, DTR_IDLE, DTR_IDLE);
    }

    if (forceAll || changedKeys.contains(GROUP)) {
      makeSetCommand(commands, m_name, GROUP, GROUP);
    }

    if (forceAll || changedKeys.contains(HANGUP)) {
      makeSetCommand(commands, m_name, HANGUP, HANGUP);
    }

    if (forceAll || changedKeys.contains(HOST_1)) {
      // Here the command word differs from the key: key host_1 becomes "host 1", and hosts 2 to 4
      // follow the same pattern.
      makeSetCommand(commands, m_name, HOST_1, "host 1");
    }

    if (forceAll || changedKeys.contains(HOST_2)) {
      makeSetCommand(commands, m_name, HOST_2, "host 2");
    }

    if (forceAll || changedKeys.contains(HOST_3)) {
      makeSetCommand(commands, m_name, HOST_3, "host 3");
    }

    if (forceAll || changedKeys.contains(HOST_4)) {
      makeSetCommand(commands, m_name, HOST_4, "host 4");
    }

    if (forceAll || changedKeys.contains(LOCAL_IP)) {
      makeSetCommand(commands, m_name, LOCAL_IP, LOCAL_IP);
    }

    if (forceAll || changedKeys.contains(IDLE_TIMEOUT)) {
      // Key idle is sent with the command word idletime.
      makeSetCommand(commands, m_name, IDLE_TIMEOUT, "idletime");
    }

    if (forceAll || changedKeys.contains(INPUT_FILTER)) {
      makeSetCommand(commands, m_name, INPUT_FILTER, INPUT_FILTER);
    }

    if (forceAll || changedKeys.contains(LOGIN_SERVICE)) {
      makeServiceCommand(commands, m_name, LOGIN_SERVICE, LOGIN_SERVICE);
    }

    if (forceAll || changedKeys.contains(MESSAGE)) {
      makeSetCommand(commands, m_name, MESSAGE, MESSAGE);
    }

    if (forceAll || changedKeys.contains(MODEM)) {
      makeSetCommand(commands, m_name, MODEM, MODEM);
    }

    if (forceAll || changedKeys.contains(MODEM_CONTROL)) {
      makeSetCommand(commands, m_name, MODEM_CONTROL, MODEM_CONTROL);
    }

    if (forceAll || changedKeys.contains(MTU)) {
      makeSetCommand(commands, m_name, MTU, MTU);
    }

    if (forceAll || changedKeys.contains(NETMASK)) {
      makeSetCommand(commands, m_name, NETMASK, NETMASK);
    }

    if (forceAll || changedKeys.contains(OUTPUT_FILTER)) {
      makeSetCommand(commands, m_name, OUTPUT_FILTER, OUTPUT_FILTER);
    }

    if (forceAll || changedKeys.contains(PARITY)) {
      makeSetCommand(commands, m_name, PARITY, PARITY);
    }

    if (forceAll || changedKeys.contains(PROMPT)) {
      makeSetCommand(commands, m_name, PROMPT, PROMPT);
    }

    if (forceAll || changedKeys.contains(PROTOCOL)) {
      makeSetCommand(commands, m_name, PROTOCOL, PROTOCOL);
    }

    if (forceAll || changedKeys.contains(RTS_CTS)) {
      makeSetCommand(commands, m_name, RTS_CTS, RTS_CTS);
    }

    if (forceAll || changedKeys.contains(SECURITY)) {
      makeSetCommand(commands, m_name, SECURITY, SECURITY);
    }

    if (forceAll || changedKeys.contains(SPEED_1)) {
      makeSetCommand(commands, m_name, SPEED_1, SPEED_1);
    }

    if (forceAll || changedKeys.contains(SPEED_2)) {
      // speed2 and speed3 are sent as "speed 2" and "speed 3", while speed keeps its own name.
      makeSetCommand(commands, m_name, SPEED_2, "speed 2");
    }

    if (forceAll || changedKeys.contains(SPEED_3)) {
      makeSetCommand(commands, m_name, SPEED_3, "speed 3");
    }

    if (forceAll || changedKeys.contains(STOPBITS)) {
      makeSetCommand(commands, m_name, STOPBITS, STOPBITS);
    }

    if (forceAll || changedKeys.contains(TERM_TYPE)) {
      makeSetCommand(commands, m_name, TERM_TYPE, TERM_TYPE);
    }

    if (forceAll || changedKeys.contains(USERNAME)) {
      makeSetCommand(commands, m_name, USERNAME, USERNAME);
    }

    if (forceAll || changedKeys.contains(XON_XOFF)) {
      makeSetCommand(commands, m_name, XON_XOFF, XON_XOFF);
    }

    //
    // Now the commands built from several keys
    //
    if ((forceAll || changedKeys.contains(RIP_BROAD)) ||
        (changedKeys.contains(RIP_LISTEN))) {
      // Broadcast and listen values feed one rip command, so a change to either key rebuilds it
      // with both current values; forceAll is tested first so contains is never called on a null
      // list. Both values are cast to String, so a non-String stored under either key throws
      // ClassCastException.
      makeRIPCommand(commands, 
                     m_name,
                     "rip",
                     (String)get(RIP_BROAD),
                     (String)get(RIP_LISTEN));
    }

    if ((forceAll || changedKeys.contains(PORT_TYPE)) ||
        (changedKeys.contains(NETWORK_TYPE)) ||
        (changedKeys.contains(DEVICE))) {
      // Port type, network type and device likewise form one command, rebuilt when any of the
      // three keys changes; unlike the other calls, this one is not given the port name.
      makeTypeCommand(commands,
                      (String)get(PORT_TYPE),
                      (String)get(NETWORK_TYPE),
                      (String)get(DEVICE));
    }

    // True only if the list grew: for example, 5 entries on entry and 7 here gives true, while 5
    // and 5 gives false.
    if (commands.size() <= nPrevSize) {
      return false;
    } else {
      return true;
    }
  }
}
