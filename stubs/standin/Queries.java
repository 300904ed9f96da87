package standin;

import COM.selberix.objects.Status;
import COM.selberix.util.SysList;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

/**
 * One connection's queries: SQL from the client and the class query Sample.Person:ByName, run on
 * H2 and handed out by handle, a few rows per fetch, in logical form.
 */
final class Queries
{
	/** The class query Sample.Person:ByName(prefix). */
	private static final String BY_NAME = "SELECT ID, Name, DOB FROM Sample.Person WHERE Name LIKE ? || '%' ORDER BY Name, ID";

	private static final class Query
	{
		final PreparedStatement statement;
		final int[] paramTypes;
		ResultSet rows;
		/** The result is on a row not yet sent. */
		boolean more;

		Query(PreparedStatement statement, int[] paramTypes)
		{
			this.statement = statement;
			this.paramTypes = paramTypes;
		}
	}

	private final Session session;
	private final Map<String, Query> open = new HashMap<>();
	private int lastHandle;

	Queries(Session session)
	{
		this.session = session;
	}

	/** QueryInfo [class, query, binding]: slots 3 column info, 4 parameter info, 5 row-id info. */
	void info(SysList l) throws Session.Fail, SQLException
	{
		checkClassQuery(l.getString(0), l.getString(1));
		try (PreparedStatement ps = session.db.prepareStatement(BY_NAME)) {
			l.set(columns(ps.getMetaData()), 3);
			l.set(params(ps, "prefix"), 4);
			l.set(rowId(ps.getMetaData()), 5);
		}
	}

