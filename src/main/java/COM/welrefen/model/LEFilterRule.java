/*
 * Base for one numbered rule of a named filter, holding the filter name and rule number; clone
 * carries both plus what copyTo copies.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEFilterRule extends LEConfig 
{
	String m_name;
	String m_number;

	public LEFilterRule(LEPortMaster pm, String name, String number)
	{
		super(pm);
		m_name = name;
		m_number = number;
	}

	public Object clone()
	{
		LEFilterRule fr = new LEFilterRule(m_pm, m_name, m_number);

		copyTo(fr);
		return fr;
	}

	/**
	 * Does nothing here; LEFilterRules.add calls it with the rule's action text.
	 */
	void initialize(String action)
	{
	}

	public void setName(String name)
	{
		m_name = name;

		if (m_changes == null)
		{
			m_changes = new LEVector();
		}
	}

	public void setNumber(String num)
	{
		m_number = num;

		if (m_changes == null)
		{
			m_changes = new LEVector();
		}
	}
}
