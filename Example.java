/*
 * Runs one client session in a fixed order, since every proxy, list and result set is built on the
 * one ObjectFactory and must be used before the factory is closed at the end.
 */
import COM.selberix.objects.Dynamic;
import COM.selberix.objects.ListOfObjects;
import COM.selberix.objects.ObjectFactory;
import COM.selberix.objects.Oref;
import COM.selberix.objects.ResultSet;
import COM.selberix.objects.Status;
import COM.selberix.util.SysList;

/**
 * The library's short example: connects, creates and saves a Sample.Person,
 * calls a method, puts the person in a list, runs the class query ByName and
 * an SQL query, and closes.  Run it against a server (see README.md).
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		// The first command-line argument, if given, replaces the default URL, whose host and port
		// are in the TCP:host[port]:NAMESPACE form.
		String url = (args.length > 0 ? args[0] : "TCP:127.0.0.1[1972]:SAMPLE");
		ObjectFactory factory = new ObjectFactory(url, "demo", "demo");
		System.out.println("Connected to " + url + ", server version " + factory.getServerInfo().objectsVersion);

		Oref oref = factory.newInstance("Sample.Person", new SysList());
		// Binding the Oref as Dynamic lets properties and methods be reached by name without a
		// generated proxy class.
		Dynamic person = (Dynamic) factory.getObjectClassFromOref(oref, true, "COM.selberix.objects.Dynamic");
		person._set("Name", "Ada Lovelace");
		person._set("Age", Integer.valueOf(36));
		// %Save reports failure through the returned Status, so it is turned into an exception
		// here to stop before an id is printed.
		Status status = (Status) person._method("%Save", null);
		if (status.failed())
			throw factory.statusToException(status);
		System.out.println("Saved " + person._get("Name") + " as id " + person._method("%Id", null));
		System.out.println("Greet answers: " + person._method("Greet", new Object[] { "Hello" }));

		ListOfObjects list = new ListOfObjects(factory);
		list._insert(person);
		System.out.println("The list holds " + list._count() + " person(s)");

		ResultSet byName = new ResultSet(factory, "ByName", "Sample.Person");
		// Parameter indexes are 1-based, so "Ada" fills the query's first parameter.
		byName.setString(1, "Ada");
		byName.execute();
		while (byName.next())
			System.out.println("ByName: id " + byName.getString("ID") + ", " + byName.getString("Name"));
		byName.close();

		// With SQL text the class argument is left out, and the trailing 0 selects this form.
		ResultSet sql = new ResultSet(factory, "SELECT Name, Age FROM Sample.Person WHERE Age > ?", 0);
		sql.setInt(1, 30);
		sql.execute();
		while (sql.next())
			System.out.println("SQL: " + sql.getString("Name") + ", age " + sql.getInt("Age"));
		sql.close();

		factory.close(true);
		System.out.println("Closed");
	}
}
