/*
 * Converts between single bytes and Unicode chars using a 256-entry table that a subclass supplies
 * through getMap. Construction builds a two-level reverse table from that map. Decoding indexes
 * the map directly, while encoding looks up the char's high byte and then its low byte.
 * getCharConverter picks the subclass by charset name through reflection.
 */
package COM.selberix.util.locale;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class CharConverter {

	public final static String PACKAGE_LOCALE = "COM.selberix.util.locale";
	public final static String CHARMAP_PREFIX = "CharMap_";

	/**
	 * Indexed by byte value 0..255, so it needs at least 256 entries or initMappings fails.
	 */
	protected char[] multibyteMap = getMap();
	
	// Reverse lookup indexed by the high byte of a Unicode char; each entry is a
	// char[256] indexed by the low byte, with 0xFFFF marking unmapped characters.
	protected Object[] unicodeMap;
	protected String charSet;

	public CharConverter (String charSet) {
		// Needs multibyteMap already filled, which the field initializer does before this body
		// runs.
		initMappings();
		this.charSet = charSet;
	}
	
	public String getCharSet(){
		return charSet;
	}

	protected abstract char[] getMap();

	protected void initMappings(){
		char[] map;
	
	unicodeMap = new Object[0x100];
	for (int i=0; i<unicodeMap.length; i++)
		unicodeMap[i] = null;
	
	// When two bytes map to the same char, the higher byte wins because it is written last.
	for (int i=0; i<0x100; i++) {
		int multibyteMapMSB = (multibyteMap[i]>>8) & 0xFF; 
		map = (char[]) unicodeMap[multibyteMapMSB];                  
		
		if (null == map) {
			map = new char[0x100];
			unicodeMap[multibyteMapMSB] = map;
			for (int j=0; j<0x100; j++)
				map[j] = (char)0xFFFF;
			}

		// Example: multibyteMap[0xA4] = 0x20AC stores 0xA4 in sub-table 0x20 at slot 0xAC.
		map[multibyteMap[i] &0xFF] = (char)i;
	    }
	}

	public static CharConverter getCharConverter(String charSet) throws UnsupportedEncodingException {
		Class cl;	
		try {
			try {
				// Tries the package-qualified CharMap_ class first, then the bare name in the
				// default package.
				cl = Class.forName(PACKAGE_LOCALE+"."+CHARMAP_PREFIX+charSet);
			} catch (ClassNotFoundException e) {
				cl = Class.forName(CHARMAP_PREFIX+charSet);
			}

			// The class needs a public constructor taking the charset name; each reflection
			// failure below becomes UnsupportedEncodingException.
			Constructor con = cl.getConstructor(new Class[] {String.class});
			return (CharConverter)(con.newInstance(new Object[] {charSet}));
		} catch (ClassNotFoundException e) {
			throw new UnsupportedEncodingException(charSet);
		} catch (ClassCastException e) {
			throw new UnsupportedEncodingException(charSet);
		} catch (IllegalAccessException e) {
			throw new UnsupportedEncodingException(charSet);
		} catch (InstantiationException e) {
			throw new UnsupportedEncodingException(charSet);
		} catch (InvocationTargetException e) {
			throw new UnsupportedEncodingException(charSet);
		} catch (NoSuchMethodException e) {
			throw new UnsupportedEncodingException(charSet);
		}
	}

	public char[] multiByteToUnicode(byte[] src) throws CharConversionException{
		return multiByteToUnicode(src, 0, src.length);
	}
    
	public char[] multiByteToUnicode(byte[] src, int offset, int len) 
	    throws CharConversionException{
		try {
			char[] result = new char[len];
			for (int i=0; i<len; i++){
				// Masking turns signed bytes into indices 0..255; an offset or len outside src
				// becomes CharConversionException.
				result[i] = multibyteMap[src[offset+i]&0xFF];
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new CharConversionException();
		}
	}

	public byte[] unicodeToMultiByte(char[] src) throws  CharConversionException{
		return unicodeToMultiByte(src, 0, src.length);
	}
    
	public byte[] unicodeToMultiByte(char[] src, int offset, int len) 
		throws CharConversionException{
		
		byte[] result = new byte[len];
		try{
			for (int i=0; i<len; i++){
				int unicodeMapMSB = (src[offset+i]>>8)&0xFF;
				int unicodeMapLSB = (src[offset+i])&0xFF;
					// A missing sub-table means no byte maps to any char with this high byte.
					if (null == unicodeMap[unicodeMapMSB]) throw new CharConversionException();
				char[] map = (char[])unicodeMap[unicodeMapMSB];
				// 0xFFFF marks a slot that no byte filled.
				if (((char)0xFFFF) == map[unicodeMapLSB]) throw new CharConversionException();
					// Stored values are byte indices 0..255, so the cast keeps all eight bits.
					result[i] = (byte)(map[unicodeMapLSB]);
			}
			return result;
		}catch (ArrayIndexOutOfBoundsException e) {
			throw new CharConversionException();
		}
	}

}