	/** QueryPrepare [sql, rowIDIncluded, rowIDMode, binding]: slots 4 handle, 5 columns, 6 parameters, 7 row id. */
	void prepare(SysList l) throws SQLException
	{
		PreparedStatement ps = session.db.prepareStatement(l.getString(0));
		try {
			ResultSetMetaData md = ps.getMetaData();
			l.set(columns(md), 5);
			l.set(params(ps), 6);
			l.set(0 != l.getInt(1) ? rowId(md) : new SysList(), 7);
			l.set(handle(ps).getBytes(StandardCharsets.US_ASCII), 4);
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
	}

	/**
	 * QueryExecute [class, query, handle, args]: slot 2 the handle. A handle not held (none yet, or
	 * closed) is made again from the class query, or for SQL (no class) from the SQL text.
	 */
	void execute(SysList l) throws Session.Fail, SQLException
	{
		String handle = new String(l.getByte(2), StandardCharsets.US_ASCII);
		if (!open.containsKey(handle)) {
			String cls = l.getString(0);
			if (!cls.isEmpty()) {
				checkClassQuery(cls, l.getString(1));
			}
			handle = handle(session.db.prepareStatement(cls.isEmpty() ? l.getString(1) : BY_NAME));
		}
		Query q = open.get(handle);
		if (null != q.rows) {
			q.rows.close();
		}
		SysList args = l.getList(3);
		for (int p = 1; p <= q.paramTypes.length; p++) {
			q.statement.setObject(p, param(q.paramTypes[p - 1], args, p - 1));
		}
		q.rows = q.statement.execute() ? q.statement.getResultSet() : null;
		q.more = null != q.rows && q.rows.next();
		l.set(handle.getBytes(StandardCharsets.US_ASCII), 2);
	}

	/** QueryFetchRows [class, query, handle]: slots 3 row count, 4 at end, 5 the rows, flat. */
	void fetch(SysList l) throws Session.Fail, SQLException
	{
		Query q = query(l.getByte(2));
		SysList rows = new SysList();
		int count = 0;
		if (null != q.rows) {
			ResultSetMetaData md = q.rows.getMetaData();
			int columns = md.getColumnCount();
			for (; q.more && count < session.server.rowsPerFetch; count++) {
				for (int c = 1; c <= columns; c++) {
					Session.put(rows, count * columns + c - 1, value(q.rows, c, md.getColumnType(c)));
				}
				q.more = q.rows.next();
			}
		}
		l.set(count, 3);
		l.set(!q.more, 4);
		l.set(rows, 5);
	}

	/** QueryClose [class, query, handle]: drops the handle. */
	void close(SysList l) throws SQLException
	{
		Query q = open.remove(new String(l.getByte(2), StandardCharsets.US_ASCII));
		if (null != q) {
			q.statement.close();
		}
	}

	void closeAll() throws SQLException
	{
		for (Query q : open.values()) {
			q.statement.close();
		}
		open.clear();
	}

	private static void checkClassQuery(String cls, String query) throws Session.Fail
	{
		if (!Session.CLASSES.containsKey(cls)) {
			throw new Session.Fail(Status.ClassDoesNotExist, "Class '" + cls + "' does not exist");
		}
		if (!(Session.PERSON.equals(cls) && "ByName".equals(query))) {
			throw new Session.Fail(Status.QueryDoesNotExist, "Query '" + query + "' does not exist in " + cls);
		}
	}

	private String handle(PreparedStatement ps) throws SQLException
	{
		ParameterMetaData pm = ps.getParameterMetaData();
		int[] types = new int[pm.getParameterCount()];
		for (int p = 1; p <= types.length; p++) {
			types[p - 1] = pm.getParameterType(p);
		}
		String handle = Integer.toString(++lastHandle);
		open.put(handle, new Query(ps, types));
		return handle;
	}

	private Query query(byte[] handle) throws Session.Fail
	{
		Query q = open.get(new String(handle, StandardCharsets.US_ASCII));
		if (null == q) {
			throw new Session.Fail(Status.GeneralError, "Unknown query handle");
		}
		return q;
	}

	/** One list per column: [name, type code, header]. */
	private static SysList columns(ResultSetMetaData md) throws SQLException
	{
		SysList info = new SysList();
		for (int c = 1; null != md && c <= md.getColumnCount(); c++) {
			SysList column = new SysList();
			column.set(md.getColumnLabel(c), 0);
			column.set(code(md.getColumnType(c)), 1);
			column.set(md.getColumnLabel(c), 2);
			info.set(column, c - 1);
		}
		return info;
	}

	/** One list per parameter: [name, type code]; unnamed ones are p1, p2, ... */
	private static SysList params(PreparedStatement ps, String... names) throws SQLException
	{
		ParameterMetaData pm = ps.getParameterMetaData();
		SysList info = new SysList();
		for (int p = 1; p <= pm.getParameterCount(); p++) {
			SysList param = new SysList();
			param.set(p <= names.length ? names[p - 1] : "p" + p, 0);
			param.set(code(pm.getParameterType(p)), 1);
			info.set(param, p - 1);
		}
		return info;
	}

	/** [position of the column named ID], or empty when there is none. */
	private static SysList rowId(ResultSetMetaData md) throws SQLException
	{
		SysList info = new SysList();
		for (int c = 1; null != md && c <= md.getColumnCount(); c++) {
			if ("ID".equalsIgnoreCase(md.getColumnLabel(c))) {
				info.set(c, 0);
				break;
			}
		}
		return info;
	}

	/** The client's type code (ObjectFactory.cacheToJavaType) of an SQL type. */
	private static String code(int sqlType)
	{
		switch (sqlType) {
			case Types.DATE: return "2";
			case Types.TIME: return "8";
			case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return "9";
			case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return "3";
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: return "5";
			case Types.DECIMAL: case Types.NUMERIC: return "14";
			case Types.BOOLEAN: case Types.BIT: return "16";
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return "1";
			default: return "7";
		}
	}

	/** An argument in the form its parameter needs; empty is NULL except for text. */
	private static Object param(int sqlType, SysList args, int i)
	{
		String v = args.getString(i);
		if (v.isEmpty()) {
			return "7".equals(code(sqlType)) ? "" : null;
		}
		try {
			switch (code(sqlType)) {
				case "2": return LocalDate.ofEpochDay(Long.parseLong(v) - Session.EPOCH_DAY);
				case "8": return LocalTime.ofSecondOfDay(Long.parseLong(v));
				case "9": return Timestamp.valueOf(v);
				case "3": case "5": case "14": return new BigDecimal(v);
				case "16": return args.getBoolean(i);
				case "1": return args.getByte(i);
				default: break;
			}
		} catch (RuntimeException notInThatForm) {
			// handed over as text: H2 converts it or reports the error
		}
		return v;
	}

	/** A column value in logical form: a date as its day count, a time as seconds, a timestamp as text. */
	private static Object value(ResultSet rs, int c, int sqlType) throws SQLException
	{
		switch (code(sqlType)) {
			case "2":
				return Session.days(rs.getObject(c, LocalDate.class));
			case "8": {
				LocalTime t = rs.getObject(c, LocalTime.class);
				return null == t ? null : t.toSecondOfDay();
			}
			case "9": {
				if (Types.TIMESTAMP != sqlType) {
					return rs.getString(c);
				}
				LocalDateTime t = rs.getObject(c, LocalDateTime.class);
				return null == t ? null : Timestamp.valueOf(t).toString();
			}
			case "1":
				return rs.getBytes(c);
			default:
				return rs.getObject(c);
		}
	}
}
