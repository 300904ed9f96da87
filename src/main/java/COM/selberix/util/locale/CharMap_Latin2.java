package COM.selberix.util.locale;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Character map of the Latin2 (ISO-8859-2) server character set.
 */
public class CharMap_Latin2 extends CharConverter {

	public CharMap_Latin2 (String charSet) {
		super(charSet);
	}

	/**
	 * @return the 256 characters of ISO-8859-2, indexed by byte value
	 */
	protected char[] getMap() {
		byte[] bytes = new byte[0x100];
		for (int i=0; i<bytes.length; i++)
			bytes[i] = (byte)i;
		return Charset.forName("ISO-8859-2").decode(ByteBuffer.wrap(bytes)).toString().toCharArray();
	}
}
