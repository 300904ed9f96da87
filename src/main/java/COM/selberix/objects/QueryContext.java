package COM.selberix.objects;

import COM.selberix.util.SysList;

/**
 * Holds the state of one query on the server: its class and query
 * (or its SQL), its handle, the column, parameter and row-id information
 * and the rows of the last fetch.
 * @see COM.selberix.objects.ResultSet
 */
public class QueryContext
{
	/** Class that holds the query; null for SQL. */
	public String m_class;
	/** Name of the class query, or the SQL text. */
	public String m_query;
	/** Handle of the query on the server. */
	public byte[] m_qhandle;
	/** One list [name, type, header] per column. */
	public SysList m_columnInfo = new SysList();
	/** One list [name, type] per parameter. */
	public SysList m_paramInfo = new SysList();
	/** [1-based index of the ID column], or empty. */
	public SysList m_rowidInfo = new SysList();
	/** The rows of the last fetch, one after another. */
	public SysList m_rowData = new SysList();
	/** Number of rows in m_rowData. */
	public int m_rowCount;
	/** Has the server reported that no rows remain? */
	public boolean m_isAtEnd;
	/** Has the query been executed and not closed? */
	public boolean m_queryOpen;

	/**
	 * Context of an SQL query.
	 * @param query the SQL text
	 */
	public QueryContext(String query)
	{
		m_query = query;
	}

	/**
	 * Context of a class query.
	 * @param className class that holds the query
	 * @param query name of the query
	 */
	public QueryContext(String className, String query)
	{
		m_class = className;
		m_query = query;
	}

	/**
	 * @return the number of columns
	 */
	public int getColumnCount()
	{
		return m_columnInfo.getCount();
	}

	/**
	 * @return the number of parameters
	 */
	public int getParamCount()
	{
		return m_paramInfo.getCount();
	}

	/**
	 * @param index 1-based column index
	 * @return the information list [name, type, header] of the column
	 */
	public SysList getColumnInfo(int index)
	{
		return m_columnInfo.getList(index - 1);
	}

	/**
	 * @param index 1-based parameter index
	 * @return the information list [name, type] of the parameter
	 */
	public SysList getParamInfo(int index)
	{
		return m_paramInfo.getList(index - 1);
	}

	/**
	 * @return [1-based index of the ID column], or an empty list
	 */
	public SysList getIDInfo()
	{
		return m_rowidInfo;
	}
}
