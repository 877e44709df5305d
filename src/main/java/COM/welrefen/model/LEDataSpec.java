package COM.welrefen.model;

import COM.welrefen.util.LEVector;

import java.util.Hashtable;

/**
 * One node of the configuration spec: a section, a table or a single value. Its tag is the key of
 * the matching value in the config tree, its description the label shown for it. A table holds a
 * "key" spec for the names of its rows and an "entry" spec for one row.
 */
public class LEDataSpec
{
	String m_tag;
	String m_description;
	String m_type;
	Hashtable m_attributes = new Hashtable();
	LEVector m_specs = null;	// Stays null for a single value.

	public LEDataSpec(String tag, String description, String type)
	{
		m_tag = tag;
		m_description = description;
		m_type = type;
	}

	public String getTag()
	{
		return m_tag;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getType()
	{
		return m_type;
	}

	/**
	 * Returns null when the attribute is not set.
	 */
	public Object getAttribute(String name)
	{
		return m_attributes.get(name);
	}

	public boolean hasDependencies()
	{
		return (getAttribute(LEAttributes.DEPENDENCIES) != null);
	}

	/**
	 * Returns the specs below this one in file order, or null for a single value.
	 */
	public LEVector getAllSpecs()
	{
		return m_specs;
	}

	/**
	 * Returns the spec below this one with the given tag, or null.
	 */
	public LEDataSpec getSpecFor(String tag)
	{
		if (m_specs != null)
		{
			int size = m_specs.size();

			for (int i = 0; i < size; i++)
			{
				LEDataSpec spec = (LEDataSpec)m_specs.elementAt(i);

				if (spec.getTag().equals(tag))
				{
					return spec;
				}
			}
		}

		return null;
	}

	void setAttribute(String name, Object value)
	{
		m_attributes.put(name, value);
	}

	void addSpec(LEDataSpec spec)
	{
		if (m_specs == null)
		{
			m_specs = new LEVector();
		}

		m_specs.addElement(spec);
	}
}
