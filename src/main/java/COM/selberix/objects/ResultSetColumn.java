package COM.selberix.objects;

/**
 * Represents a column descriptor in a ResultSet instance.
 * @see COM.selberix.objects.ResultSet
 */

public class ResultSetColumn {
	/**
	 * The index is 1-based, matching ResultSet column indices. isId is set only for the column
	 * getIDColumn reports.
	 */
	public int index;
	public String name;
	public String header;
	public String type;
	public boolean isId;
	/**
	 * Creates a column descriptor for the ResultSet
	 * @param index
	 * @param name
	 * @param header
	 * @param type
	 * @param isId
	 */
	public ResultSetColumn(int index, String name, String header, String type, boolean isId) {
		this.index = index;
		this.name = name;
		this.header = header;
		this.type = type;
		this.isId = isId;
	}
}
