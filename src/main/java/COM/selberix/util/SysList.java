package COM.selberix.util;

import COM.selberix.objects.Oref;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * A list of values: the form in which every object message, property and
 * argument travels.  Numbers, booleans, dates and objects are held as
 * strings, so a number set reads back as its decimal string and a numeric
 * string reads back as a number.  An empty element reads as "" and as 0.
 *
 *<h3>Byte layout, one element after another:</h3>
 * <table BORDER CELLSPACING=0 CELLPADDING=1 COLS=3 WIDTH="80%" BGCOLOR="#CCFFCC" >
 *<tr><th> Block </th><th> Data Type </th><th> Interpretation </th></tr>
 *<tr><td> Length </td><td> Binary(8) </td><td> 0: an empty element, nothing follows;
 *  1 to 254: the number of bytes that follow; 255: a Binary(32) little-endian
 *  count of the bytes that follow comes next </td></tr>
 *<tr><td> Type </td><td> Binary(8) </td><td> 1: one byte per character (also raw
 *  bytes and nested lists); 2: two bytes per character, little-endian </td></tr>
 *<tr><td> Data </td><td> Binary </td><td> the characters or bytes </td></tr>
 * </table>
 * A boolean is "1" or "0", a Date its day count (47117 = 1970-01-01), a
 * Timestamp its Timestamp.toString() form and a nested list its bytes.
 */
public class SysList
{
	/** The day count of 1970-01-01. */
	static final int EPOCH_DAY = 47117;
	static final long MS_PER_DAY = 24L * 3600 * 1000;
	static final int TYPE_BYTE = 1;
	static final int TYPE_UNICODE = 2;

	/** The elements: each a byte[] holding the type byte and the data, or null when empty. */
	protected Vector m_elements = new Vector();

	/**
	 * Construct an empty list.
	 */
	public SysList()
	{
	}
	/**
	 * Construct a list from its bytes.
	 * @param data the encoded list
	 */
	public SysList( byte[] data )
	{
		this( data, data.length, 0 );
	}
	/**
	 * Construct a list from part of an array.
	 * @param data the array holding the encoded list
	 * @param length the number of bytes of the list
	 * @param offset where the list starts in data
	 */
	public SysList( byte[] data, int length, int offset )
	{
		setList( data, length, offset );
	}
	/**
	 * Replace the elements with those encoded in part of an array.
	 * @param data the array holding the encoded list
	 * @param length the number of bytes of the list
	 * @param offset where the list starts in data
	 */
	public void setList( byte[] data, int length, int offset )
	{
		resetList();
		int pos = offset;
		int end = offset + length;
		while( pos < end ) {
			int n = data[pos++] & 0xFF;
			if( 0 == n ) {
				m_elements.addElement( null );
				continue;
			}
			if( 255 == n ) {
				n = (data[pos] & 0xFF) | (data[pos+1] & 0xFF) << 8
					| (data[pos+2] & 0xFF) << 16 | (data[pos+3] & 0xFF) << 24;
				pos += 4;
			}
			byte[] element = new byte[n];
			System.arraycopy( data, pos, element, 0, n );
			m_elements.addElement( element );
			pos += n;
		}
	}
	/**
	 * Remove every element.
	 */
	public void resetList()
	{
		m_elements.removeAllElements();
	}
	/**
	 * @return the number of elements
	 */
	public int getCount()
	{
		return m_elements.size();
	}
	/**
	 * @return the number of bytes of the encoded list
	 */
	public int getLength()
	{
		int length = 0;
		for( int i = 0; i < m_elements.size(); i++ ) {
			byte[] element = (byte[])m_elements.elementAt(i);
			if( null == element ) {
				length++;
			} else {
				length += (element.length < 255 ? 1 : 5) + element.length;
			}
		}
		return length;
	}
	/**
	 * @return the encoded list, exactly getLength() bytes
	 */
	public byte[] getData()
	{
		byte[] data = new byte[getLength()];
		int pos = 0;
		for( int i = 0; i < m_elements.size(); i++ ) {
			byte[] element = (byte[])m_elements.elementAt(i);
			if( null == element ) {
				data[pos++] = 0;
				continue;
			}
			int n = element.length;
			if( n < 255 ) {
				data[pos++] = (byte)n;
			} else {
				data[pos++] = (byte)255;
				data[pos++] = (byte)(n & 0xFF);
				data[pos++] = (byte)((n >> 8) & 0xFF);
				data[pos++] = (byte)((n >> 16) & 0xFF);
				data[pos++] = (byte)((n >> 24) & 0xFF);
			}
			System.arraycopy( element, 0, data, pos, n );
			pos += n;
		}
		return data;
	}
	/**
	 * Replace the elements with a list read from a stream.
	 * @param in the stream
	 * @param length the number of bytes of the list
	 */
	public void readData( DataInputStream in, int length ) throws IOException
	{
		byte[] data = new byte[length];
		in.readFully( data );
		setList( data, length, 0 );
	}
	/**
	 * Write the encoded list to a stream.
	 * @param out the stream
	 */
	public void writeData( DataOutputStream out ) throws IOException
	{
		out.write( getData() );
	}

