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

public class LEPMListen extends LEObservable implements Runnable
{
    // Listens on the connection with the NAS and reads one message at a
    // time.  Monitor, debug, delta and alarm responses are handed to the
    // AM manager; some other responses are passed on to the observers.


    // Holds the message currently being read from the stream.
    LESendResponse m_sbIn;
    // Actual input stream which we are listening on
    DataInputStream m_inStream;
    String m_hostname;
    // Whether the listener thread keeps reading
    boolean m_running = false;

    /**
     * Shared by all listeners: the first constructor that opens the file sets it, and every
     * listener writes to that same file.
     */
    static FileWriter s_dbgFile;
    static PrintWriter s_pw;

    public LEPMListen(DataInputStream d, String hostname)
    {
        m_inStream = d;
        m_hostname = hostname;
        // If opening fails, both stay null and the next listener constructed tries again; until
        // then dumpSRMsg writes nothing.
        if ( s_dbgFile == null )
        {
            try
            {
                String fname = LEAppInfo.getUserAppDirPath("dbgmsg.txt");
                File f = new File( fname );
                // FileWriter(File) truncates, so each run starts dbgmsg.txt empty.
                s_dbgFile = new FileWriter( f );
                // Autoflush is on, so each println reaches the file at once.
                s_pw = new PrintWriter(s_dbgFile, true);
            }
            catch ( Exception e )
            {
                s_dbgFile = null;
                s_pw = null;
            }
        }
    }

    /**
     * Reads messages until the listener is shut down.
     *
     */
    public synchronized void run()
    {
        // run and start lock the same object, so a start() call made while this loop runs waits
        // until the loop ends.
        while (m_running) 
        {
            // Each call blocks until one whole message has been read or an error occurs, so
            // shutdown() takes effect only after it returns.
            readSocket();
        }
        m_inStream = null;
    }
    
    void readSocket()
    {
        try
        {
            // A new object for each message, because observers keep the one they were handed.
            m_sbIn = new LESendResponse();

            m_sbIn.m_idByte = m_inStream.readByte();
            m_sbIn.m_opCode = m_inStream.readByte();

            // readShort is signed and big-endian, so a length of 0x8000 or more arrives negative.
            m_sbIn.m_sendLength = m_inStream.readShort();
            // Make sure we have enough space in the array
            m_sbIn.setSize (m_sbIn.m_sendLength);

            dumpLogV ("Send Length: " + m_sbIn.m_sendLength );

            LEDSSPortMaster.dumpSRMsg("Listened: " +
                                      LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));

            dumpSRMsg("Listened: " +
                      LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));                            

            // The payload is read before dispatch for every opcode, so ignored and unknown
            // messages still leave the stream at the next header. readFully blocks for exactly
            // this many bytes, and a close mid-message raises EOFException.
            m_inStream.readFully(m_sbIn.m_data,0,m_sbIn.m_sendLength);

