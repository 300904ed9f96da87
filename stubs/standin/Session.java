/*
 * Answers one connection's numbered object requests by writing results into reply slots of the
 * request's own SysList, or by throwing Fail with a Status code. Objects live in a map keyed by
 * orefs of the form "<n>@<class>": a Sample.Person is read from and written to a JDBC table on
 * open and %Save, while a %ListOfObjects exists only in memory. Requests 8 to 12 pass to Queries.
 * A nesting level for transactions turns autocommit off on the first start and commits once the
 * level falls back to zero, and close rolls back when a transaction is still open.
 */
package standin;

import COM.selberix.objects.Status;
import COM.selberix.util.SysList;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One connection's side of the server: its objects (by oref), its H2 connection and transaction
 * level, its queries. Answers the object messages (protocol 1) by filling in the reply slots of the
 * request's own list, which is then sent back.
 */
final class Session implements AutoCloseable
{
	static final String PERSON = "Sample.Person";
	static final String LIST = "%ListOfObjects";
	/** The day count of 1970-01-01 in the logical date form. */
	static final int EPOCH_DAY = 47117;

	/**
	 * The members of the served classes, as ClassInfo lists them: kind (1 property, 2 method), name,
	 * type code, argument codes (128 added for a by-reference argument).
	 */
	static final Map<String, String[][]> CLASSES = Map.of(
		PERSON, new String[][] {
			{"1", "Name", "7", ""}, {"1", "DOB", "2", ""}, {"1", "Age", "5", ""},
			{"1", "Score", "3", ""}, {"1", "Active", "16", ""}, {"1", "Salary", "14", ""},
			{"1", "Created", "9", ""}, {"1", "Tags", "6", ""}, {"1", "Spouse", "4", ""},
			{"2", "Greet", "7", "7"}, {"2", "Birthday", "11", "133"}, {"2", "%Save", "11", ""},
			{"2", "%Id", "7", ""}, {"2", "%Oid", "6", ""}, {"2", "%DeleteId", "11", "7"}},
		LIST, new String[][] {
			{"2", "Clear", "11", ""}, {"2", "Count", "5", ""}, {"2", "GetAt", "4", "7"},
			{"2", "GetObjectAt", "6", "5"}, {"2", "Insert", "11", "4"}, {"2", "InsertObject", "11", "6"},
			{"2", "InsertAt", "11", "4,5"}, {"2", "InsertObjectAt", "11", "6,5"},
			{"2", "SetAt", "11", "4,5"}, {"2", "SetObjectAt", "11", "6,5"},
			{"2", "%UnSwizzleAt", "11", "5,16"}, {"2", "RemoveAt", "11", "5"}, {"2", "Find", "5", "4,5"}});

	private static final String COLUMNS = "Name, DOB, Age, Score, Active, Salary, Created, Tags, Spouse";

	/** A request that fails: answered with an error of this Status code. */
	static final class Fail extends Exception
	{
		final int code;

