/*
 * Turns DEBUG messages into debug message objects and hands them to the observers passed in. The
 * constructor registers the single instance with the base factory under the DEBUG kind; GetFactory
 * creates it on first use and Register just calls GetFactory. In produce, the data tokenizer
 * yields a request number and then tag/quoted-string pairs until it throws IOException. Each value
 * whose tag is 'x' is classified by determineType: PPP text is split into several
 * LEPPPDebugMessage objects and anything else becomes one LEDebugMessage.
 */
package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAsyncMessage;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LETokenizer;
import COM.welrefen.util.LEVector;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Factory for producing Debug Messages: LEPPPDebugMessage and LEDebugMessage
 */
public class LEDebugFactory extends LEAMFactory
{
	/**
	 * Messages Observed by LEDebugFactory:
	 *  LEDebugMessage
	 */
	public static final String DEBUG = "DEBUG";

	/**
	 * PPP debug messages have the following identifiers
	 */
	public static final String TYPE_PPP		    = "PPP";

	/**
	 * ISDN D channel debug messages have the following identifiers
	 */
	public static final String TYPE_ISDN_DCHANNEL = "ISDN_DCHANNEL";

	public static final String TYPE_MISC	 	    = "MISC";

	static LEDebugFactory s_factory = null;

	/**
	 * Creates the instance lazily on the first call, and creating it is what registers it.
	 */
	public static LEAMFactory GetFactory()
	{
		if (s_factory == null)
		{
			s_factory = new LEDebugFactory();
		}

		return s_factory;
	}

	/**
	 * Registers the DEBUG factory
	 */
	public static void Register()
	{
		GetFactory();
	}

	LEDebugFactory()
	{
		// Registers under DEBUG, so messages of that kind are routed to produce.
		LEAMFactory.GetFactory().register(DEBUG, this);
	}


	protected void produce(LEAsyncMessage msg, LEVector observers)
	{
		if (observers == null)
			return; // no one wants the debug message

		// extract the tokenizer holding the message data
		LETokenizer tok = (LETokenizer)msg.getData();
		if (tok == null)
			return; // nothing to process

		// The request number read first is attached to every message built from this data.
		int request = -1;
		try
		{
			request = tok.getNextInt();
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20,
				e.getClass().getName() + ": " + e.getMessage());
			LEDebug.getLog().logln(20, e);
			return;
		}

		String host = msg.getHost();
		long timestamp = msg.getTimestamp();

		try
		{
			while (true)
			{
				// Pairs whose tag is not 'x' are still read, so their values are skipped without
				// producing a message.
				int tag = tok.getNextInt();
				String value = tok.getNextQuotedString();
				if (tag == 'x')
				{
					String type = determineType(value);
					if (type.equals(TYPE_PPP))
					{
						// The first token is the title. Each later line whose first word parses as
						// hex is appended to the current message with no separator. Any other line
						// sends the current message and starts a new one. For example, "LCP t\n01
						// 02\nNext\n03" gives "LCP t01 02" and "Next03".
						StringTokenizer st = new StringTokenizer(value, "\t\r\n", false);
						//Get the title
						StringBuffer data = new StringBuffer(st.nextToken());
						String line;
						while (st.hasMoreElements())
						{
							line = st.nextToken();
							StringTokenizer strtok = new StringTokenizer(line);
							try {
								//A line starting with a hex number belongs to the current message
								Integer.parseInt(strtok.nextToken(),16);
								data.append(line);
							} catch(NumberFormatException | NoSuchElementException e)
							{
								notify(observers, host,
									new LEPPPDebugMessage(request, timestamp, data.toString()));
								data = new StringBuffer(line);
							}
						}
                       	notify(observers, host,
                                  new LEPPPDebugMessage(request, timestamp, data.toString()));
					}
					else
					{
						notify(observers, host,
							new LEDebugMessage(request, timestamp, value));
					}
				}
			}
		}
		catch (IOException e)
		{
			// no more entries
		}
		catch (Exception e)
		{
			// This includes a value made only of tabs or line breaks, whose missing title makes
			// nextToken throw; the pairs after it are then not processed.
			LEDebug.getLog().logln(20, e);
		}
		return;
	}


	private static String determineType(String stringtoprocess)
	{
		if (stringtoprocess.indexOf(LEPPPDebugMessage.TYPE_LCP) != -1)
		{
			return (TYPE_PPP);
		}
		else if (stringtoprocess.indexOf(LEPPPDebugMessage.TYPE_PAP) != -1)
		{
			return (TYPE_PPP);
		}
		else if (stringtoprocess.indexOf(LEPPPDebugMessage.TYPE_CHAP) != -1)
		{
			return (TYPE_PPP);
		}
		else if (stringtoprocess.indexOf(LEPPPDebugMessage.TYPE_IPCP) != -1)
		{
			return (TYPE_PPP);
		}
		else if (stringtoprocess.indexOf(LEPPPDebugMessage.TYPE_IPXCP) != -1)
		{
			return (TYPE_PPP);
		}
		else if (stringtoprocess.indexOf(LEPPPDebugMessage.TYPE_CCP) != -1)
		{
			return (TYPE_PPP);
		}
		else if (stringtoprocess.indexOf("Connection") != -1)
		{
			return (TYPE_PPP);
		}
		else
		{
			return (LEPPPDebugMessage.TYPE_MISC);
		}
	}



}
