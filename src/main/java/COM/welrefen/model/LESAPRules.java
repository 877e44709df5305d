/*
 * Holds one SAP filter profile's rules, keyed by rule number, and passes the profile name and
 * "sapfilter" to the base table; createConfig makes each entry an LESAPRule.
 */
package COM.welrefen.model;

public class LESAPRules extends LEFilterRules {
  public LESAPRules(LEPortMaster pm, String profileName) {
    super(pm, profileName, "sapfilter");
  }

  public Object clone() {
    LESAPRules ele = new LESAPRules(m_pm, m_name);
    copyTo(ele);
    return ele;
  }

  // Get last rule in table, may return null if empty.
  public LESAPRule getLastRule() {
    // This assumes rules are numbered 1 to size() with no gaps, so a table of three rules looks up
    // key "3".
    return (LESAPRule)(get(Integer.toString(size())));
  }

  // --------------------------------------------------------------
  // PROTECTED.
  // --------------------------------------------------------------

  LEConfig createConfig(String number) {
    return new LESAPRule(m_pm, m_name, number);
  }
}