		Fail(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	/** An object held under its oref ("<n>@<class>"). */
	private static class Obj
	{
		final String oref;
		final String cls;

		Obj(String oref, String cls)
		{
			this.oref = oref;
			this.cls = cls;
		}
	}

	/** A Sample.Person, its values in the logical form the client sends and reads. */
	private static final class Person extends Obj
	{
		Long id;
		String name = "";
		Integer dob;
		int age;
		double score;
		boolean active;
		BigDecimal salary;
		Timestamp created;
		SysList tags;
		/** The spouse object, or while it is not yet opened, its id. */
		Person spouse;
		Long spouseId;

		Person(String oref)
		{
			super(oref, PERSON);
		}
	}

	/** A %ListOfObjects element: held by oref (obj), by id (id and class), or empty. */
	private static final class Elem
	{
		Obj obj;
		String id;
		String cls;

		Elem(Obj obj, String id, String cls)
		{
			this.obj = obj;
			this.id = id;
			this.cls = cls;
		}
	}

	private static final class Lst extends Obj
	{
		final List<Elem> items = new ArrayList<>();

		Lst(String oref)
		{
			super(oref, LIST);
		}
	}

	final StandIn server;
	final Connection db;
	private final Queries queries;
	private final Map<String, Obj> orefs = new HashMap<>();
	private int lastOref;
	private int level;

	Session(StandIn server) throws SQLException
	{
		this.server = server;
		db = DriverManager.getConnection(server.databaseUrl);
		queries = new Queries(this);
	}

	public void close() throws SQLException
	{
		queries.closeAll();
		if (level > 0) {
			db.rollback();
		}
		db.close();
	}

	/** Answers object request `request`; its results go into `l`, which is sent back. */
	void handle(int request, SysList l) throws Fail, SQLException
	{
		switch (request) {
			case 1: l.set(create(l.getString(0)), 2); break;
			case 2: l.set(openPerson(l.getString(0), l.getList(1).getList(0).getString(0)).oref, 2); break;
			case 3: orefs.remove(l.getString(0)); break;
			case 4: l.set(getProperties(obj(l.getString(0)), l.getList(1)), 2); break;
			case 5: setProperties(obj(l.getString(0)), l.getList(1), l.getList(2)); break;
			case 6: l.set(invoke(obj(l.getString(0)), l.getString(1), l.getBoolean(2), l.getList(3)), 3); break;
			case 7: l.set(invokeClass(l.getString(0), l.getString(1), l.getBoolean(2), l.getList(3)), 3); break;
			case 8: queries.execute(l); break;
			case 9: queries.fetch(l); break;
			case 10: queries.info(l); break;
			case 11: queries.close(l); break;
			case 12: queries.prepare(l); break;
			case 13: className(obj(l.getString(0)), l); break;
			case 14: l.set(errorText(l.getByte(0)), 1); break;
			case 15: l.set(transaction(l.getInt(0)), 1); break;
			default: throw new Fail(Status.GeneralError, "Unknown request " + request);
		}
	}

	/** ClassInfo: one list per member [kind, name, "", type code, argument codes]. */
	SysList classInfo(String cls) throws Fail
	{
		SysList info = new SysList();
		String[][] members = members(cls);
		for (int i = 0; i < members.length; i++) {
			SysList m = new SysList();
			m.set(Integer.parseInt(members[i][0]), 0);
			m.set(members[i][1], 1);
			m.set("", 2);
			m.set(members[i][2], 3);
			m.set(members[i][3], 4);
			info.set(m, i);
		}
		return info;
	}

	// -- values on the wire --

	/** Stores a value for the client: null as empty, numbers as decimal strings, booleans as 1/0. */
	static void put(SysList l, int i, Object v)
	{
		if (null == v) {
			l.set("", i);
		} else if (v instanceof String) {
			l.set((String)v, i);
		} else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
			l.set(((Number)v).intValue(), i);
		} else if (v instanceof Long) {
			l.set((Long)v, i);
		} else if (v instanceof Double || v instanceof Float) {
			l.set(((Number)v).doubleValue(), i);
		} else if (v instanceof BigDecimal) {
			l.set((BigDecimal)v, i);
		} else if (v instanceof Boolean) {
			l.set((Boolean)v, i);
		} else if (v instanceof byte[]) {
			l.set((byte[])v, i);
		} else if (v instanceof SysList) {
			l.set((SysList)v, i);
		} else {
			put(l, i, v.toString());
		}
	}

	static Integer days(LocalDate date)
	{
		return null == date ? null : (int)(date.toEpochDay() + EPOCH_DAY);
	}

	private static byte[] ok()
	{
		return new Status(0).getStatus();
	}

	private static byte[] failed(int code, String text)
	{
		return new Status(code, text.getBytes(StandardCharsets.UTF_8)).getStatus();
	}

	private static SysList oid(String id, String cls)
	{
		SysList oid = new SysList();
		oid.set(id, 0);
		oid.set(cls, 1);
		return oid;
	}

	// -- objects --

