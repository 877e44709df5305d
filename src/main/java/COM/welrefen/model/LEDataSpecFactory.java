package COM.welrefen.model;

import COM.welrefen.util.LEVector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the configuration spec that ships with the program (pmspec.txt beside this class).
 *
 * The file holds one spec a line, "tag|description|type" with an optional fourth field of
 * attributes, "name" or "name=value" separated by commas. Each level of nesting is indented two
 * spaces more than its parent, and the first spec is the root of all others. Blank lines and lines
 * starting with '#' are skipped.
 */
public class LEDataSpecFactory
{
	static final String SPEC_FILE = "pmspec.txt";

	static LEDataSpec s_portMasterSpec = null;

	/**
	 * The spec is read once and shared; callers only read it.
	 */
	public static synchronized LEDataSpec GetPortMasterSpec() throws IOException
	{
		if (s_portMasterSpec == null)
		{
			InputStream in = LEDataSpecFactory.class.getResourceAsStream(SPEC_FILE);

			if (in == null)
			{
				throw new IOException("The configuration spec " + SPEC_FILE + " is missing");
			}

			try
			{
				s_portMasterSpec = ReadSpec(new BufferedReader(new InputStreamReader(in, "ISO-8859-1")));
			}
			finally
			{
				in.close();
			}
		}

		return s_portMasterSpec;
	}

	static LEDataSpec ReadSpec(BufferedReader br) throws IOException
	{
		// Element n is the last spec read at depth n, the parent of the next spec at depth n + 1.
		LEVector parents = new LEVector();
		int lineNum = 0;
		String line;

		while ((line = br.readLine()) != null)
		{
			lineNum++;

			String text = line.trim();

			if ((text.length() == 0) || text.startsWith("#"))
			{
				continue;
			}

			int indent = 0;

			while (line.charAt(indent) == ' ')
			{
				indent++;
			}

			int depth = indent / 2;
			String[] fields = text.split("\\|", -1);

			// Only one root, and no level may be skipped.
			if (((indent % 2) != 0) || (depth > parents.size()) ||
				((depth == 0) && (parents.size() > 0)))
			{
				throw new IOException(SPEC_FILE + " line " + lineNum + ": wrong indent");
			}

			if ((fields.length < 3) || (fields.length > 4))
			{
				throw new IOException(SPEC_FILE + " line " + lineNum + ": expected tag|description|type[|attributes]");
			}

			LEDataSpec spec = new LEDataSpec(fields[0].trim(), fields[1].trim(), fields[2].trim());

			if (fields.length == 4)
			{
				String[] attributes = fields[3].split(",");

				for (int i = 0; i < attributes.length; i++)
				{
					String attribute = attributes[i].trim();
					int equals = attribute.indexOf('=');

					if (equals < 0)
					{
						spec.setAttribute(attribute, LEConfig.TRUE);
					}
					else
					{
						spec.setAttribute(attribute.substring(0, equals).trim(),
										  attribute.substring(equals + 1).trim());
					}
				}
			}

			if (depth > 0)
			{
				((LEDataSpec)parents.elementAt(depth - 1)).addSpec(spec);
			}

			parents.setSize(depth);
			parents.addElement(spec);
		}

		if (parents.size() == 0)
		{
			throw new IOException(SPEC_FILE + " holds no spec");
		}

		return (LEDataSpec)parents.elementAt(0);
	}
}
