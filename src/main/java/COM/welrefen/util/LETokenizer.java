package COM.welrefen.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A tokenizer breaks up the input stream into tokens (words separated
 * by space) and returns each token as a string.
 */
public class LETokenizer
{
  InputStream	m_stream;

  public LETokenizer (InputStream stream)
  {
    m_stream = stream;
  }

  /**
   * Returns the next word in input string as an integer.
   */
  public int getNextInt ()
    throws IOException, NumberFormatException
  {
    return (Integer.parseInt (getNextString ()));
  }

  /**
   * Returns the next word in input string as a long.
   */
  public long getNextLong ()
    throws IOException, NumberFormatException
  {
    return (Long.parseLong (getNextString ()));
  }

  /**
   * Returns the next 'count' bytes of binary data from the input string.
   */
  public byte[] getNextRawBytes (int count)
    throws IOException
  {
    byte [] bytes = new byte [count];

    for (int i = 0; i < count; i++)
      {
	int c = m_stream.read ();
	if (c == -1)
	  throw new EOFException ();
	bytes [i] = (byte)c;
      }
    return (bytes);
  }

  /**
   * Returns the next word in input string as a hex number.
   */
  public long getNextHex ()
    throws IOException, NumberFormatException
  {
    // No "0x" prefix is accepted; "1f" gives 31.
    return (Long.parseLong (getNextString (), 16));
  }

  /**
   * Returns the next word, optionally enclosed in double quotes, from
   * the input string.
   */
  public String getNextQuotedString ()
    throws IOException
  {
    boolean done = false;
    boolean unquoted = false;
    StringBuffer buf = new StringBuffer ();
    // Leading spaces and tabs are dropped; an opening quote is consumed and not returned.
    int c = skipBlanks ();

    if (c != '\"')
      unquoted = true;
    else
      c = m_stream.read ();

    // Any quote or a NUL ends the word and is consumed. An unquoted word ends only at a space, so
    // tabs and newlines stay in it. For "a b" c the result is a b.
    for (;!done;)
      {
	switch (c)
	  {
	  // End of input inside the word is an error here, unlike getNextString.
	  case -1:
	    throw new EOFException ();

	  case 0:
	  case '\"':
	    done = true;
	    break;

	  case ' ':
	    if (unquoted)
	      done = true;
	    else
	      {
		buf.append ((char)c);
		c = m_stream.read ();
	      }
	    break;

	  default:
	    buf.append ((char)c);
	    c = m_stream.read ();
	  }
      }
    return (buf.toString ());
  }

  /**
   * Returns the next word in input string.
   */
  public String getNextString ()
    throws IOException
  {
    boolean done = false;
    StringBuffer buf = new StringBuffer ();

    try
      {
	// Newlines are not skipped, so a newline right after blanks yields an empty string.
	int c = skipBlanks ();

	while (!done)
	  {
	    switch (c)
	      {
	      // Caught below: NUL or end of input ends the word if characters were read, else the
	      // EOFException propagates.
	      case 0:
	      case -1:
		throw new EOFException ();

	      // The terminator is consumed along with the word.
	      case '\n':
	      case '\t':
	      case ' ':
		done = true;
		break;

	      default:
		buf.append ((char)c);
		c = m_stream.read ();
		break;
	      }
	  }
      }
    catch (EOFException e)
      {
	/* End of input is only an error if no bytes were read. */
	if (buf.length () == 0)
	  throw (e);
      }
    return (buf.toString ());
  }

  /**
   * Skip this many bytes from the input string.
   */
  public void skip (int bytes)
    throws IOException
  {
    m_stream.skip (bytes);
  }

  /*
   * Skips any spaces or tabs at the current position.
   */
  protected int skipBlanks ()
    throws IOException
  {
    // The returned character has already been read; callers must use it rather than read again.
    // Only space and tab count as blanks.
    boolean looping = true;
    int c = m_stream.read ();

    while (looping)
      {
	if (c == -1)
	  throw new EOFException ();
	else if (c == ' ' || c == '\t')
	  c = m_stream.read ();
	else
	  looping = false;
      }
    return (c);
  }

  public void getToken (byte words, String prompt)
    throws IOException
  {
    boolean done = false;
    StringBuffer buf = new StringBuffer ();

    while (!done)
      {
	int c = m_stream.read ();

	if (c == -1)
	  throw new EOFException ();
	else if (c == ' ' || c == '\t')
	  done = true;
	else
	  buf.append ((char)c);
      }
    buf.toString ();
  }

  public void reset ()
    throws IOException
  {
    // Needs a stream that supports mark with a mark set; otherwise InputStream.reset throws
    // IOException.
    m_stream.reset ();
  }

  public void skipToken ()
    throws IOException
  {
    boolean done = false;
    int c = skipBlanks ();

    if (c == ' ' || c == '\t')
      {
	done = true;
	if ((c = m_stream.read ()) == -1)
	  throw new EOFException ();
	if (c == ' ' || c == '\t')
	  done = false;
      }
    while (!done)
      {
	if (c == -1)
	  throw new EOFException ();
	else if (c == ' ' || c == '\t')
	  done = true;
	else
	  c = m_stream.read ();
      }
  }
}
