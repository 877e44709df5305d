// Stand-in for a class of an outside help library, written for this project: an AWT help window
// that shows the contents of its books, one topic, or the topics found by a search.
package oracle.help;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.Vector;

public class Help implements ActionListener, ItemListener
{
    /**
     * Loads the book baseName.properties from the directory dir next to the anchor class, or
     * returns null when there is none.
     */
    public static Book createBook(Class anchor, String dir, String baseName, String title)
	throws java.io.IOException
    {
	String name = baseName + ".properties";
	if ( dir != null && dir.length() > 0 && !dir.equals(".") )
	    name = dir + "/" + name;
	InputStream in = anchor.getResourceAsStream(name);
	if ( in == null )
	    return null;
	return new Book(title, in);
    }

    Vector m_books = new Vector();
    Vector m_shown = new Vector(); // {Book, Integer} per row of m_list
    Frame m_frame;
    TextField m_query;
    List m_list;
    TextArea m_text;

    public Help()
    {
    }

    public void addBook(Book book)
    {
	m_books.addElement(book);
    }

    public void showContents()
    {
	show(null, -1);
    }

    /**
     * Throws IllegalArgumentException when the book has no topic with that id.
     */
    public void showTopic(Book book, String topicId)
    {
	int index = book.indexOf(topicId);
	if ( index < 0 )
	    throw new IllegalArgumentException("No help topic " + topicId);
	show(book, index);
    }

    public void showSearch()
    {
	show(null, -1);
	m_query.requestFocus();
    }

    void show(Book book, int index)
    {
	if ( m_frame == null )
	    createFrame();
	m_query.setText("");
	fill("");
	m_text.setText("");
	for ( int row = 0; row < m_shown.size(); row++ ) {
	    Object[] o = (Object[])m_shown.elementAt(row);
	    if ( o[0] == book && ((Integer)o[1]).intValue() == index ) {
		m_list.select(row);
		showRow(row);
	    }
	}
	m_frame.setVisible(true);
	m_frame.toFront();
    }

    void createFrame()
    {
	Book first = (Book)m_books.elementAt(0);
	m_frame = new Frame(first.m_title);
	m_frame.setLayout(new BorderLayout(5, 5));
	Panel p = new Panel(new BorderLayout(5, 5));
	p.add("West", new Label("Search:"));
	p.add("Center", m_query = new TextField());
	Button b = new Button("Search");
	p.add("East", b);
	m_frame.add("North", p);
	m_frame.add("West", m_list = new List(20));
	m_frame.add("Center", m_text = new TextArea("", 20, 50, TextArea.SCROLLBARS_VERTICAL_ONLY));
	m_text.setEditable(false);
	m_query.addActionListener(this);
	b.addActionListener(this);
	m_list.addItemListener(this);
	m_frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		m_frame.setVisible(false);
	    }
	});
	m_frame.setSize(640, 440);
    }

    /**
     * Lists every topic whose title or text holds the query, ignoring case.
     */
    void fill(String query)
    {
	String q = query.toLowerCase();
	m_list.removeAll();
	m_shown.removeAllElements();
	for ( int b = 0; b < m_books.size(); b++ ) {
	    Book book = (Book)m_books.elementAt(b);
	    for ( int i = 0; i < book.m_ids.size(); i++ ) {
		String title = (String)book.m_titles.elementAt(i);
		String text = (String)book.m_texts.elementAt(i);
		if ( title.toLowerCase().indexOf(q) >= 0 || text.toLowerCase().indexOf(q) >= 0 ) {
		    m_list.add(title);
		    m_shown.addElement(new Object[] { book, Integer.valueOf(i) });
		}
	    }
	}
    }

    void showRow(int row)
    {
	Object[] o = (Object[])m_shown.elementAt(row);
	Book book = (Book)o[0];
	int i = ((Integer)o[1]).intValue();
	m_text.setText(book.m_titles.elementAt(i) + "\n\n" + book.m_texts.elementAt(i));
    }

    public void actionPerformed(ActionEvent e)
    {
	fill(m_query.getText().trim());
	m_text.setText("");
    }

    public void itemStateChanged(ItemEvent e)
    {
	int row = m_list.getSelectedIndex();
	if ( row >= 0 )
	    showRow(row);
    }
}
