// Stand-in for a class of an outside help library, written for this project: a help book read
// from a plain text file of lines "topic_id=Title|Short text" ('#' lines are comments).
package oracle.help;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class Book
{
    String m_title;
    Vector m_ids = new Vector();
    Vector m_titles = new Vector();
    Vector m_texts = new Vector();

    Book(String title, InputStream in) throws IOException
    {
	m_title = title;
	BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
	String line;
	while ( (line = r.readLine()) != null ) {
	    int eq = line.indexOf('=');
	    if ( line.startsWith("#") || eq < 1 )
		continue;
	    String value = line.substring(eq + 1);
	    int bar = value.indexOf('|');
	    m_ids.addElement(line.substring(0, eq).trim());
	    m_titles.addElement((bar < 0 ? value : value.substring(0, bar)).trim());
	    m_texts.addElement(bar < 0 ? "" : value.substring(bar + 1).trim());
	}
	r.close();
    }

    int indexOf(String id)
    {
	return m_ids.indexOf(id);
    }
}
