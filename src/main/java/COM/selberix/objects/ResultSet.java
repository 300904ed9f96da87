package COM.selberix.objects;

import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

import java.sql.Time;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Represents an Iterator-like interface to the results of a query.
 */
public class ResultSet extends Static {
	/**
	 * An internal object that contains connection
	 * information for this object.
	 */
	protected QueryContext m_queryContext;

	/** Indicates that a query is currently open for this instance. */
	protected boolean m_isQueryOpen;

	/** List of parameters passed to this query */
	protected SysList m_queryArgs;

	/** Current row that this query is working on */
	protected int m_iCursor;
	/** How many columns does each row contain */
	protected int m_columnCount;
	/** How many arguments does this query expect */
	protected int m_paramCount;
	/** Hash of this query's column names to indices */
	protected Hashtable m_hashColumns;
	/** TimeZone offset from GMT */
	protected int m_tzOffset;
	/** Calendar object for computing the DST offset */
	protected Calendar m_theCalendar; 


	/**
	 * Kept as a long so that day counts multiplied by it are computed in long. As an int, (g0Days
	 * - 47117) * MS_PER_DAY would overflow beyond 24 days, since 25 * 86,400,000 exceeds
	 * 2,147,483,647.
	 */
	static final long MS_PER_DAY = (long)(60 * 60 * 24) * 1000;

	/**
	 * Creates a new instance of ResultSet which represents
	 * the specified query of the given class.
	 * @param query Name of the query to open
	 * @param classname Name of the class the query belongs to
	 * @throws CacheException
	 */
	public ResultSet (ObjectServer objectServer, String query, String classname) throws CacheException {
		super(objectServer);
		// m_queryContext must be assigned before init(), because init() reads column and parameter
		// information from it.
		m_queryContext = m_objectServer.queryOpen(classname, query);
		init();
	}

	/**
	 * Creates a new instance of ResultSet with an SQL query.
	 * @param sqlquery SQL query to parse
	 * @param flags Controls how to prepare the query
	 * @throws CacheException
	 */
	public ResultSet (ObjectServer objectServer, String sqlquery, int flags) throws CacheException {
		super(objectServer);
		m_queryContext = m_objectServer.queryPrepare(sqlquery, flags, "LOGICAL");
		init();
	}

	/**
	 * Initializes this ResultSet.
	 */
	void init() {
		// Initialize fields and internal objects
		m_queryArgs = new SysList();
		// A new ResultSet starts closed. execute() must run before next() and before any column
		// getter.
		m_isQueryOpen = false;
		
		// Get the number of columns
		m_columnCount = m_queryContext.getColumnCount();
		
		// Get the number of parameters
		m_paramCount = m_queryContext.getParamCount();

		// Build the Hashtable of Column names to column indices
		m_hashColumns = new Hashtable();
		// getColumns() reads m_columnCount, so the count must be set first. Names map to 1-based
		// indices, and a duplicate name keeps the later column's index.
		ResultSetColumn[] columns = getColumns();
		for (int i = 0; i < columns.length; i++) {
			m_hashColumns.put(columns[i].name, new Integer(i + 1));
		}
		
		// Date and time conversions use the server's time zone
		TimeZone tz = _getObjectServer().getTimeZone();
		// The raw offset excludes daylight saving. The DST part is looked up for each value
		// through m_theCalendar, which uses the same server time zone.
		m_tzOffset = tz.getRawOffset();
		m_theCalendar = Calendar.getInstance(tz);
	}

	/**
	 * Closes only a query that is still open. A failure is dropped here because a finalizer has no
	 * caller to report it to.
	 */
	public void finalize() {
		if (m_isQueryOpen) {
			try { close(); }
			catch (CacheException e) { }
		}
	}

