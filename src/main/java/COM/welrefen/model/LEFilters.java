/*
 * Table of filters keyed by name, whose entries are created as LEFilter objects. add and delete
 * send a command to the port master and then "save all", and reload with refresh if the save
 * fails. They return the failed command in a vector, or null on success. getChildCommands writes
 * "add filter <name>" before the filter's own commands, the order the file parser needs.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LEFilters extends LETable 
{
	public LEFilters(LEPortMaster pm)
	{
		super(pm);
	}

	public Object clone()
	{
		LEFilters filters = new LEFilters(m_pm);

		copyTo(filters);
		return filters;
	}

	LEConfig createConfig(String key)
	{
		return new LEFilter(m_pm, key);
	}

	boolean getChildCommands(LEConfig filterConfig, LEVector comVec)
	{
		LEFilter filter = (LEFilter)filterConfig;
		StringBuffer sb = new StringBuffer("add ");

		sb.append("filter ");
		sb.append(filter.getName());
		comVec.addElement(new String(sb));
		filterConfig.getAllCommands(comVec);

		return true;
	}

	public LEVector add(String name)
	{
		LEFilter filter;
		LEVector errVec = null;
		String command;
		LEPMCommand cmd;

		command = makeAddCommand("filter", name);
		cmd = m_pm.execute(command);

		if (cmd.getStatus())
		{
			cmd = m_pm.execute("save all");

			if (cmd.getStatus())
			{
				filter = (LEFilter)getConfig(name);
				filter.initialize();
			}
			else
			{
				refresh();
			}
		}

		if (! cmd.getStatus())
		{
			errVec = new LEVector();
			errVec.addElement(cmd);
		}

		return errVec;
	}

	public LEVector delete(String name)
	{
		String command;
		LEPMCommand cmd;
		LEVector errVec = null;

		command = makeDeleteCommand("filter", name);
		cmd = m_pm.execute(command);

		if (cmd.getStatus())
		{
			// The local entry is dropped as soon as the delete succeeds, before saving; a failed
			// save then reloads the table through refresh.
			remove(name);
			cmd = m_pm.execute("save all");

			if (! cmd.getStatus())
			{
				refresh();
			}
		}

		if (! cmd.getStatus())
		{
			errVec = new LEVector();
			errVec.addElement(cmd);
		}

		return errVec;
	}
}