            switch ( m_sbIn.m_opCode )
            {
                case 2:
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
                case 29:
                case 33:
                    {
                        // Do nothing
                    }
                    break;

                // Observers receive the whole message object, not just the payload.
                case 9:
                case 32:
                case 34:
                    {
                        // notify as required
                        setChanged();
                    LEDSSPortMaster.dumpSRMsg(m_sbIn.toString());
                    LEDSSPortMaster.dumpSRMsg("End Listen");
                    LEDSSPortMaster.dumpSRMsg("");
                      notifyObservers(m_sbIn);
                    return;
                  }
                // Opcodes 27, 30, 28 and 26 go to the AM manager as DEBUG, ALARM, DELTA and
                // MONITOR, tagged with the host name.
                case 27:
                    {
                        dumpSRMsg(m_sbIn.toString());
                        dumpSRMsg("End Listen");
                        dumpSRMsg("");

                        LETokenizer tokens =
                                new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
                        // Pass the real data to AM
                        LEAMManager.Process (m_hostname, "DEBUG", tokens);
                        return;
                   }

                case 30:
                    {
                        dumpSRMsg(m_sbIn.toString());
                        dumpSRMsg("End Listen");
                        dumpSRMsg("");

                        LETokenizer tokens = new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
                        // Pass the real data to AM
                        LEAMManager.Process (m_hostname, "ALARM", tokens);
                        return;
                  }                    

                case 28:
                    {
                        dumpSRMsg(m_sbIn.toString());
                        dumpSRMsg("End Listen");
                        dumpSRMsg("");

                        LETokenizer tokens = new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
                        // Pass the real data to AM

                        LEAMManager.Process (m_hostname, "DELTA", tokens);
                        return;
                  }

                case 26:
                    {
                        dumpSRMsg(m_sbIn.toString());
                        dumpSRMsg("End Listen");
                        dumpSRMsg("");

                        LETokenizer tokens = new LETokenizer(new ByteArrayInputStream(m_sbIn.m_data));
                        // Pass the real data to AM
                        LEAMManager.Process (m_hostname, "MONITOR", tokens);

                        return;
                  }

                default:
                    dumpLogV ("" + "Unexpected message: " + LEDSSPortMaster.GetOpCodeString(m_sbIn.m_opCode));
                    // Do nothing

            };

        }
        catch (EOFException e)
        {
            // Let's forward this to our top level.

            if ( !m_running )
                return;

            // A read error after shutdown() is expected and dropped above. Otherwise the listener
            // stops, and observers get a new EOFException, so they can tell end of stream from
            // other I/O errors by its type.
            LEDebug.getLog().logln(20, e);
            LEDebug.getLog().logln(20, "LEPMListen Socket Exception ");
            EOFException e2 = new EOFException("LEPMListen Socket Exception " + e.getMessage());
            // Shutting down before notifying means the loop ends when this call returns, and
            // observers already see the listener as stopped.
            shutdown();
            setChanged();
            notifyObservers( e2 );
            return;
     }

        catch (IOException e)
        {
            // Let's forward this to our top level.

            if ( !m_running )
                return;

            // This catch must follow the EOFException one, since EOFException is a subclass of
            // IOException.
            LEDebug.getLog().logln(20, e);
            LEDebug.getLog().logln(20, "LEPMListen Socket Exception ");
            IOException e2 = new IOException("LEPMListen Socket Exception " + e.getMessage());
            shutdown();
            setChanged();
            notifyObservers( e2 );
            return;
        }
        catch (Exception e)
        {
            if ( !m_running )
                return;

            LEDebug.getLog().logln(20, "***** LEPMListen problem");
            // m_sbIn may hold a partly read message here.
            LEDebug.getLog().logln(20, m_sbIn.toString());
            LEDebug.getLog().logln(20, e);

            shutdown();
            setChanged();
            // Unlike the I/O cases, the original exception is passed on unwrapped.
            notifyObservers( e );

        }
  }

    /**
     * Starts the listener thread.
     *
     */
    public synchronized void start()
    {
        if ( !m_running )
        {
            Thread t = new Thread(this);
            t.setName( "PM Listener for " + m_hostname );

            // This is set before the thread starts so its loop does not exit at once. While it is
            // true, no second thread is started.
            m_running = true;
            t.start();
        }
    }

    /**
     * Sets a boolean not to keep listen to port manager
     *
     */
    public void shutdown()
    {
        // Does not interrupt a blocked read.
        m_running = false;
    }

    protected final void dumpLogV(String s)
    {
        LEDebug.getLog().logln(40,s);
    }

    public static void dumpSRMsg(String str)
    {
        // Writes only when the file opened and log level 30 is enabled.
        if ( s_pw != null && LEDebug.getLog().shouldLog(30) )
        {
            try
            {
                s_pw.println( str );
            }
            catch ( Exception e )
            {
                LEDebug.getLog().logln(20, e);
            }
        }
    }
}