	/**
	 * Given a column name, returns its index.
	 * @param columnName
	 * @return Column index for the given name
	 * @throws IllegalArgumentException if the name is not a column.
	 */
	public int lookupColumn(String columnName) {
		// Matching is exact and case-sensitive. A null name makes Hashtable.get throw
		// NullPointerException.
		Integer result = (Integer)m_hashColumns.get(columnName);
		if (null != result) return result.intValue();
		throw new IllegalArgumentException();
	}

	/**
	 * Clears the parameters currently associated with this ResultSet.
	 */
	public void clearParameters() {
		// Without this, parameter values stay set and are reused by every later execute().
		m_queryArgs.resetList();
	}

	/**
	 * Sets a boolean query parameter. Type-casts as needed.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setBoolean(int parameterIndex, boolean x) {
		// Valid indices run from 1 to m_paramCount and are stored at index - 1. All setters in
		// this class follow this rule.
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			m_queryArgs.set(x, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets an int query parameter. Type-casts as needed.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setInt(int parameterIndex, int x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			m_queryArgs.set(x, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets an long query parameter. Type-casts as needed.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setLong(int parameterIndex, long x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			m_queryArgs.set(x, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets an date query parameter, passed as a day count.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setDate(int parameterIndex, java.util.Date x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			// The instant is shifted into the server's local wall-clock time (raw offset plus the
			// DST offset at that instant), then rounded down to whole days.
			m_theCalendar.setTime(x);
			final int dstAdjust = m_theCalendar.get(Calendar.DST_OFFSET);
			final long ms = x.getTime() + m_tzOffset + dstAdjust;
			// The offset must match the 47117 subtracted in getDate. Example: with zero offset and
			// no DST, 86,400,000 ms gives 1 day, which becomes 47118.
			final int g0Days = (int)Math.floorDiv(ms, MS_PER_DAY) + 47117; 
			m_queryArgs.set(g0Days, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets an time query parameter, passed as a count of seconds.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setTime(int parameterIndex, java.sql.Time x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			// Uses the same local shift as setDate. Example: at UTC+1 without DST, a Time of 0 ms
			// becomes 3,600,000 ms, which is 3600 seconds.
			m_theCalendar.setTime(x);
			final int dstAdjust = m_theCalendar.get(Calendar.DST_OFFSET);
			final long ms = x.getTime() + m_tzOffset + dstAdjust;
			final int seconds = (int)(ms / 1000);
			m_queryArgs.set(seconds, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets an timestamp query parameter, passed as a string.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setTimestamp(int parameterIndex, java.sql.Timestamp x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			// The value is sent in Timestamp.toString() form, and getTimestamp parses the same
			// form back. A null x throws NullPointerException here.
			m_queryArgs.set(x.toString(), parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets a List ("array") query parameter.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param sysList New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setSysList(int parameterIndex, SysList sysList) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			m_queryArgs.set(sysList, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets a string query parameter. Type-casts as needed.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setString(int parameterIndex, String x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			m_queryArgs.set(x, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets an double query parameter. Type-casts as needed.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setDouble(int parameterIndex, double x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			m_queryArgs.set(x, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}
	
	/**
	 * Sets an big integer query parameter.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setBigInteger(int parameterIndex, java.math.BigInteger x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			m_queryArgs.set(x, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Sets an big decimal query parameter.
	 * @param parameterIndex Index (1-based) of the parameter to set.
	 * @param x New value for the parameter.
	 * @throws IllegalArgumentException if the index is not a valid index.
	 */
	public void setBigDecimal(int parameterIndex, java.math.BigDecimal x) {
		if (parameterIndex >= 1 && parameterIndex <= m_paramCount) {
			m_queryArgs.set(x, parameterIndex - 1);
		} else throw new IllegalArgumentException();
	}

	/**
	 * Obtains the number of columns in the result set.
	 * @see #getColumns
	 * @return The number of columns.
	 */
	public int getColumnCount() {
		return m_columnCount;
	}

	/**
	 * Obtains the number of parameters in the result set.
	 * @see #getParameters
	 * @return The number of parameters.
	 */
	public int getParamCount() {
		return m_paramCount;
	}

