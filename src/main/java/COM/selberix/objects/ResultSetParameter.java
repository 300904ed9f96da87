package COM.selberix.objects;

/**
 * Represents a parameter descriptor in a ResultSet instance.
 * @see COM.selberix.objects.ResultSet
 */

public class ResultSetParameter {
	/**
	 * The index is 1-based, matching the ResultSet setters.
	 */
	public int index;
	public String name;
	public String type;
	/**
	 * Creates a parameter descriptor for the ResultSet
	 * @param index
	 * @param name
	 * @param type
	 */
	public ResultSetParameter(int index, String name, String type) {
		this.index = index;
		this.name = name;
		this.type = type;
	}
}
