/*
 * Reads framed messages from a PortMaster stream on its own thread and routes them by opcode. Each
 * frame has an id byte, an opcode byte, an unsigned 16-bit length and that many data bytes. Some
 * opcodes are dropped, some are sent whole to this object's observers, and the rest are wrapped in
 * an LETokenizer and passed to LEAMManager.Process with a kind name. start launches the thread and
 * run loops on readSocket until shutdown clears m_running and closes the stream. A read error
 * while still running is sent to the observers and ends the loop. Every instance shares one
 * dbgmsg.txt writer.
 */
package COM.welrefen.backend;

import COM.welrefen.amf.LEAMManager;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LETokenizer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 *  Thread that constantly reads the incomming port master stream
 */
public class LEPMListen extends LEObservable implements Runnable
{
	/**
	 * Set by start before the thread runs and cleared by shutdown. The exception handlers check it
	 * to tell a requested stop from a real failure.
	 */
	boolean				m_running = false;
	Thread				m_thread;
	LESendResponse 		m_sbIn;
	DataInputStream 	m_inStream;
	String              m_hostname;	
	
	/**
	 * The first constructor opens the file, and the static fields are shared by every instance. If
	 * opening fails they stay null and dumpSRMsg writes nothing.
	 */
	static FileWriter s_dbgFile;
	static PrintWriter s_pw;

	public LEPMListen(DataInputStream dis, String hostname)
	{
		m_inStream = dis;
		m_hostname = hostname;
		
		if(s_dbgFile == null)
		{
			try
			{
				String path = LEAppInfo.getUserAppDirPath("dbgmsg.txt");
									
				File file = new File(path);
				s_dbgFile = new FileWriter(file);	
				// Autoflush is on, so each println reaches the file at once.
				s_pw = new PrintWriter(s_dbgFile, true);
			}
			catch(Exception e)
			{
				s_dbgFile = null;
				s_pw = null;
			}	
		}	
	}

	/**
	 *  Run Method
	 */
	public synchronized void run()
	{
		while( m_running )
		{
			readSocket();
		}
		m_inStream = null;
		m_thread = null;
	}

	/**
	 *  Reads the socket
	 */
	void readSocket()
	{
		try 
		{                
			// A new response object is made for each frame, so observers never see a later frame's
			// data in an object they were given.
			m_sbIn = new LESendResponse(); 
			m_sbIn.m_idByte = m_inStream.readByte();
			m_sbIn.m_opCode = m_inStream.readByte();
			// Big-endian read, giving a range of 0 to 65535.
			m_sbIn.m_sendLength = m_inStream.readUnsignedShort();
			m_sbIn.setSize(m_sbIn.m_sendLength);
			dumpLogV("Send Length: " + m_sbIn.m_sendLength);

			LEDSSPortMaster.dumpSRMsg("Listened: " +
				LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));
         
		dumpSRMsg("Listened: " +
				LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));
			


			// Blocks until all the bytes arrive. If the stream ends first it throws EOFException.
			m_inStream.readFully(m_sbIn.m_data, 0, m_sbIn.m_sendLength);

