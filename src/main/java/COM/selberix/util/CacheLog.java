package COM.selberix.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The client log.  Each call whose level is at or below the set level
 * writes a line to the log file, or to standard error when no file is given.
 */
public class CacheLog
{
	/** Where the lines go. */
	protected PrintWriter m_out;
	/** Lines of a higher level are dropped; 0 logs nothing. */
	protected int m_level = 0;
	/** Name written at the start of each line. */
	protected String m_name = "";
	/** Does the log own (and close) its stream? */
	protected boolean m_isFile;

	/**
	 * Log to standard error.
	 */
	public CacheLog()
	{
		m_out = new PrintWriter(System.err, true);
		m_isFile = false;
	}
	/**
	 * Log to a file; lines are appended to it.
	 * @param file the log file
	 * @exception IOException if the file cannot be opened
	 */
	public CacheLog(File file) throws IOException
	{
		m_out = new PrintWriter(new FileWriter(file.getPath(), true), true);
		m_isFile = true;
	}
	/**
	 * @param level the highest level that is written
	 */
	public void setLevel(int level)
	{
		m_level = level;
	}
	/**
	 * @param name the name written at the start of each line
	 */
	public void setLogName(String name)
	{
		m_name = name;
	}
	/**
	 * Write a line.
	 * @param level the level of the line
	 * @param msg the text
	 */
	public synchronized void log(int level, String msg)
	{
		if( level <= m_level ) {
			m_out.println(new Date() + " [" + m_name + "] " + level + ": " + msg);
		}
	}
	/**
	 * Write a line and the stack trace of an exception.
	 * @param level the level of the line
	 * @param msg the text
	 * @param t the exception
	 */
	public synchronized void log(int level, String msg, Throwable t)
	{
		if( level <= m_level ) {
			log(level, msg + ": " + t);
			t.printStackTrace(m_out);
		}
	}
	/**
	 * Write bytes readably: each byte in hex, then the printable characters.
	 * @param level the level of the line
	 * @param data the bytes, or null
	 */
	public synchronized void log(int level, byte[] data)
	{
		if( level > m_level ) {
			return;
		}
		if( null == data ) {
			log(level, "(null)");
			return;
		}
		StringBuffer hex = new StringBuffer();
		StringBuffer text = new StringBuffer();
		for( int i = 0; i < data.length; i++ ) {
			int b = data[i] & 0xFF;
			hex.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xF, 16)).append(' ');
			text.append(b >= 0x20 && b < 0x7F ? (char)b : '.');
		}
		log(level, data.length + " byte(s): " + hex + "| " + text);
	}
	/**
	 * Close the log file.
	 */
	public synchronized void close()
	{
		if( m_isFile ) {
			m_out.close();
		} else {
			m_out.flush();
		}
	}
};