	private static String[][] members(String cls) throws Fail
	{
		String[][] members = CLASSES.get(cls);
		if (null == members) {
			throw new Fail(Status.ClassDoesNotExist, "Class '" + cls + "' does not exist");
		}
		return members;
	}

	private <T extends Obj> T register(T o)
	{
		orefs.put(o.oref, o);
		return o;
	}

	/** The oref of an object handed to the client, held again if the client had closed it. */
	private String orefOf(Obj o)
	{
		orefs.putIfAbsent(o.oref, o);
		return o.oref;
	}

	private String nextOref(String cls)
	{
		return ++lastOref + "@" + cls;
	}

	private Obj obj(String oref) throws Fail
	{
		Obj o = orefs.get(oref);
		if (null == o) {
			throw new Fail(Status.OrefInvalid, "Unknown oref '" + oref + "'");
		}
		return o;
	}

	private String create(String cls) throws Fail
	{
		members(cls);
		return register(PERSON.equals(cls) ? new Person(nextOref(cls)) : new Lst(nextOref(cls))).oref;
	}

	/** Opens a stored Sample.Person as a new object. */
	private Person openPerson(String cls, String id) throws Fail, SQLException
	{
		members(cls);
		Person p = PERSON.equals(cls) ? load(id) : null;
		if (null == p) {
			throw new Fail(Status.LoadObjectNotFound, cls + " with id '" + id + "' not found");
		}
		return p;
	}

