/*
 * Keeps the numbered rules of one filter, which stay contiguous from 1, and changes them on the
 * port master with commands of the form "set <commandWord> <filter name> ...". After a change it
 * saves and reloads with refresh if saving fails. Failures come back as a vector holding the
 * failed command, and success returns null.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

import java.util.Enumeration;

public class LEFilterRules extends LETable 
{
	String m_name;
	String m_commandWord;

	public LEFilterRules(LEPortMaster pm, String filter, String commandWord)
	{
		super(pm);
		m_name = filter;
		m_commandWord = commandWord;
	}

	public Object clone()
	{
		LEFilterRules rules = new LEFilterRules(m_pm, m_name, m_commandWord);

		copyTo(rules);
		return rules;
	}

	public LEVector add(String action)
	{
		StringBuffer sb;
		LEPMCommand cmd;
		LEFilterRule fr;
		String num;
		LEVector errVec = null;
		int index;

		// The new rule goes after the last one: with 3 rules, commandWord "filter", name "f1" and
		// action "deny", the command is "set filter f1 4 deny".
		index = size() + 1;
		num = Integer.toString(index);

		sb = new StringBuffer("set ");
		sb.append(m_commandWord);
		sb.append(" ");
		sb.append(m_name);
		sb.append(" ");
		sb.append(index);
		sb.append(" ");
		sb.append(action);
		cmd = m_pm.execute(new String(sb));

		if (cmd.getStatus())
		{
			cmd = m_pm.execute("save all");

			if (cmd.getStatus())
			{
				fr = (LEFilterRule)getConfig(num);
				fr.initialize(action);
			}
			else
			{
				refresh();
			}
		}

		// cmd holds the last command run, so this reports either a set failure or a save failure.
		if (! cmd.getStatus())
		{
			errVec = new LEVector();
			errVec.addElement(cmd);
		}

		return errVec;
	}

	public LEVector delete(int index)
	{
		StringBuffer sb;
		LEPMCommand cmd;
		LEFilterRule fr;
		LEVector errVec;
		String hashIndex;
		String num;
		int size = size();
		int i;

		if (index > size)
		{
			return null;
		}

		sb = new StringBuffer("set ");
		sb.append(m_commandWord);
		sb.append(" ");
		sb.append(m_name);
		sb.append(" blank");
		cmd = m_pm.execute(new String(sb));

		if (! cmd.getStatus())
		{
			errVec = new LEVector();
			errVec.addElement(cmd);
			return errVec;
		}

		// renumber the remaining rules so they stay contiguous
		for (i = 1; i <= size; i++)
		{
			// Every rule is taken out, and all but the deleted one are put back shifted down:
			// deleting 2 of 4 keeps 1, drops 2, and moves 3 and 4 to 2 and 3.
			fr = (LEFilterRule)remove(Integer.toString(i));

			if (i < index)
			{
				hashIndex = Integer.toString(i);
				num = hashIndex;
			}
			else
			if (i > index)
			{
				num = Integer.toString(i - 1);
				hashIndex = num;
			}
			else
			{
				hashIndex = null;
				num = null;
			}

			if (num != null)
			{
				fr.setNumber(num);
				set(hashIndex, fr);
			}
		}

		errVec = saveChanges();

		if (errVec != null)
		{
			refresh();
		}

		return errVec;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String filterName)
	{
		LEFilterRule fr;

		m_name = filterName;

		// Renaming the table renames every rule, so their stored names stay matched.
		for (Enumeration e = m_fields.elements(); e.hasMoreElements();)
		{
			fr = (LEFilterRule)(e.nextElement());
			fr.setName(m_name);
		}
	}
}
