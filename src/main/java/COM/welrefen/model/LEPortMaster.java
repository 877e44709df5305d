package COM.welrefen.model;

import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

/**
 * The root of one PortMaster's configuration. It owns the connection and holds each section
 * under its key; a section is read from the PortMaster the first time it is asked for.
 */
public class LEPortMaster extends LEConfig {

  /**
   * Every section key. The locations are also reached under their entity number, LOCATIONS.
   */
  static final String[] SECTIONS = {
    "global", "radius", "choicenet", "ethernet", "port", "user", "location", "filter",
    "327680", "1376256", "1048576", "524288", "1310720", "1245184", "196608", "131072",
    "2490368", "2555904"
  };
  static final String LOCATIONS = "1703936";

  String m_hostname;
  String m_user;
  String m_password;
  LEDSSPortMaster m_dss;

  /**
   * Connects and logs in. A refused password throws LEDSSPMAuthFailureException.
   */
  public LEPortMaster(String host, String user, String password) throws LEDSSException {
    super((LEPortMaster)null);
    m_pm = this;
    m_facility = new LEPMConfigFacility(this);
    m_hostname = host;
    m_user = user;
    m_password = password;

    try {
      setSpec(LEDataSpecFactory.GetPortMasterSpec());
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }

    m_dss = new LEDSSPortMaster(host);
    m_dss.connect(user, password);
  }

  public LEDSSPortMaster getDSS() {
    return m_dss;
  }

  public String getHostname() {
    return m_hostname;
  }

  public LEPMCommand execute(String cmd) {
    return m_dss.execute(cmd);
  }

  public boolean isConnected() {
    return m_dss.isConnected();
  }

  public void disconnect() {
    m_dss.disconnect();
  }

  /**
   * Closes the connection if it is open, then connects and logs in again.
   */
  public void reconnect() throws LEDSSException {
    if (m_dss.isConnected())
      m_dss.disconnect();
    m_dss.connect(m_user, m_password);
  }

  /**
   * Reads a section first if this does not hold it yet.
   */
  public Object get(String key) {
    if (key.equals(LOCATIONS))
      key = "location";

    for (int i = 0; super.get(key) == null && i < SECTIONS.length; i++) {
      if (SECTIONS[i].equals(key))
        m_facility.getConfig(key);
    }

    return super.get(key);
  }

  /**
   * Drops the sections held and reads every section again, so the commands are those of the
   * PortMaster as it is now.
   */
  public boolean getCommands(LEVector cmds) {
    m_fields.clear();
    for (int i = 0; i < SECTIONS.length; i++)
      get(SECTIONS[i]);

    return super.getCommands(cmds);
  }

  LEConfig getConfig(String key) {
    if (key.equals(LOCATIONS))
      key = "location";

    return super.getConfig(key);
  }

  LEConfig createConfig(String key) {
    if (key.equals("global"))
      return new LEGlobal(this);
    if (key.equals("radius"))
      return new LERadius(this);
    if (key.equals("choicenet"))
      return new LEChoicenet(this);
    if (key.equals("filter"))
      return new LEFilters(this);
    if (key.equals("port"))
      return new LEPorts(this);
    if (key.equals("user"))
      return new LEUsers(this);
    if (key.equals("location"))
      return new LELocations(this);
    if (key.equals("ethernet"))
      return new LEEthernets(this);
    if (key.equals("327680"))
      return new LESyslog(this);
    if (key.equals("1376256"))
      return new LESNMP(this);
    if (key.equals("1048576"))
      return new LEOSPF(this);
    if (key.equals("524288"))
      return new LEOSPFAreas(this);
    if (key.equals("1310720"))
      return new LERoutes(this);
    if (key.equals("1245184"))
      return new LEHosts(this);
    if (key.equals("196608"))
      return new LEModems(this);
    if (key.equals("131072"))
      return new LELines(this);
    if (key.equals("2490368"))
      return new LESubInterfaces(this);
    if (key.equals("2555904"))
      return new LEBoards(m_facility);

    return super.createConfig(key);
  }

  /**
   * Reads the section that holds config again.
   */
  void refresh(LEConfig config) {
    String key = getKeyFor(config);

    if (key != null)
      m_facility.getConfig(key);
  }
}