			switch (m_sbIn.m_opCode)
			{

				// Responses that need no handling here
				case LEDSSPortMaster.OP_LOGOUT:
				// The payload has already been read in full, so dropping these keeps the stream
				// aligned on the next frame header.
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case LEDSSPortMaster.OP_KILL:
				case LEDSSPortMaster.OP_COMMAND:
					break;

				// Observers get the whole LESendResponse, header fields included.
				case 9:
					setChanged(); // tell the observers this is important!
		
			LEDSSPortMaster.dumpSRMsg( m_sbIn.toString() );
					LEDSSPortMaster.dumpSRMsg( "End Listen" );
					LEDSSPortMaster.dumpSRMsg( "" );	
		
					notifyObservers(m_sbIn);
					break;

				// Send out to be processed there
				case LEDSSPortMaster.OP_MONITOR:
					{
						dumpSRMsg( m_sbIn.toString() );
						dumpSRMsg( "End Listen" );
						dumpSRMsg( "" );
		
						// The payload bytes become a tokenizer, and "MONITOR" selects how
						// LEAMManager handles them.
						LETokenizer streamTok =
							new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
						LEAMManager.Process(m_hostname, "MONITOR", streamTok);
						break;	
					}
					
				case LEDSSPortMaster.OP_DEBUG:
					{
						dumpSRMsg( m_sbIn.toString() );
						dumpSRMsg( "End Listen" );
						dumpSRMsg( "" );

						LETokenizer streamTok =
							new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
						// This is the same kind name that LEDebugFactory registers under.
						LEAMManager.Process(m_hostname, "DEBUG", streamTok);
						break;
					}


				case LEDSSPortMaster.OP_DELTA:
					{
						dumpSRMsg( m_sbIn.toString() );
						dumpSRMsg( "End Listen" );
						dumpSRMsg( "" );

						LETokenizer streamTok =
							new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
						LEAMManager.Process(m_hostname, "DELTA", streamTok);
						break; 
					}

				case 30:
					{
						dumpSRMsg( m_sbIn.toString() );
						dumpSRMsg( "End Listen" );
						dumpSRMsg( "" );

						LETokenizer streamTok =
							new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
						LEAMManager.Process(m_hostname, "ALARM", streamTok);
						break; 
					}
	
				// Let the observers deal with it
				case 32:
				case 34:
					setChanged(); // tell the observers this is important!
			LEDSSPortMaster.dumpSRMsg( m_sbIn.toString() );
					LEDSSPortMaster.dumpSRMsg( "End Listen" );
					LEDSSPortMaster.dumpSRMsg( "" );
					notifyObservers(m_sbIn);
					break;

				// Unknown opcodes are only logged at level 40. Their data has been consumed, so
				// reading carries on normally.
				default:
					dumpLogV("Unexpected message: " + 
						LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));
					break;
			}
		}
		catch( EOFException xc)
		{
			// shutdown closes the stream, which makes a blocked read fail. With m_running false,
			// that failure ends quietly.
			if(m_running == false)
			{
				return;	// was shut down
			}
			LEDebug.getLog().logln( 20, xc );
			LEDebug.getLog().logln( 20, "LEPMListen Socket Exception ");

			// The cause is wrapped in a new exception with a fixed prefix. Observers get it, then
			// shutdown stops the loop.
			xc = new EOFException( "LEPMListen Socket Exception " + xc.getMessage());
			setChanged();
			notifyObservers(xc);
			shutdown();
		}
		catch( IOException xc)
		{
			if(m_running == false)
			{
				return;	// was shut down
			}
			LEDebug.getLog().logln( 20, xc );
			LEDebug.getLog().logln( 20, "LEPMListen Socket Exception ");

			xc = new IOException( "LEPMListen Socket Exception " + xc.getMessage());
			setChanged();
			notifyObservers(xc);
			shutdown();
		}
		catch (Exception t)
		{
			// This also catches runtime errors thrown while dispatching, such as from Process, and
			// logs the frame being handled.
			if(m_running == false)
			{
				return;	// was shut down
			}
			LEDebug.getLog().logln( 20, "***** LEPMListen problem" );
			LEDebug.getLog().logln( 20, m_sbIn.toString() );
			LEDebug.getLog().logln( 20, t );
			setChanged();
			notifyObservers(t);
			shutdown();                     
			// terrible failure shutdown!!!
		}    
	}

	/**
	 *  Starts thread running
	 */
	public synchronized void start()
	{
		// A second call while running starts no second thread.
		if (!m_running) 
		{
			m_thread = new Thread(this);
			m_thread.setName("PM Listener for "+m_hostname);
			// Set before the thread starts, so the loop in run sees true on its first check.
			m_running = true;
			m_thread.start();
		}
	}

	/**
	 *  Shuts down the thread
	 */
	public void shutdown()
	{
		// Not synchronized, so it can run while run holds the lock. Closing the stream is what
		// unblocks a pending read.
		m_running = false;
  
		// run clears m_inStream when its loop ends, so a later shutdown has nothing to close.
		DataInputStream in = m_inStream;
		try { 
			if (in != null)
				in.close();
		}
		catch (IOException e) { }
	}

	/**
	 * @param 	msg
	 *	log msg
	 */
	protected final void dumpLogV(String msg)
	{
		LEDebug.getLog().logln(40, msg);
	}
	
	/**
	 *  Used to make a PortMaster dump file - dbgmsg.txt
	 */
	public static void dumpSRMsg( String str )
	{
		// Writes only when the file opened and the log accepts level 30.
		if( s_pw != null && LEDebug.getLog().shouldLog( 30 ) )
		{
			try
			{
				s_pw.println( str );
			} 
			catch (Exception xc) 
			{
				LEDebug.getLog().logln( 20, xc );
			}
		}	
	}    
    
}