	/**
	 * Obtains an array of ResultSetColumns that represents
	 * the columns in this result set.
	 * @see ResultSetColumn
	 * @return Array of ResultSetColumn instances.
	 */
	public ResultSetColumn[] getColumns() {
		// getIDColumn() returns -1 when there is no ID column. That never equals an index in this
		// 1-based loop, so no column is marked.
		int idcolumn = getIDColumn();
		ResultSetColumn[] columns = new ResultSetColumn[m_columnCount];
		for (int i = 1; i <= m_columnCount; i++) {
			SysList columninfo = m_queryContext.getColumnInfo(i);
			// Info element 0 is the name, 2 the header and 1 the type. This is not the order of
			// the constructor's arguments.
			columns[i - 1] = new ResultSetColumn(i,
							columninfo.getString(0),
							columninfo.getString(2),
							columninfo.getString(1),
							i == idcolumn);
		}
		return columns;
	}

	/**
	 * Obtains an array of ResultSetParameters that represents the
	 * parameters in this result set.
	 * @see ResultSetParameter
	 * @return Array of ResultSetParameter instances.
	 */
	public ResultSetParameter[] getParameters() {
		ResultSetParameter[] params = new ResultSetParameter[m_paramCount];
		for (int i = 1; i <= m_paramCount; i++) {
			SysList paraminfo = m_queryContext.getParamInfo(i);
			params[i - 1] = new ResultSetParameter(i,
								paraminfo.getString(0),
								paraminfo.getString(1));
		}
		return params;
	}

	/**
	 * Gets the index of the column that this query marked as the ID column.
	 * @see #lookupColumn
	 * @return Index of the column that represents the ID column, or -1 if there is none.
	 */
	public int getIDColumn() {
		SysList idlist = m_queryContext.getIDInfo();
		// Empty ID information means the query marks no ID column.
		if (idlist.getCount() > 0) {
			return idlist.getInt(0);
		}
		return -1;
	}

	/**
	 * Executes the query. This is a prerequisite of the next() method.
	 * @throws CacheException
	 */
	public void execute() throws CacheException {
		if (m_isQueryOpen)
			throw new ResultSetAlreadyOpenException();

		// Clearing the previous run's state forces the first next() to fetch. Otherwise a stale
		// m_rowCount, say 5, would let next() return old buffered rows.
		m_queryContext.m_isAtEnd = false;
		m_queryContext.m_rowCount = 0;

		m_objectServer.queryExecute(m_queryContext, m_queryArgs);
		// With m_rowCount at 0, the first next() increments the cursor to 1, which is at least 0,
		// so it fetches the first batch.
		m_iCursor = 0;
		m_isQueryOpen = true;
	}

	/**
	 * Gets the next row in the result set. Based on the returned boolean,
	 * the contents of the current row can be obtained.
	 * @return true if more data is available, or false if the ResultSet's end is reached.
	 * @throws CacheException
	 * @throws ResultSetNotOpenException if the ResultSet instance is not open (see execute())
	 */
	public boolean next() throws CacheException {
		if (!m_isQueryOpen) throw new ResultSetNotOpenException();

		// The cursor indexes the buffered batch. Example: with 3 buffered rows, cursor values 0 to
		// 2 are served locally, and reaching 3 triggers the next fetch unless the end was already
		// reported.
		if (++m_iCursor >= m_queryContext.m_rowCount) {
			if (m_queryContext.m_isAtEnd) return false;
			// Fetched rows replace the buffer, so the cursor restarts at the batch's first row.
			m_objectServer.queryFetchRows(m_queryContext, -1);
			m_iCursor = 0;
			// A fetch that returns no rows means the result is exhausted.
			if (m_iCursor >= m_queryContext.m_rowCount) {
				// This is after fetchRows, so if this is true,
				// no more rows are available
				return false;
			}
		}
		return true;
	}