	// -- setters: each replaces element index, or extends the list up to it --

	/**
	 * Store the type byte and data as element index; null stores an empty element.
	 */
	protected void put( int type, byte[] data, int index )
	{
		byte[] element = null;
		if( null != data && 0 != data.length ) {
			element = new byte[data.length + 1];
			element[0] = (byte)type;
			System.arraycopy( data, 0, element, 1, data.length );
		}
		while( m_elements.size() <= index ) {
			m_elements.addElement( null );
		}
		m_elements.setElementAt( element, index );
	}
	/** @param value a string, stored with two bytes per character when one is above 255; null stores an empty element */
	public void set( String value, int index )
	{
		if( null == value ) {
			put( TYPE_BYTE, null, index );
			return;
		}
		char[] chars = value.toCharArray();
		boolean wide = false;
		for( int i = 0; i < chars.length; i++ ) {
			if( chars[i] > 255 ) {
				wide = true;
			}
		}
		byte[] data = new byte[wide ? chars.length * 2 : chars.length];
		for( int i = 0; i < chars.length; i++ ) {
			if( wide ) {
				data[i*2] = (byte)(chars[i] & 0xFF);
				data[i*2+1] = (byte)(chars[i] >> 8);
			} else {
				data[i] = (byte)chars[i];
			}
		}
		put( wide ? TYPE_UNICODE : TYPE_BYTE, data, index );
	}
	/** @param value stored as its decimal string */
	public void set( int value, int index )
	{
		set( Integer.toString(value), index );
	}
	/** @param value stored as its decimal string */
	public void set( long value, int index )
	{
		set( Long.toString(value), index );
	}
	/** @param value stored as its plain decimal string, without trailing zeros */
	public void set( double value, int index )
	{
		if( Double.isNaN(value) || Double.isInfinite(value) ) {
			set( Double.toString(value), index );
		} else {
			set( BigDecimal.valueOf(value).stripTrailingZeros().toPlainString(), index );
		}
	}
	/** @param value stored as 1 or 0 */
	public void set( boolean value, int index )
	{
		set( value ? "1" : "0", index );
	}
	/** @param value raw bytes; null stores an empty element */
	public void set( byte[] value, int index )
	{
		put( TYPE_BYTE, value, index );
	}
	/** @param value a nested list, stored as its bytes */
	public void set( SysList value, int index )
	{
		put( TYPE_BYTE, (null == value ? null : value.getData()), index );
	}
	/** @param value stored as its decimal string */
	public void set( BigInteger value, int index )
	{
		set( (null == value ? null : value.toString()), index );
	}
	/** @param value stored as its plain decimal string */
	public void set( BigDecimal value, int index )
	{
		set( (null == value ? null : value.toPlainString()), index );
	}
	/** @param value stored in Timestamp.toString() form */
	public void set( Timestamp value, int index )
	{
		set( (null == value ? null : value.toString()), index );
	}
	/** @param value stored as the day count of its local date (47117 = 1970-01-01) */
	public void set( Date value, int index )
	{
		if( null == value ) {
			set( (String)null, index );
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime( value );
		long local = value.getTime() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		set( (int)Math.floorDiv( local, MS_PER_DAY ) + EPOCH_DAY, index );
	}
	/** @param value stored as its string form; null stores an empty element */
	public void set( Oref value, int index )
	{
		set( (null == value ? null : value.toString()), index );
	}

	// -- getters: an element past the end reads as an empty one --

	/** @return the raw bytes of the element (the characters for a string) */
	public byte[] getByte( int index )
	{
		byte[] element = (index < m_elements.size() ? (byte[])m_elements.elementAt(index) : null);
		if( null == element ) {
			return new byte[0];
		}
		byte[] data = new byte[element.length - 1];
		System.arraycopy( element, 1, data, 0, data.length );
		return data;
	}
	/** @return the element as a string, "" when empty */
	public String getString( int index )
	{
		byte[] element = (index < m_elements.size() ? (byte[])m_elements.elementAt(index) : null);
		if( null == element ) {
			return "";
		}
		char[] chars;
		if( TYPE_UNICODE == element[0] ) {
			chars = new char[(element.length - 1) / 2];
			for( int i = 0; i < chars.length; i++ ) {
				chars[i] = (char)((element[i*2+1] & 0xFF) | (element[i*2+2] & 0xFF) << 8);
			}
		} else {
			chars = new char[element.length - 1];
			for( int i = 0; i < chars.length; i++ ) {
				chars[i] = (char)(element[i+1] & 0xFF);
			}
		}
		return new String( chars );
	}
	/** @return the element as an int, 0 when empty */
	public int getInt( int index )
	{
		return (int)getLong( index );
	}
	/** @return the element as a long, 0 when empty; a fraction is cut off */
	public long getLong( int index )
	{
		String s = getString( index );
		if( 0 == s.length() ) {
			return 0;
		}
		try {
			return Long.parseLong( s );
		} catch( NumberFormatException e ) {
			return (long)Double.parseDouble( s );
		}
	}
	/** @return the element as a double, 0 when empty */
	public double getDouble( int index )
	{
		String s = getString( index );
		return (0 == s.length() ? 0 : Double.parseDouble( s ));
	}
	/** @return true when the element is a number other than 0 */
	public boolean getBoolean( int index )
	{
		return 0 != getDouble( index );
	}
	/** @return the element as a BigInteger, 0 when empty */
	public BigInteger getBigInteger( int index )
	{
		String s = getString( index );
		return (0 == s.length() ? BigInteger.ZERO : new BigInteger( s ));
	}
	/** @return the element as a BigDecimal, 0 when empty */
	public BigDecimal getBigDecimal( int index )
	{
		String s = getString( index );
		return (0 == s.length() ? BigDecimal.ZERO : new BigDecimal( s ));
	}
	/** @return the nested list held by the element, empty when the element is */
	public SysList getList( int index )
	{
		return new SysList( getByte( index ) );
	}
	/** @return the nested list held by the element (the same as getList) */
	public SysList getSysList( int index )
	{
		return getList( index );
	}
	/** @return local midnight of the day count held by the element, or null when empty */
	public Date getDate( int index )
	{
		if( 0 == getString( index ).length() ) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set( 1970, Calendar.JANUARY, 1 );
		cal.add( Calendar.DATE, getInt( index ) - EPOCH_DAY );
		return cal.getTime();
	}
	/** @return the Timestamp written in the element, or null when empty */
	public Timestamp getTimestamp( int index )
	{
		String s = getString( index );
		return (0 == s.length() ? null : Timestamp.valueOf( s ));
	}
	/** @return the Oref named by the element; a null Oref when empty */
	public Oref getOref( int index )
	{
		return new Oref( getString( index ) );
	}
};