	/** Reads the row with this id into a new object, or null when there is none. */
	private Person load(String id) throws SQLException
	{
		try (PreparedStatement ps = db.prepareStatement("SELECT " + COLUMNS + " FROM Sample.Person WHERE ID = ?")) {
			ps.setLong(1, Long.parseLong(id));
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				Person p = new Person(nextOref(PERSON));
				p.id = Long.parseLong(id);
				p.name = null == rs.getString("Name") ? "" : rs.getString("Name");
				p.dob = days(rs.getObject("DOB", LocalDate.class));
				p.age = rs.getInt("Age");
				p.score = rs.getDouble("Score");
				p.active = rs.getBoolean("Active");
				p.salary = rs.getBigDecimal("Salary");
				LocalDateTime created = rs.getObject("Created", LocalDateTime.class);
				p.created = null == created ? null : Timestamp.valueOf(created);
				byte[] tags = rs.getBytes("Tags");
				p.tags = null == tags ? null : new SysList(tags);
				long spouse = rs.getLong("Spouse");
				p.spouseId = rs.wasNull() ? null : spouse;
				return register(p);
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The spouse, opened when first asked for. */
	private Person spouse(Person p) throws SQLException
	{
		if (null == p.spouse && null != p.spouseId) {
			p.spouse = load(p.spouseId.toString());
			p.spouseId = null;
		}
		return p.spouse;
	}

	private Person person(String oref) throws Fail
	{
		Obj o = obj(oref);
		if (!(o instanceof Person)) {
			throw new Fail(Status.OrefInvalid, "'" + oref + "' is not a " + PERSON);
		}
		return (Person)o;
	}

	private SysList getProperties(Obj o, SysList names) throws Fail, SQLException
	{
		Person p = withProperties(o);
		SysList values = new SysList();
		for (int i = 0; i < names.getCount(); i++) {
			put(values, i, value(p, names.getString(i)));
		}
		return values;
	}

	private static Person withProperties(Obj o) throws Fail
	{
		if (!(o instanceof Person)) {
			throw new Fail(Status.PropertyDoesNotExist, o.cls + " has no properties");
		}
		return (Person)o;
	}

	private static Fail noProperty(String name)
	{
		return new Fail(Status.PropertyDoesNotExist, "Property '" + name + "' does not exist in " + PERSON);
	}

	private Object value(Person p, String name) throws Fail, SQLException
	{
		switch (name) {
			case "Name": return server.unicode ? p.name : p.name.getBytes(server.charset);
			case "DOB": return p.dob;
			case "Age": return p.age;
			case "Score": return p.score;
			case "Active": return p.active;
			case "Salary": return p.salary;
			case "Created": return null == p.created ? null : p.created.toString();
			case "Tags": return p.tags;
			case "Spouse": return null == spouse(p) ? null : orefOf(p.spouse);
			default: throw noProperty(name);
		}
	}

	/** Sets the values; with Unicode off, Name comes as bytes of the 8-bit character set. */
	private void setProperties(Obj o, SysList names, SysList values) throws Fail
	{
		Person p = withProperties(o);
		for (int i = 0; i < names.getCount(); i++) {
			boolean empty = values.getString(i).isEmpty();
			switch (names.getString(i)) {
				case "Name": p.name = server.unicode ? values.getString(i) : new String(values.getByte(i), server.charset); break;
				case "DOB": p.dob = empty ? null : values.getInt(i); break;
				case "Age": p.age = values.getInt(i); break;
				case "Score": p.score = values.getDouble(i); break;
				case "Active": p.active = values.getBoolean(i); break;
				case "Salary": p.salary = empty ? null : values.getBigDecimal(i); break;
				case "Created": p.created = values.getTimestamp(i); break;
				case "Tags": p.tags = empty ? null : values.getList(i); break;
				case "Spouse":
					p.spouse = empty ? null : person(values.getString(i));
					p.spouseId = null;
					break;
				default: throw noProperty(names.getString(i));
			}
		}
	}

	private void className(Obj o, SysList l)
	{
		// For "n/a" the server's own class name; for a binding, the name and package of its proxy.
		boolean system = o.cls.startsWith("%");
		int dot = o.cls.lastIndexOf('.');
		boolean serverName = "n/a".equals(l.getString(1));
		l.set(serverName ? o.cls : o.cls.substring(system ? 1 : dot + 1), 2);
		l.set(serverName ? "" : system ? "COM.selberix.objects" : o.cls.substring(0, Math.max(dot, 0)), 3);
	}

	private String errorText(byte[] status) throws Fail
	{
		try {
			Status s = new Status(status);
			byte[] data = s.getData();
			return "ERROR #" + s.getCode() + ": " + (null == data ? "" : new String(data, StandardCharsets.UTF_8));
		} catch (COM.selberix.objects.InvalidStatusException e) {
			throw new Fail(Status.GeneralError, "Not a status: " + e.getMessage());
		}
	}

	/** Action 0 reads the level, 1 starts, 2 commits (at level 0), 3 rolls back; answers the level. */
	private int transaction(int action) throws Fail, SQLException
	{
		switch (action) {
			case 0:
				break;
			case 1:
				if (0 == level++) {
					db.setAutoCommit(false);
				}
				break;
			case 2:
				if (level > 0 && 0 == --level) {
					db.commit();
					db.setAutoCommit(true);
				}
				break;
			case 3:
				if (level > 0) {
					db.rollback();
					db.setAutoCommit(true);
					level = 0;
				}
				break;
			default:
				throw new Fail(Status.GeneralError, "Unknown transaction action " + action);
		}
		return level;
	}

	// -- methods --

	/** The reply list: the return value if wanted, then every argument as the method left it. */
	private SysList results(boolean wantsReturn, Object returned, SysList args)
	{
		if (!wantsReturn) {
			return args;
		}
		SysList head = new SysList();
		put(head, 0, returned);
		byte[] a = head.getData();
		byte[] b = args.getData();
		byte[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return new SysList(all);
	}

	private SysList invoke(Obj o, String method, boolean wantsReturn, SysList args) throws Fail, SQLException
	{
		Object returned = o instanceof Person ? personMethod((Person)o, method, args) : listMethod((Lst)o, method, args);
		return results(wantsReturn, returned, args);
	}

	private SysList invokeClass(String cls, String method, boolean wantsReturn, SysList args) throws Fail, SQLException
	{
		members(cls);
		if (!(PERSON.equals(cls) && "%DeleteId".equals(method))) {
			throw new Fail(Status.MethodDoesNotExist, "Class method '" + method + "' does not exist in " + cls);
		}
		return results(wantsReturn, deleteId(args.getString(0)), args);
	}

	private Object personMethod(Person p, String method, SysList args) throws Fail, SQLException
	{
		switch (method) {
			case "Greet":
				return args.getString(0) + " " + p.name;
			case "Birthday":
				args.set(++p.age, 0);
				return ok();
			case "%Save":
				return save(p);
			case "%Id":
				return null == p.id ? "" : p.id.toString();
			case "%Oid":
				return null == p.id ? "" : oid(p.id.toString(), PERSON);
			case "%DeleteId":
				return deleteId(args.getString(0));
			default:
				throw new Fail(Status.MethodDoesNotExist, "Method '" + method + "' does not exist in " + PERSON);
		}
	}

	/**
	 * Stores the person, and first the chain of unsaved spouses it refers to. Rows are written from
	 * the end of the chain, so each refers to a spouse already stored; the one whose spouse was
	 * still unsaved (a cycle) gets its Spouse column after the others.
	 */
	private byte[] save(Person p) throws SQLException
	{
		List<Person> chain = new ArrayList<>();
		for (Person q = p; null != q && !chain.contains(q) && (q == p || null == q.id); q = q.spouse) {
			if (q.name.isEmpty()) {
				return failed(Status.PropertyRequired, PERSON + ": property Name is required (" + q.oref + ")");
			}
			chain.add(q);
		}
		Person late = null;
		for (int i = chain.size() - 1; i >= 0; i--) {
			if (!write(chain.get(i))) {
				late = chain.get(i);
			}
		}
		if (null != late) {
			try (PreparedStatement ps = db.prepareStatement("UPDATE Sample.Person SET Spouse = ? WHERE ID = ?")) {
				ps.setLong(1, late.spouse.id);
				ps.setLong(2, late.id);
				ps.executeUpdate();
			}
		}
		return ok();
	}

	/** Updates or inserts the row; false when the spouse had no id yet to store. */
	private boolean write(Person q) throws SQLException
	{
		Long spouse = null != q.spouse ? q.spouse.id : q.spouseId;
		int updated = 0;
		if (null != q.id) {
			try (PreparedStatement ps = db.prepareStatement("UPDATE Sample.Person SET Name = ?, DOB = ?, Age = ?,"
					+ " Score = ?, Active = ?, Salary = ?, Created = ?, Tags = ?, Spouse = ? WHERE ID = ?")) {
				bind(ps, q, spouse);
				ps.setLong(10, q.id);
				updated = ps.executeUpdate();
			}
		}
		if (0 == updated) { // new, or its row was deleted or rolled back
			try (PreparedStatement ps = db.prepareStatement("INSERT INTO Sample.Person (" + COLUMNS
					+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new String[] {"ID"})) {
				bind(ps, q, spouse);
				ps.executeUpdate();
				try (ResultSet keys = ps.getGeneratedKeys()) {
					keys.next();
					q.id = keys.getLong(1);
				}
			}
		}
		return null != spouse || null == q.spouse;
	}

	private static void bind(PreparedStatement ps, Person q, Long spouse) throws SQLException
	{
		ps.setString(1, q.name);
		ps.setObject(2, null == q.dob ? null : LocalDate.ofEpochDay(q.dob - EPOCH_DAY));
		ps.setInt(3, q.age);
		ps.setDouble(4, q.score);
		ps.setBoolean(5, q.active);
		ps.setBigDecimal(6, q.salary);
		ps.setObject(7, null == q.created ? null : q.created.toLocalDateTime());
		ps.setBytes(8, null == q.tags ? null : q.tags.getData());
		ps.setObject(9, spouse);
	}

	private byte[] deleteId(String id) throws SQLException
	{
		int deleted = 0;
		try (PreparedStatement ps = db.prepareStatement("DELETE FROM Sample.Person WHERE ID = ?")) {
			ps.setLong(1, Long.parseLong(id));
			deleted = ps.executeUpdate();
		} catch (NumberFormatException e) {
			// no such id
		}
		return 0 == deleted ? failed(Status.DeleteObjectNotFound, PERSON + " with id '" + id + "' not found") : ok();
	}

	// -- %ListOfObjects --

	private Object listMethod(Lst l, String method, SysList args) throws Fail, SQLException
	{
		List<Elem> items = l.items;
		int size = items.size();
		switch (method) {
			case "Clear":
				items.clear();
				return ok();
			case "Count":
				return size;
			case "GetAt": {
				int i = args.getInt(0);
				return inRange(i, size) ? orefOf(items.get(i - 1)) : "";
			}
			case "GetObjectAt": {
				int i = args.getInt(0);
				if (!inRange(i, size)) {
					return "";
				}
				Elem e = items.get(i - 1);
				String id = null != e.obj ? idOf(e.obj) : e.id;
				return null == id ? "" : oid(id, null != e.obj ? e.obj.cls : e.cls);
			}
			case "Insert":
				items.add(byOref(args.getString(0)));
				return ok();
			case "InsertObject":
				items.add(byId(args.getList(0)));
				return ok();
			case "InsertAt":
			case "InsertObjectAt": {
				int i = args.getInt(1);
				if (!inRange(i, size + 1)) {
					return badKey(i);
				}
				items.add(i - 1, "InsertAt".equals(method) ? byOref(args.getString(0)) : byId(args.getList(0)));
				return ok();
			}
			case "SetAt":
			case "SetObjectAt": {
				int i = args.getInt(1);
				if (!inRange(i, size)) {
					return badKey(i);
				}
				items.set(i - 1, "SetAt".equals(method) ? byOref(args.getString(0)) : byId(args.getList(0)));
				return ok();
			}
			case "%UnSwizzleAt": {
				int i = args.getInt(0);
				if (!inRange(i, size)) {
					return badKey(i);
				}
				Elem e = items.get(i - 1);
				if (null != e.obj && null != idOf(e.obj)) {
					items.set(i - 1, new Elem(null, idOf(e.obj), e.obj.cls));
				}
				return ok();
			}
			case "RemoveAt": {
				int i = args.getInt(0);
				if (!inRange(i, size)) {
					return badKey(i);
				}
				items.remove(i - 1);
				return ok();
			}
			case "Find": {
				Obj target = obj(args.getString(0));
				String id = idOf(target);
				for (int i = Math.max(1, args.getInt(1)); i <= size; i++) {
					Elem e = items.get(i - 1);
					if (target == e.obj || (null != id && id.equals(null != e.obj ? idOf(e.obj) : e.id))) {
						return i;
					}
				}
				return "";
			}
			default:
				throw new Fail(Status.MethodDoesNotExist, "Method '" + method + "' does not exist in " + LIST);
		}
	}

	private static boolean inRange(int position, int last)
	{
		return 1 <= position && position <= last;
	}

	private static byte[] badKey(int position)
	{
		return failed(Status.CollectionKeyInvalid, LIST + ": key '" + position + "' is not valid");
	}

	private static String idOf(Obj o)
	{
		return o instanceof Person && null != ((Person)o).id ? ((Person)o).id.toString() : null;
	}

	/** The oref of an element, opening it first when it is held by id; "" for an empty one. */
	private String orefOf(Elem e) throws Fail, SQLException
	{
		if (null == e.obj && null != e.id) {
			e.obj = openPerson(e.cls, e.id);
			e.id = null;
		}
		return null == e.obj ? "" : orefOf(e.obj);
	}

	private Elem byOref(String oref) throws Fail
	{
		return new Elem(oref.isEmpty() ? null : obj(oref), null, null);
	}

	private static Elem byId(SysList oid)
	{
		String id = oid.getString(0);
		String cls = oid.getString(1);
		return new Elem(null, id.isEmpty() ? null : id, cls.isEmpty() ? PERSON : cls);
	}
}