	/**
	 * Obtains a specified column, as a boolean
	 * @param columnIndex Index of the column (1-based)
	 * @return Boolean value of the column at this index.
	 */
	public boolean getBoolean(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			// Rows are stored flat, one after another. Example: with 3 columns, row cursor 2 and
			// column 1, the element is 2 * 3 + 0 = 6.
			return m_queryContext.m_rowData.getBoolean((m_iCursor * m_columnCount)+(columnIndex - 1));
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as an int
	 * @param columnIndex Index of the column (1-based)
	 * @return Integer value of the column at this index.
	 */
	public int getInt(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			return m_queryContext.m_rowData.getInt((m_iCursor * m_columnCount)+(columnIndex - 1));
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as an int
	 * @param columnName Name of the column
	 * @return Integer value of the column with this name.
	 */
	public int getInt(String columnName) {
		return getInt(lookupColumn(columnName));
	}

	/**
	 * Obtains a specified column, as an long
	 * @param columnIndex Index of the column (1-based)
	 * @return Long value of the column at this index.
	 */
	public long getLong(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			return m_queryContext.m_rowData.getLong((m_iCursor * m_columnCount)+(columnIndex - 1));
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as an long
	 * @param columnName Name of the column
	 * @return Long value of the column with this name.
	 */
	public long getLong(String columnName) {
		return getLong(lookupColumn(columnName));
	}

	/**
	 * Obtains a specified column, as an java.util.Date
	 * @param columnIndex Index of the column (1-based)
	 * @return java.util.Date value of the column at this index.
	 */
	public java.util.Date getDate(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			int g0Days = m_queryContext.m_rowData.getInt((m_iCursor * m_columnCount)+(columnIndex - 1));
			// This reverses setDate. Example: with zero offset and no DST, 47118 becomes 1 *
			// 86,400,000 ms.
			long ms =  ((g0Days - 47117) * MS_PER_DAY - m_tzOffset);
			java.util.Date d = new java.util.Date(ms);
			m_theCalendar.setTime(d);
			final int dstAdjust = m_theCalendar.get(Calendar.DST_OFFSET);
			// DST is looked up at the raw-shifted instant and then removed, mirroring the DST
			// offset that setDate added.
			if (0 != dstAdjust) d = new java.util.Date(d.getTime() - dstAdjust);
			return d;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as a java.util.Date
	 * @param columnName Name of the column
	 * @return java.util.Date value of the column with this name.
	 */
	public java.util.Date getDate(String columnName) {
		return getDate(lookupColumn(columnName));
	}

	/**
	 * Obtains a specified column, as an java.sql.Time
	 * @param columnIndex Index of the column (1-based)
	 * @return java.sql.Time value of the column at this index.
	 */
	public java.sql.Time getTime(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			int seconds = m_queryContext.m_rowData.getInt((m_iCursor * m_columnCount)+(columnIndex - 1));
			// This reverses setTime. Example: at UTC+1 without DST, 3600 seconds becomes 3,600,000
			// - 3,600,000 = 0 ms.
			Time t = new Time(seconds * 1000 - m_tzOffset);
			m_theCalendar.setTime(t);
			final int dstAdjust = m_theCalendar.get(Calendar.DST_OFFSET);
			if (0 != dstAdjust) t = new Time(t.getTime() - dstAdjust);
			return t;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as an java.sql.Time
	 * @param columnName Name of the column
	 * @return java.sql.Time value of the column with this name.
	 */
	public java.sql.Time getTime(String columnName) {
		return getTime(lookupColumn(columnName));
	}

	/**
	 * Obtains a specified column, as an java.sql.Timestamp
	 * @param columnIndex Index of the column (1-based)
	 * @return java.sql.Timestamp value of the column at this index, or null if it is empty.
	 */
	public java.sql.Timestamp getTimestamp(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			String stringtime = m_queryContext.m_rowData.getString((m_iCursor * m_columnCount)+(columnIndex - 1));
			// An empty string is returned as null. Any other text must be in Timestamp.valueOf's
			// format, or valueOf throws IllegalArgumentException.
			if (stringtime.length() > 0) {
				return java.sql.Timestamp.valueOf(stringtime);
			}
			return null;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as an java.sql.Timestamp
	 * @param columnName Name of the column
	 * @return java.sql.Timestamp value of the column with this name.
	 */
	public java.sql.Timestamp getTimestamp(String columnName) {
		return getTimestamp(lookupColumn(columnName));
	}

	/**
	 * Obtains a specified column, as an SysList
	 * @param columnIndex Index of the column (1-based)
	 * @return SysList value of the column at this index.
	 */
	public SysList getSysList(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			return m_queryContext.m_rowData.getList((m_iCursor * m_columnCount)+(columnIndex - 1));
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as an SysList
	 * @param columnName Name of the column
	 * @return SysList value of the column with this name.
	 */
	public SysList getSysList(String columnName) {
		return getSysList(lookupColumn(columnName));
	}

	/**
	 * Obtains a specified column, as an String
	 * @param columnIndex Index of the column (1-based)
	 * @return String value of the column at this index.
	 */
	public String getString(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			return m_queryContext.m_rowData.getString((m_iCursor * m_columnCount)+(columnIndex - 1));
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as a String
	 * @param columnName Name of the column
	 * @return String value of the column with this name.
	 */
	public String getString(String columnName) {
		return getString(lookupColumn(columnName));
	}

	/**
	 * Obtains a specified column, as a double
	 * @param columnIndex Index of the column (1-based)
	 * @return double value of the column at this index.
	 */
	public double getDouble(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			return m_queryContext.m_rowData.getDouble((m_iCursor * m_columnCount)+(columnIndex - 1));
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Obtains a specified column, as a double
	 * @param columnName Name of the column
	 * @return double value of the column with this name.
	 */
	public double getDouble(String columnName) {
		return getDouble(lookupColumn(columnName));
	}
	
	/**
	 * Obtains a specified column as a big integer value.
     * @param columnIndex Index of the column (1-based)
	 * @return Big integer value of the column at this index.
	 */
	 public java.math.BigInteger getBigInteger(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			return m_queryContext.m_rowData.getBigInteger(
				(m_iCursor * m_columnCount) + (columnIndex - 1)
			);
		}
		throw new IllegalArgumentException();
	}


	/**
	 * Obtains a specified column as a big integer value.
     * @param columnName Name of the column
	 * @return Big integer value of the column at this name.
	 */
	public java.math.BigInteger getBigInteger(String columnName) {
		return getBigInteger(lookupColumn(columnName));
	}


	/**
	 * Obtains a specified column as a big decimal value.
     * @param columnIndex Index of the column (1-based)
	 * @return Big decimal value of the column at this index.
	 */
	public java.math.BigDecimal getBigDecimal(int columnIndex) {
		if (columnIndex >= 1 && columnIndex <= m_columnCount) {
			return m_queryContext.m_rowData.getBigDecimal(
				(m_iCursor * m_columnCount) + (columnIndex - 1)
			);
		}
		throw new IllegalArgumentException();
	}


	/**
	 * Obtains a specified column as a big decimal value.
     * @param columnName Name of the column
	 * @return Big decimal value of the column at this name.
	 */
	public java.math.BigDecimal getBigDecimal(String columnName) {
		return getBigDecimal(lookupColumn(columnName));
	}
	

	/**
	 * Closes a currently open query and clears its parameters.
	 * @throws CacheException
	 */
	public void close() throws CacheException {
		// queryClose runs whether or not the query is open. Parameters are cleared, so they must
		// be set again before the next execute().
		m_objectServer.queryClose(m_queryContext);
		this.clearParameters();
		m_isQueryOpen = false;
	}

	/**
	 * Determines if this ResultSet has been opened (via execute() )
	 * @return true if this ResultSet object is currently open.
	 */
	public boolean isOpen() {
		return m_isQueryOpen;
	}
}
