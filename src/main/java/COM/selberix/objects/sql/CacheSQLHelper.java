package COM.selberix.objects.sql;

/**
 * Helps prepare SQL text for the server.
 */
public class CacheSQLHelper
{
	/**
	 * Readies SQL text for the server: trims it and drops a trailing ';'.
	 * @param sql the caller's SQL text
	 * @return the text to send
	 */
	public static String preProcessSQL(String sql)
	{
		sql = sql.trim();
		if (sql.endsWith(";")) {
			sql = sql.substring(0, sql.length() - 1).trim();
		}
		return sql;
	}
}
