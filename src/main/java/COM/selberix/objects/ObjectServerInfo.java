package COM.selberix.objects;

/**
 * Holds the server version, the objects version and connection information.
 * @see COM.selberix.objects.ObjectServer
 */
public class ObjectServerInfo
{
	/**
	 * Plain public fields; each stays null until filled in.
	 */
	public String serverVersion;
	public String objectsVersion;
	public String connectionInfo;
}
