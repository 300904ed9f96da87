package COM.selberix.objects;

import COM.selberix.cmt.CMTLink;
import COM.selberix.cmt.ConnectException;
import COM.selberix.cmt.msg.CMTMsgLocaleInfo;
import COM.selberix.cmt.msg.CMTMsgObjClassInfo;
import COM.selberix.cmt.msg.CMTMsgObjClassName;
import COM.selberix.cmt.msg.CMTMsgObjClose;
import COM.selberix.cmt.msg.CMTMsgObjErrorMsg;
import COM.selberix.cmt.msg.CMTMsgObjGetProperties;
import COM.selberix.cmt.msg.CMTMsgObjInvokeClassMethod;
import COM.selberix.cmt.msg.CMTMsgObjInvokeMethod;
import COM.selberix.cmt.msg.CMTMsgObjNew;
import COM.selberix.cmt.msg.CMTMsgObjOpen;
import COM.selberix.cmt.msg.CMTMsgObjSetProperties;
import COM.selberix.cmt.msg.CMTMsgQueryClose;
import COM.selberix.cmt.msg.CMTMsgQueryExecute;
import COM.selberix.cmt.msg.CMTMsgQueryFetchRows;
import COM.selberix.cmt.msg.CMTMsgQueryInfo;
import COM.selberix.cmt.msg.CMTMsgQueryPrepare;
import COM.selberix.cmt.msg.CMTMsgTransaction;
import COM.selberix.objects.attribute.BigDecimalAttr;
import COM.selberix.objects.attribute.BigIntegerAttr;
import COM.selberix.objects.attribute.BooleanAttr;
import COM.selberix.objects.attribute.ByteAttr;
import COM.selberix.objects.attribute.CharAttr;
import COM.selberix.objects.attribute.DateAttr;
import COM.selberix.objects.attribute.DoubleAttr;
import COM.selberix.objects.attribute.IntAttr;
import COM.selberix.objects.attribute.LongAttr;
import COM.selberix.objects.attribute.StatusAttr;
import COM.selberix.objects.attribute.StringAttr;
import COM.selberix.objects.attribute.SysListAttr;
import COM.selberix.objects.attribute.TimestampAttr;
import COM.selberix.objects.attribute.TransientAttr;
import COM.selberix.objects.sql.CacheSQLHelper;
import COM.selberix.util.CacheException;
import COM.selberix.util.CacheLog;
import COM.selberix.util.SysList;
import COM.selberix.util.locale.CharConverter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
*
* This factory connects to a Cache' server and manages the Java objects
* bound to server object references (Orefs).
* ObjectFactory 'swizzles' an object class name for a given Oref
* by hiding all interaction with the Cache' server.
*
*/
public
class ObjectFactory
	implements ObjectServer
{
	/**
	 * Maps each Oref to the one Transient bound to it in this factory.
	 */
	protected Hashtable m_xOrefs;
	/**
	 * Maps each class name to its loaded ClassInfo.
	 */
	protected Hashtable m_xClassInfo;
	protected CMTLink m_xLink;

	protected boolean m_bConnected;

	protected String m_sTarget;

	/**
	 * The binding type is sent with class-name and query requests. setBindingType does not check
	 * the value.
	 */
	protected String m_bindingType = ObjectFactory.BINDING_JAVA;
	public static final String BINDING_JAVA = "java";
	public static final String BINDING_CORBA = "corba";

	protected String m_locale;  // Cache server locale
	protected String m_charSet; // Cache server character set
	protected CharConverter m_charConverter; // null if none needed

	protected TimeZone m_timeZone; // default = current timezone

	protected CacheLog m_log = null;

	// Lazily loaded class references
	static Class byteHolderClass;
	static Class dateHolderClass;
	static Class doubleHolderClass;
	static Class intHolderClass;
	static Class bigDecimalHolderClass;
	static Class booleanHolderClass;

	/**
	* @exception COM.selberix.util.CacheException
	*		This Exception will be generated as a result of connection failure(e.g. network down, target server down). 
	*/
	public ObjectFactory(String target) throws
		CacheException,
		UnsupportedEncodingException {
		this(target, null, null, 0, null, false);
	}

	/**
	* @exception COM.selberix.util.CacheException
	*		This Exception will be generated as a result of connection failure(e.g. network down, target server down). 
	*/
	public ObjectFactory(String target, String user, String password) throws
		CacheException,
		UnsupportedEncodingException {
		this(target, user, password, 0, null, false);
	}

	/**
	* @exception COM.selberix.util.CacheException
	*		This Exception will be generated as a result of connection failure(e.g. network down, target server down). 
	*/
	public ObjectFactory(String target, int logLevel) throws
		CacheException,
		UnsupportedEncodingException {
		this(target, null, null, logLevel, null, false);
	}

	/**
	* @exception COM.selberix.util.CacheException
	*		This Exception will be generated as a result of connection failure(e.g. network down, target server down). 
	*/
	public ObjectFactory(String target, String user, String password, int logLevel) throws
		CacheException,
		UnsupportedEncodingException {
		this(target, user, password, logLevel, null, false);
	}

	/**
	* @exception COM.selberix.util.CacheException
	*		This Exception will be generated as a result of connection failure (e.g. network down, target server down).
	*/
	public ObjectFactory(String target, int logLevel, String logFile) throws
		CacheException,
		UnsupportedEncodingException {
		this(target, null, null, logLevel, logFile, false);
	}

	/**
	* @exception COM.selberix.util.CacheException
	*		This Exception will be generated as a result of connection failure (e.g. network down, target server down).
	*/
	public ObjectFactory(String target, String user, String password, int logLevel, String logFile, boolean multiThreaded) throws
		CacheException,
		UnsupportedEncodingException {

		// Logging is set up before connecting so the connect step is logged. A failure here is
		// only reported on stderr and does not stop construction.
		if (0 < logLevel) {
			try {
				enableLog(logLevel, logFile);
			} catch (Exception e) {
				System.err.println("CacheJava: enableLog(" + logLevel + ", " + logFile + ") failed!");
				System.err.println("           Exception: " + e.getClass().getName());
				System.err.println("           Message:   " + e.getMessage());
				e.printStackTrace(System.err);
			}
		}

		// connect uses m_xLink, so the link must be created first. The character-set decision
		// below depends on m_charSet, which connect sets.
		m_xLink = new CMTLink(multiThreaded);
		m_xOrefs = new Hashtable();
		m_xClassInfo = new Hashtable();

		connect(target, user, password);

		//
		// Unicode servers and Latin1 servers need no character converter;
		// any other server character set gets one.
		//

		if (m_xLink.isUnicodeServer()) {
			m_charConverter = null;
		} else {
			// The comparison is exact and case-sensitive, so only the precise name "Latin1" skips
			// the converter.
			if (0 == m_charSet.compareTo("Latin1")) {
				m_charConverter = null;
			} else {
				m_charConverter = CharConverter.getCharConverter(m_charSet);
			}
		}

		//
		// By default, we assume that dates and timestamps generated in Java
		// should be treated as if they are in the current timezone.  This
		// can be overridden with setTimeZone().
		//

		m_timeZone = TimeZone.getDefault();

		// Factory create log entries

		if (null != m_log) {
			if (m_xLink.isUnicodeServer()) {
				m_log.log(1, "Server is Unicode");
			} else {
				m_log.log(
					1,
					"Charset Converter = " + (m_charConverter != null ? m_charConverter.getCharSet() : "n/a"));
			}
			m_log.log(1, "Default Timezone is " + m_timeZone.getID());
		}
	}

	/**
	 * enableLog -- Enable client-side logging to the default log destination
	 *
	 * @param logLevel      Reporting detail; 0 = none, larger values = more detail
	 *
	 */
	public void enableLog(int logLevel) throws Exception {
		enableLog(logLevel, null);
	}

	/**
	 * enableLog -- Enable client-side logging to a named file
	 *
	 * @param logLevel      Reporting detail; 0 = none, larger values = more detail
	 * @param rawLogName    Full path to log file, or null for the default log destination.
	 *
	 */
	public void enableLog(int logLevel, String rawLogName) throws Exception {

		// Each call closes the previous log and replaces m_log with a new one.
		if (null != m_log) {
			m_log.close();
		}
		if (null != rawLogName) {
			m_log = new CacheLog(new File(rawLogName));
		} else {
			m_log = new CacheLog();
		}
		m_log.setLevel(logLevel);
		m_log.setLogName("ObjectFactory");

		// Report the connection when logging is enabled on a connected factory

		if (isConnected()) {
			m_log.log(1, "Factory is connected to " + m_sTarget);
			m_log.log(1, "Cache' Version: " + m_xLink.getCacheVersion());
			m_log.log(1, "Server Version: " + m_xLink.getCMTServerVersion());
		}
	}

	protected void finalize() {
		// A forced close is used so that bound objects cannot block closing the link. Errors are
		// dropped because there is no caller to report them to.
		if (isConnected()) {
			try {
				close(true);
			} catch (ObjectServerException e) {
				; /* ignore */
			}
		}
		if (null != m_log) {
			m_log.log(1, "finalize\'d -- bye!");
			m_log.close();
		}
	}

	/**
	 * Returns an instance of the current Log for use by advanced clients.
	 * If logging is not enabled, null is returned.
	 *
	 * @see CacheLog
	 *
	 */
	public CacheLog getLog() {
		return m_log;
	}

	public String getBindingType() {
		return m_bindingType;
	}

	public void setBindingType(String value) {
		if (null != m_log) {
			m_log.log(1, "Binding type set to " + value);
		}
		m_bindingType = value;
	}

	/**
	 * getTimeZone -- current java.util.TimeZone
	 *
	 * By default, dates and timestamps generated in Java are treated
	 * as if they are in the current timezone.  This can be overridden for
	 * an open ObjectFactory object by calling setTimeZone().
	 *
	 * @see java.util.TimeZone
	 * @see #setTimeZone
	 *
	 */
	public TimeZone getTimeZone() {
		return m_timeZone;
	}

	/**
	 * setTimeZone -- Override current Java TimeZone
	 *
	 * By default, dates and timestamps generated in Java are treated
	 * as if they are in the current timezone.  The selected
	 * java.util.TimeZone object will be used instead.  A null
	 * argument is ignored.
	 *
	 * @param tzObject A java.util.TimeZone object.
	 *
	 * @see java.util.TimeZone
	 * @see #getTimeZone
	 *
	 */
	public void setTimeZone(TimeZone tzObject) {
		if (null != tzObject) {
			m_timeZone = tzObject;
			if (null != m_log) {
				m_log.log(1, "TimeZone set to " + tzObject.getID());
			}
		}
	}

	// Transactions

	/**
	 * <b>Start</b>
	 * Asks the Cache' server to start a transaction.
	 *
	 * @exception COM.selberix.util.CacheException
	 *		This Exception will be generated in a case of some problems occured during the request to the Cache' server.
	 */
	public void transactionStart() throws
		CacheException {

		doTransaction(1);
	}

	/**
	 * <b>Commit</b>
	 * Asks the Cache' server to commit the current transaction.
	 *
	 * @exception COM.selberix.util.CacheException
	 *		This Exception will be generated in a case of some problems occured during the request to the Cache' server.
	 */
	public void transactionCommit() throws
		CacheException {

		doTransaction(2);
	}

	/**
	* <b>Rollback</b>
	* Asks the Cache' server to roll back the current transaction.
	*
	* @exception COM.selberix.util.CacheException
	*		This Exception will be generated in a case of some problems occured during the request to the Cache' server.
	*/
	public void transactionRollback() throws
		CacheException {

		doTransaction(3);
	}

	/**
	* <b>TransactionLevel</b> Request for the current level of transactions 
	* is being sent to Cache' Server.
	*
	* @return
	* Current transaction level.
	*
	* @exception COM.selberix.util.CacheException
	*		This Exception will be generated in a case of some problems occured during the request to the Cache' server.
	*/
	public int transactionLevel() throws
		CacheException {

		// Action 0 reads the level without changing it.
		return doTransaction(0);
	}

	protected void connect(String target, String user, String password) throws
		CacheException {

		if (null != m_log) {
			m_log.log(1, "Connect, target = " + target + ", user = " + user);
			m_log.log(2, "Password = ********");
		}

		// A no-force close throws while objects are still bound, so reconnecting a factory that
		// has bound objects fails here.
		if (m_bConnected) {
			close();
		}

		try {
			m_xLink.connect(target, user, password);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTLink.connect", e);
			}
			throw new ConnectException(e.getMessage());
		}

		// The factory is marked connected before the locale request. If that request fails, it
		// stays connected with m_locale and m_charSet unset.
		m_bConnected = true;
		m_sTarget = target;

		CMTMsgLocaleInfo msgLocaleInfo = new CMTMsgLocaleInfo();

		try {
			msgLocaleInfo.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgLocaleInfo.submitAndWait", e);
			}
			throw new CacheException(e.getMessage());
		}

		m_locale = msgLocaleInfo.getLocale();
		m_charSet = msgLocaleInfo.getCharSet();

		if (null != m_log) {
			m_log.log(
				2,
				"Locale = " + m_locale + ", CharSet = " + m_charSet);
		}
	}

	public boolean isConnected() {
		return m_bConnected;
	}

	public void close() throws
		ObjectServerException {

		close(false);
	}

	/**
	 * This call is being used to disconnect from the associated Cache' server.
	*
	* @exception COM.selberix.objects.ObjectServerException
	*		This Exception will be generated if objects are still active or the link cannot be closed.
	*/
	public void close(boolean autoClose) throws ObjectServerException {

		if (null != m_log) {
			m_log.log(1, "close(" + (autoClose ? "forced" : "no-force") + ")");
		}

		if (autoClose) {
			Enumeration e;
			Transient t;

			//
			// Closing an object may change the contents of m_xOrefs; when the
			// enumeration fails because of that, start over.
			//

			restart: while (true) {
				e = m_xOrefs.elements();
				try {
					while (e.hasMoreElements()) {
						t = (Transient) e.nextElement();
						try {
							if (null != m_log) {
								m_log.log(
									1,
									"Closing object: OREF " + t._getOref() + ", Classname = " + t._getClassName() + ", JavaClass = " + t.getClass().getName());
							}
							t._close();
						} catch (CacheException ignore_ex) {
							if (null != m_log) {
								m_log.log(2, "During object close", ignore_ex);
							}
						}
					}
				} catch (NoSuchElementException changed) {
					continue restart;
				}
				break restart;
			}

			// After a forced close the table is always empty, so the check below can only fail in
			// no-force mode.
			m_xOrefs.clear();
		}

		//
		// Close fails if object references remain, or if transactions
		// are still open.
		//

		int openTransactions = 0;
		// In no-force mode, bound objects make close throw while the link stays open and
		// m_bConnected stays true.
		if (!m_xOrefs.isEmpty()) {

			if (null != m_log) {
				m_log.log(
					1,
					"Close failed, "
						+ m_xOrefs.size()
						+ " object(s) still active.  Try 'close(true)'");
			}
			throw new ObjectServerException(
				"Objects still active: " + Integer.toString(m_xOrefs.size()));
		} else {
			if (openTransactions > 0) {

				if (null != m_log) {
					m_log.log(
						1,
						"Close failed, still at TLEVEL " + openTransactions);
				}
				throw new ObjectServerException(
					"Open transactions remaining: " + Integer.toString(openTransactions));
			}
		}

		try {
			m_xLink.close();
		} catch (IOException e) {
			if (null != m_log) {
				m_log.log(1, "CMTLink.close", e);
			}
			throw new ObjectServerException(e.getMessage());
		}

		m_bConnected = false;
	}

	/**
	 * getAllObjects -- Enumerate all pending objects
	 *
	 * A method to obtain all objects currently bound to this factory.
	 *
	 * @return
	 *		Enumeration of active (open) objects
	 */
	public Enumeration getAllObjects() {

		if (null != m_log) {
			m_log.log(2, "getAllObjects() called");
		}

		// The enumeration runs over the live table and is not a snapshot.
		return (m_xOrefs.elements());
	}

	/**
	 * getServerInfo -- Report connection and versioning information
	 *
	 * A method to obtain all relevant information used for identification
	 * of internal components of library.
	 *
	 * @return
	 *		ObjectServerInfo Describer
	 */
	public ObjectServerInfo getServerInfo() {

		if (null != m_log) {
			m_log.log(2, "getServerInfo() called");
		}

		ObjectServerInfo info = new ObjectServerInfo();

		info.connectionInfo = m_sTarget;
		info.serverVersion = m_xLink.getCMTServerVersion();
		info.objectsVersion = m_xLink.getCacheVersion();

		return info;
	}

	public Oref newInstance(String className, SysList args) throws
		CacheException {
		if (null != m_log) {
			m_log.log(1, "newInstance: class = " + className + ", Arg follows");
			// args must be non-null whenever logging is on.
			m_log.log(2, args.getData());
		}

		CMTMsgObjNew msgNew = new CMTMsgObjNew(className, args);

		try {
			msgNew.submitAndWait(m_xLink);
		} catch (CacheException ce) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjNew", ce);
			}
			throw ce;
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjNew", e);
			}
			throw new CacheException(e.getMessage());
		}

		if (null != m_log) {
			m_log.log(1, "New OREF is " + msgNew.getORef());
		}

		return (new Oref(msgNew.getORef()));
	}

	public Oref openInstance(String className, Oid oid) throws
		CacheException {
		if (null != m_log) {
			m_log.log(1, "openInstance: class = " + className + ", Oid follows");
			// oid must be non-null whenever logging is on.
			m_log.log(2, oid.getOid().getData());
		}

		CMTMsgObjOpen msgOpen = new CMTMsgObjOpen(className, oid.getOid());

		try {
			msgOpen.submitAndWait(m_xLink);
		} catch (CacheException ce) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjOpen", ce);
			}
			throw ce;
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjOpen", e);
			}
			throw new CacheException(e.getMessage());
		}

		if (null != m_log) {
			m_log.log(1, "New OREF is " + msgOpen.getORef());
		}

		return (new Oref(msgOpen.getORef()));
	}

	public void closeInstance(Oref globalOref) throws
		CacheException {

		if (null != m_log) {
			m_log.log(1, "closeInstance: OREF = " + globalOref);
		}

		Transient instance;

		// The binding is removed before the server is told, so the object is no longer reachable
		// through this factory even if the request fails.
		if (null != (instance = (Transient) m_xOrefs.get(globalOref))) {
			if (null != m_log) {
				m_log.log(
					1,
					"closeInstance: Classname = " + instance._getClassName() + ", JavaClass = " + instance.getClass().getName());
				if (instance instanceof Persistent) {
					m_log.log(
						2,
						"closeInstance: Persistent object ID = " + ((Persistent) instance)._getOid().getIdString());
				}
			}
			m_xOrefs.remove(globalOref);
		}

		// The close request is only submitted and not waited on. The local binding is removed
		// above even if submission fails.
		CMTMsgObjClose msgClose = new CMTMsgObjClose(globalOref.toString());

		try {
			m_xLink.submit(msgClose);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjClose", e);
			}
			throw new CacheException(e.getMessage());
		}

		if (null != m_log) {
			m_log.log(1, "closeInstance: Message Pending");
		}
	}

	public Transient getObjectFromOref(Oref globalOref, boolean createIfNotFound) throws
		CannotSwizzleObjectException {
		if (null != m_log) {
			m_log.log(
				2,
				"getObjectFromOref: OREF = " + globalOref + ", create = " + (createIfNotFound ? "yes" : "no"));
		}

		//
		// Allow for NULL objects being specified as parameters
		//

		if (globalOref.isNullOref()) {
			return (null);
		}

		Transient instance = (Transient) m_xOrefs.get(globalOref);

		if (null != m_log) {
			m_log.log(1, "getObjectFromOref: " + (null != instance ? "OREF already bound" : "swizzling"));
		}

		//
		// If no existing mapping to a Transient was found, and
		// user hasn't requested that one be created, we are done...
		//

		if (null == instance && createIfNotFound) {
			String className;
			try {
				className = getClassNameFromOref(globalOref, false);
			} catch (CacheException ce) {
				if (null != m_log) {
					m_log.log(1, "getObjectFromOref", ce);
				}
				throw new CannotSwizzleObjectException(ce.getMessage());
			}
			// The class name is looked up on the server only when a new object has to be created.
			instance = createOrefObject(globalOref, className);
		}

		return instance;
	}

	public Transient getObjectClassFromOref(Oref globalOref,
		boolean createIfNotFound,
		String className) throws
		CannotSwizzleObjectException {
		if (null != m_log) {
			m_log.log(
				2,
				"getObjectClassFromOref: OREF = "
					+ globalOref
					+ ", create = "
					+ (createIfNotFound ? "yes" : "no")
					+ ", class = "
					+ className);
		}

		//
		// Allow for NULL objects being specified as parameters
		//

		if (globalOref.isNullOref()) {
			return (null);
		}

		Transient instance = (Transient) m_xOrefs.get(globalOref);

		if (null != m_log) {
			m_log.log(
				1,
				"getObjectClassFromOref: " + (null != instance ? "OREF already bound" : "swizzling"));
		}

		//
		// If no existing mapping to a Transient was found, and
		// user hasn't requested that one be created, we are done...
		//

		if (null == instance) {
			if (createIfNotFound) {
				// The caller supplies the class name here, so no server round trip is made.
				instance = createOrefObject(globalOref, className);
			}
		}

		return instance;
	}

	private Transient createOrefObject(Oref globalOref, String className)
		throws CannotSwizzleObjectException {

		Transient instance;

		try {
			// Server system classes ("%Name") map to Java classes named "sys_Name"
			if (className.charAt(0) == '%') {
				className = className.substring(1);
				className = "sys_" + className;
			}
			Class instanceClass = Class.forName(className);

			/* ObjectServer.class, Oref.class */
			Class[] signature = new Class[2];
			signature[0] = ObjectServer.class;
			signature[1] = Oref.class;

			// The Java class must have a public (ObjectServer, Oref) constructor.
			Constructor connectConstructor = instanceClass.getConstructor(signature);

			/* this, globalOref */
			Object[] arguments = new Object[2];
			arguments[0] = this;
			arguments[1] = globalOref;

			// The new instance is not put into m_xOrefs by this method.
			instance = (Transient) connectConstructor.newInstance(arguments);
		} catch (Exception e) {
			throw new CannotSwizzleObjectException(
				"Oref Class = "
					+ className
					+ ", Oref = "
					+ globalOref.toString()
					+ ", Exception = "
					+ e.getClass().getName()
					+ ", msg = "
					+ e.getMessage());
		}

		if (null != m_log) {
			m_log.log(
				2,
				"createOrefObject: Created for OREF "
					+ globalOref
					+ ", Classname = "
					+ instance._getClassName()
					+ ", JavaClass = "
					+ instance.getClass().getName());
		}

		return instance;
	}

	public void bindObjectToOref(Oref globalOref, Transient object) throws
		CacheException {
		if (null != m_log) {
			m_log.log(2, "bindObjectToOref: OREF = " + globalOref + ", JavaClass = " + object.getClass().getName());
		}

		// An Oref whose text is empty is rejected the same way as a null one.
		if (null == globalOref || 0 == globalOref.toString().length()) {
			if (null != m_log) {
				m_log.log(1, "bindObjectToOref: NullOrefException for " + globalOref);
			}
			throw new NullOrefException();
		}

		Transient boundObject;

		// When the Oref is already bound to a different object, the existing binding is kept and
		// no exception is thrown. Only rebinding the equal object is rejected.
		if (null != (boundObject = (Transient) m_xOrefs.get(globalOref))) {
			//
			// Disable binding of an OREF to identical object
			//
			if (boundObject.equals(object)) {
				if (null != m_log) {
					m_log.log(1, "bindObjectToOref: OrefAlreadyBoundException for " + globalOref);
				}
				throw new OrefAlreadyBoundException(
					"oref = " + globalOref.toString());
			}
		} else {
			m_xOrefs.put(globalOref, object);
		}
	}

	public String getClassNameFromOref(Oref globalOref, boolean isDynamic) throws CacheException {
		if (null != m_log) {
			m_log.log(
				1,
				"getClassNameFromOref: OREF = " + globalOref + ", isDynamic = " + (isDynamic ? "yes" : "no"));
		}

		CMTMsgObjClassName msgClassName =
			new CMTMsgObjClassName(
				globalOref.toString(),
				(isDynamic
					? "n/a"
					: m_bindingType));

		try {
			msgClassName.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjClassName", e);
			}
			throw new CacheException(e.getMessage());
		}

		String classPackage;
		String className = msgClassName.getClassName();

		classPackage = msgClassName.getPackage();

		// A package "a.b" and class "C" combine to "a.b.C". An empty package leaves the bare class
		// name.
		if (classPackage.length() > 0) {
			className = classPackage + "." + className;
		}

		if (null != m_log) {
			m_log.log(1, "getClassNameFromOref: Java Classname = " + className);
		}

		return className;
	}

	public CacheException statusToException(Status oStatus) {
		if (null != m_log) {
			m_log.log(1, "statusToException:");
			m_log.log(1, oStatus.getData());
		}

		CMTMsgObjErrorMsg errmsg = new CMTMsgObjErrorMsg(oStatus.getStatus());

		String strError;

		try {
			errmsg.submitAndWait(m_xLink);
			strError = errmsg.getErrorMsg();
		} catch (Exception ex) {

			if (null != m_log) {
				m_log.log(1, "CMTMsgObjClassName", ex);
			}

			// When the server cannot supply the text, the message falls back to the numeric code.
			strError = "Error code: " + oStatus.getCode();

			System.err.println(
				"ObjectFactory.statusToException: Exception "
					+ ex.getClass().getName()
					+ ": "
					+ ex.getMessage());
			ex.printStackTrace(System.err);
		}

		if (null != m_log) {
			m_log.log(1, "statusToException: Message = " + strError);
		}

		Throwable cex =
			ObjectException.getExceptionFromCode(oStatus.getCode(), strError);

		// This returns null when no exception maps to the code. fillInStackTrace makes the trace
		// start at this call.
		return (null != cex ? (CacheException) cex.fillInStackTrace() : null);
	}

	/**
	* Returns the character converter for the connected Cache' server, or null if none is needed.
	*/
	public CharConverter getCharConverter() {

		return m_charConverter;
	}

	public void getProperties(Oref oref, SysList properties, SysList values) throws
		CacheException {
		if (null != m_log) {
			m_log.log(1, "getProperties: OREF = " + oref + ", properties are:");
			for (int i = 0; i < properties.getCount(); i++) {
				m_log.log(2, "#" + i + " " + properties.getString(i));
			}
		}

		try {
			CMTMsgObjGetProperties msg = new CMTMsgObjGetProperties(
				oref.toString(),
				properties);
			try {
				msg.submitAndWait(m_xLink);
			} catch (Exception e) {
				if (null != m_log) {
					m_log.log(1, "CMTMsgObjGetProperties", e);
				}
				throw new CacheException(e.getMessage());
			}
			SysList returnedValues = msg.getValues();
			// The caller's values list is replaced wholesale with the server's reply.
			values.setList(
				returnedValues.getData(),
				returnedValues.getLength(),
				0);
		} catch (NullPointerException npe) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjGetProperties", npe);
			}
			System.err.println(
				"### Got NullPointerException: " + npe.getMessage());
			System.err.println(
				"    link       = "
					+ (null != m_xLink
						? m_xLink.getCMTServerVersion()
						: "(null)"));
			System.err.println(
				"    oref       = " + (null != oref ? oref.toString() : "(null)"));
			System.err.println(
				"    properties = "
					+ (null != properties
						? Integer.toString(properties.getCount())
						: "(null)"));
			System.err.println(
				"    values     = "
					+ (null != values
						? Integer.toString(values.getCount())
						: "(null)"));
			throw npe;
		}

		if (null != m_log) {
			m_log.log(1, "getProperties: OREF = " + oref + " values are:");
			for (int i = 0; i < values.getCount(); i++) {
				m_log.log(2, "#" + i + " " + values.getString(i));
			}
		}
	}

	public void setProperties(Oref oref, SysList properties, SysList values) throws
		CacheException {
		if (null != m_log) {
			m_log.log(1, "setProperties: OREF = " + oref + ", properties are:");
			// Logging reads values at each property index, so values needs at least as many
			// entries as properties when logging is on.
			for (int i = 0; i < properties.getCount(); i++) {
				m_log.log(
					2,
					"#" + i + " " + properties.getString(i) + " = " + values.getString(i));
			}
		}

		try {
			CMTMsgObjSetProperties msg = new CMTMsgObjSetProperties(
				oref.toString(),
				properties,
				values);
			try {
				// The update is submitted without waiting for a reply, so server-side errors do
				// not surface from this call.
				m_xLink.submit(msg);
			} catch (Exception e) {
				if (null != m_log) {
					m_log.log(1, "CMTMsgObjSetProperties", e);
				}
				throw new CacheException(e.getMessage());
			}
		} catch (NullPointerException npe) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjGetProperties", npe);
			}
			System.err.println(
				"### Got NullPointerException: " + npe.getMessage());
			System.err.println(
				"    link       = "
					+ (null != m_xLink
						? m_xLink.getCMTServerVersion()
						: "(null)"));
			System.err.println(
				"    oref       = " + (null != oref ? oref.toString() : "(null)"));
			System.err.println(
				"    properties = "
					+ (null != properties
						? Integer.toString(properties.getCount())
						: "(null)"));
			System.err.println(
				"    values     = "
					+ (null != values
						? Integer.toString(values.getCount())
						: "(null)"));
			throw npe;
		}
	}

	public void invokeMethod(Oref oref,
		String methodName,
		SysList args,
		boolean wantReturnValue) throws
		CacheException {

		//
		// Flush all pending modifications for every pending object
		//

		flushAll();

		if (null != m_log) {
			m_log.log(
				1,
				"invokeMethod: OREF = "
					+ oref
					+ ", method = "
					+ methodName
					+ ", wantRetValue = "
					+ (wantReturnValue ? "yes" : "no")
					+ ", args are:");
			// This loop runs before the null check on args, so args must be non-null whenever
			// logging is on.
			for (int i = 0; i < args.getCount(); i++) {
				m_log.log(2, "#" + i + " " + args.getString(i));
			}
		}

		CMTMsgObjInvokeMethod msg =
			new CMTMsgObjInvokeMethod(
				oref.toString(),
				methodName,
				wantReturnValue,
				args);

		try {
			msg.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjInvokeMethod", e);
			}
			throw new CacheException(e.getMessage());
		}

		//
		// Value may have changed in the object, so throw away our local
		// copy of the data.  The next reference will re-sync the value.
		//

		invalidateAll();

		// args is overwritten in place with the list the server returns, which is how output and
		// by-reference values reach the caller.
		if (null != args) {
			SysList returnedArgs = msg.getArgs();
			args.setList(returnedArgs.getData(), returnedArgs.getLength(), 0);
			if (null != m_log) {
				m_log.log(
					1,
					"invokeMethod: OREF = "
						+ oref
						+ ", method = "
						+ methodName
						+ ", wantRetValue = "
						+ (wantReturnValue ? "yes" : "no")
						+ ", returned args are:");
				for (int i = 0; i < args.getCount(); i++) {
					m_log.log(2, "#" + i + " " + args.getString(i));
				}
			}
		}
	}

	public void invokeClassMethod(String className,
		String methodName,
		SysList args,
		boolean wantReturnValue) throws
		CacheException {

		//
		// Flush all pending modifications for every pending object
		//

		flushAll();

		if (null != m_log) {
			m_log.log(
				1,
				"invokeClassMethod: Class = "
					+ className
					+ ", method = "
					+ methodName
					+ ", wantRetValue = "
					+ (wantReturnValue ? "yes" : "no")
					+ ", args are:");
			// As in invokeMethod, args must be non-null whenever logging is on.
			for (int i = 0; i < args.getCount(); i++) {
				m_log.log(2, "#" + i + " " + args.getString(i));
			}
		}

		CMTMsgObjInvokeClassMethod msg =
			new CMTMsgObjInvokeClassMethod(
				className,
				methodName,
				wantReturnValue,
				args);

		try {
			msg.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgObjInvokeClassMethod", e);
			}
			throw new CacheException(e.getMessage());
		}

		//
		// The method may have changed bound objects, so throw away our local
		// copies of their data, as invokeMethod does.
		//

		invalidateAll();

		if (null != args) {
			SysList returnedArgs = msg.getArgs();
			args.setList(returnedArgs.getData(), returnedArgs.getLength(), 0);
			if (null != m_log) {
				m_log.log(
					1,
					"invokeClassMethod: Class = "
						+ className
						+ ", method = "
						+ methodName
						+ ", wantRetValue = "
						+ (wantReturnValue ? "yes" : "no")
						+ ", returned args are:");
				for (int i = 0; i < args.getCount(); i++) {
					m_log.log(2, "#" + i + " " + args.getString(i));
				}
			}
		}
	}

	//
	// Tell all pending objects to throw away their serialized
	// data so the next reference will re-populate the contents.
	//

	public void invalidateAll() {
		if (null != m_log) {
			m_log.log(
				1,
				"invalidateAll: Clearing Cache for " + m_xOrefs.size() + " object(s)");
		}

		Transient t;

		Enumeration e = m_xOrefs.elements();

		while (e.hasMoreElements()) {
			t = (Transient) e.nextElement();
			// Every bound object drops its cached data. Nothing is sent to the server here.
			t._invalidate();
		}
	}

	//
	// Tell all pending objects to flush their serialized internal
	// data.  Called before invokeMethod and invokeClassMethod.
	//

	public void flushAll() throws CacheException {
		if (null != m_log) {
			m_log.log(
				1,
				"flushAll: Flushing " + m_xOrefs.size() + " object(s)");
		}

		Transient t;

		Enumeration e = m_xOrefs.elements();
		if (null == e) {
			System.err.println(
				"ObjectFactory.flushAll(): Hashtable.elements() returned null");
		}

		while (e.hasMoreElements()) {
			t = (Transient) e.nextElement();
			if (null == t) {
				System.err.println(
					"ObjectFactory.flushAll(): e.nextElement() returned null");
			}
			// Every bound object writes its pending changes. A CacheException from one object
			// stops the flush for the rest.
			t._flushData();
		}
	}

	public QueryContext queryPrepare(String query, int rowIDIncluded, String rowIDMode) throws
		CacheException {

		if (null != m_log) {
			m_log.log(
				1,
				"queryPrepare: idColumn = " + rowIDIncluded + ", selectMode = " + rowIDMode + ", sql = " + query);
		}

		// The context stores the processed SQL, not the caller's text.
		query = CacheSQLHelper.preProcessSQL(query);

		if (null != m_log) {
			m_log.log(2, "queryPrepare: processed sql = " + query);
		}

		QueryContext context = new QueryContext(query);

		CMTMsgQueryPrepare msg =
			new CMTMsgQueryPrepare(query, rowIDIncluded, rowIDMode, m_bindingType);

		try {
			msg.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgQueryPrepare", e);
			}
			throw new CacheException(e.getMessage());
		}

		// Column, parameter and row-id info are kept on the context for later execute and fetch
		// calls.
		context.m_qhandle = msg.getHandle();
		context.m_columnInfo = msg.getColumnInfo();
		context.m_paramInfo = msg.getParamInfo();
		context.m_rowidInfo = msg.getRowIDInfo();

		if (null != m_log) {
			m_log.log(3, "QHandle:");
			m_log.log(3, context.m_qhandle);
			m_log.log(3, "ColumnInfo:");
			m_log.log(3, context.m_columnInfo.getData());
			m_log.log(3, "ParamInfo:");
			m_log.log(3, context.m_paramInfo.getData());
			m_log.log(3, "RowIDInfo:");
			m_log.log(3, context.m_rowidInfo.getData());
		}

		return context;
	}

	public QueryContext queryOpen(String className, String query) throws
		CacheException {

		if (null != m_log) {
			m_log.log(
				1,
				"queryOpen: class = " + className + ", query = " + query);
		}

		// There is no handle yet; queryExecute supplies it.
		QueryContext context = new QueryContext(className, query);

		CMTMsgQueryInfo msg =
			new CMTMsgQueryInfo(className, query, m_bindingType);

		try {
			msg.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgQueryInfo", e);
			}
			throw new CacheException(e.getMessage());
		}

		context.m_columnInfo = msg.getColumnInfo();
		context.m_paramInfo = msg.getParamInfo();
		context.m_rowidInfo = msg.getRowIDInfo();

		if (null != m_log) {
			m_log.log(3, "ColumnInfo:");
			m_log.log(3, context.m_columnInfo.getData());
			m_log.log(3, "ParamInfo:");
			m_log.log(3, context.m_paramInfo.getData());
			m_log.log(3, "RowIDInfo:");
			m_log.log(3, context.m_rowidInfo.getData());
		}

		return context;
	}

	public void queryExecute(QueryContext context, SysList args) throws
		CacheException {
		if (null != m_log) {
			m_log.log(
				1,
				"queryExecute: Class = "
					+ context.m_class
					+ ", query = "
					+ context.m_query
					+ ", args are:");
			for (int i = 0; i < args.getCount(); i++) {
				m_log.log(1, "#" + i + " " + args.getString(i));
			}
			// queryOpen leaves m_qhandle unset, so the first execute of such a context sends no
			// handle.
			m_log.log(3, context.m_qhandle);
		}

		CMTMsgQueryExecute msg =
			new CMTMsgQueryExecute(
				context.m_class,
				context.m_query,
				context.m_qhandle,
				args);

		try {
			msg.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgQueryExecute", e);
			}
			throw new CacheException(e.getMessage());
		}

		// The server may return a new handle, and every later fetch and close must use the latest
		// one.
		context.m_qhandle = msg.getHandle();
		context.m_queryOpen = true;

		if (null != m_log) {
			m_log.log(3, "QHandle:");
			m_log.log(3, context.m_qhandle);
		}
	}

	public void queryFetchRows(QueryContext context, int maxRows) throws
		CacheException {

		if (null != m_log) {
			m_log.log(
				1,
				"queryFetchRows: Class = "
					+ context.m_class
					+ ", query = "
					+ context.m_query
					+ ", Max = "
					+ maxRows);
			m_log.log(3, context.m_qhandle);
		}

		CMTMsgQueryFetchRows msg =
			new CMTMsgQueryFetchRows(
				context.m_class,
				context.m_query,
				context.m_qhandle);

		try {
			msg.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgQueryFetchRows", e);
			}
			throw new CacheException(e.getMessage());
		}

		context.m_qhandle = msg.getHandle();
		context.m_rowCount = msg.getRowCount();
		context.m_isAtEnd = msg.getAtEnd();
		// Each fetch replaces the previous batch of rows on the context.
		context.m_rowData = msg.getRows();

		if (null != m_log) {
			m_log.log(3, context.m_qhandle);
			m_log.log(
				1,
				"queryFetchRows: rowcount = "
					+ context.m_rowCount
					+ ", atend = "
					+ (context.m_isAtEnd ? "yes" : "no"));
			m_log.log(3, context.m_rowData.getData());
		}

	}

	public void queryClose(QueryContext context) throws CacheException {
		if (null != m_log) {
			m_log.log(
				1,
				"queryFetchRows: Class = "
					+ context.m_class
					+ ", query = "
					+ context.m_query);
			m_log.log(3, context.m_qhandle);
		}

		CMTMsgQueryClose msg =
			new CMTMsgQueryClose(
				context.m_class,
				context.m_query,
				context.m_qhandle);

		try {
			// The close request is submitted without waiting for a reply. m_queryOpen is cleared
			// only if submission succeeds.
			m_xLink.submit(msg);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgQueryClose", e);
			}
			throw new CacheException(e.getMessage());
		}

		context.m_queryOpen = false;
	}

	// Private helpers

	private int doTransaction(int action) throws
		CacheException {

		if (null != m_log) {
			m_log.log(1, "doTransaction: action = " + action);
		}

		// The action codes are 0 to read the level, 1 to start, 2 to commit and 3 to roll back.
		CMTMsgTransaction msg = new CMTMsgTransaction(action);

		try {
			msg.submitAndWait(m_xLink);
		} catch (Exception e) {
			if (null != m_log) {
				m_log.log(1, "CMTMsgTransaction", e);
			}
			throw new CacheException(e.getMessage());
		}

		if (null != m_log) {
			m_log.log(2, "doTransaction: Current level = " + msg.getLevel());
		}

		// This is the transaction level the server reports after the action.
		return msg.getLevel();
	}

	/**
	 * getClassInfo -- Use a local hashtable to return or load-and-create ClassInfo
	 *
	 * @param className		Class name to query and return
	 *
	 * @exception COM.selberix.util.CacheException
	 * Exceptions will be generated as a result of connection failure(e.g. network down, target server down)
	 * or database errors within the Cache' runtime system.
	 */
	public ClassInfo getClassInfo(String className) throws CacheException {
		// Results are cached per class name and never evicted. A failed load throws before put, so
		// failures are not cached.
		ClassInfo classInfo = (ClassInfo) m_xClassInfo.get(className);
		if (classInfo == null) {
			classInfo = loadClassInfo(className);
			// The get and put are separate steps, so two threads may both load the same class, and
			// the last put wins.
			m_xClassInfo.put(className, classInfo);
		}
		return classInfo;
	}

	private ClassInfo loadClassInfo(String className) throws CacheException
	{
		CMTMsgObjClassInfo msgClassInfo = new CMTMsgObjClassInfo(className);
		try {
			msgClassInfo.submitAndWait(m_xLink);
		} catch (Exception e) {
			throw new CacheException(e.getMessage());
		}
		SysList rawInfo = msgClassInfo.getClassInfo();
		ClassInfo ci = new ClassInfo();
		ci.className = className;

		for (int i = 0; i < rawInfo.getCount(); i++) {
			SysList listInfo = rawInfo.getList(i);
			// Each entry holds its kind at index 0 (1 = property, 2 = method, anything else is
			// skipped), its name at index 1 and its type code at index 3. Methods also carry
			// comma-separated argument codes at index 4.
			switch (listInfo.getInt(0)) {

				case 1 : // property
					{
						PropertyInfo pi = new PropertyInfo();
						pi.name = listInfo.getString(1);
						pi.type = cacheToJavaType(listInfo.getString(3));
						pi.cons = getAttrConstructor(pi.type);
						// A repeated property name replaces the earlier entry, so the table and
						// array keep only the last one.
						ci.propertyMap.put(pi.name, pi);
						break;
					}

				case 2 : // method
					{
						MethodInfo mi = new MethodInfo();
						mi.name = listInfo.getString(1);
						String returnTypeCode = listInfo.getString(3);
						// An empty type code means the method returns nothing, and returnType is
						// then left unset.
						if (returnTypeCode.length() > 0) {
							mi.hasReturnValue = true;
							mi.returnType = cacheToJavaType(returnTypeCode);
						} else {
							mi.hasReturnValue = false;
						}
						cacheArgsToJavaType(listInfo.getString(4), mi);
						ci.methodMap.put(mi.name, mi);
						break;
					}

				default :
					{
						break;
					}
			}
		}
		// The arrays follow Hashtable enumeration order, not the order in which the server listed
		// the members.
		ci.properties = new PropertyInfo[ci.propertyMap.size()];
		Enumeration items = ci.propertyMap.elements();
		for (int i = 0; items.hasMoreElements(); i++) {
			ci.properties[i] = (PropertyInfo) items.nextElement();
		}
		ci.methods = new MethodInfo[ci.methodMap.size()];
		items = ci.methodMap.elements();
		for (int i = 0; items.hasMoreElements(); i++) {
			ci.methods[i] = (MethodInfo) items.nextElement();
		}
		// Queries are never filled in here, so the array is always empty.
		ci.queries = new QueryInfo[0];
		return ci;
	}

	private Constructor getAttrConstructor(Class type)
	{
		Class attrClass;
		// Types are matched by Class identity. Any type with no branch here, such as the primitive
		// byte[] from code 1, gets a null constructor.
		if (String.class == type) {
			attrClass = StringAttr.class;
		} else if (Date.class == type) {
			attrClass = DateAttr.class;
		} else if (Integer.class == type) {
			attrClass = IntAttr.class;
		} else if (SysList.class == type) {
			attrClass = SysListAttr.class;
		} else if (Transient.class == type) {
			attrClass = TransientAttr.class;
		} else if (Timestamp.class == type) {
			attrClass = TimestampAttr.class;
		} else if (Status.class == type) {
			attrClass = StatusAttr.class;
		} else if (Long.class == type) {
			attrClass = LongAttr.class;
		} else if (Boolean.class == type) {
			attrClass = BooleanAttr.class;
		} else if (Character.class == type) {
			attrClass = CharAttr.class;
		} else if (Double.class == type) {
			attrClass = DoubleAttr.class;
		} else if (Byte[].class == type) {
			attrClass = ByteAttr.class;
		} else if (BinaryStream.class == type) {
			// Both stream types share TransientAttr with plain object references.
			attrClass = TransientAttr.class;
		} else if (CharacterStream.class == type) {
			attrClass = TransientAttr.class;
		} else if (BigInteger.class == type) {
			attrClass = BigIntegerAttr.class;
		} else if (BigDecimal.class == type) {
			attrClass = BigDecimalAttr.class;
		} else {
			return null;
		}
		try {
			// Every attribute class must have a public (Transient, String) constructor. Any
			// reflection failure yields null instead of an exception.
			Class[] signature = new Class[2];
			signature[0] = Transient.class;
			signature[1] = String.class;
			return attrClass.getConstructor(signature);
		} catch (Exception e) {
			return null;
		}
	}

	private Class cacheToJavaType(String serverType)
	{
		// NOTE: We ignore "pass by reference" by masking out these bits
		switch ((Integer.valueOf(serverType)).intValue() & 0x7F)
		{
		case 1:
			return byte[].class;
		case 2:
			return Date.class;
		case 3:
			return Double.class;
		case 4:
			return Transient.class;
		case 5:
			return Integer.class;
		case 6:
			return SysList.class;
		case 7:
			return String.class;
		case 8:
			return Date.class;
		case 9:
			return Timestamp.class;
		case 10:
			return String.class;
		case 11:
			return Status.class;
		case 12:
			return BinaryStream.class;
		case 13:
			return CharacterStream.class;
		case 14:
			return BigDecimal.class;
		case 15:
			return BigDecimal.class;
		case 16:
			return Boolean.class;

		////////////////////////////////////////////////////////////////////

		case 129:
			return (byteHolderClass==null ? byteHolderClass=ObjectFactory.loadClass("COM.selberix.objects.ByteHolder") : byteHolderClass);
		case 130:
			return (dateHolderClass==null ? dateHolderClass=ObjectFactory.loadClass("COM.selberix.objects.DateHolder") : dateHolderClass);
		case 131:
			return (doubleHolderClass==null ? doubleHolderClass=ObjectFactory.loadClass("COM.selberix.objects.DoubleHolder") : doubleHolderClass);
		case 132:
			return TransientHolder.class;
		case 133:
			return (intHolderClass==null ? intHolderClass=ObjectFactory.loadClass("COM.selberix.objects.IntHolder") : intHolderClass);
		case 134:
			return SysListHolder.class;
		case 135:
			return StringHolder.class;
		case 136:
			return (dateHolderClass==null ? dateHolderClass=ObjectFactory.loadClass("COM.selberix.objects.DateHolder") : dateHolderClass);
		case 137:
			return TimestampHolder.class;
		case 138:
			return StringHolder.class;
		case 139:
			return StatusHolder.class;
		case 140:
			return TransientHolder.class;
		case 141:
			return TransientHolder.class;
		case 142:
			return (bigDecimalHolderClass==null ? bigDecimalHolderClass=ObjectFactory.loadClass("COM.selberix.objects.BigDecimalHolder") : bigDecimalHolderClass);
		case 143:
			return (bigDecimalHolderClass==null ? bigDecimalHolderClass=ObjectFactory.loadClass("COM.selberix.objects.BigDecimalHolder") : bigDecimalHolderClass);
		case 144:
			return (booleanHolderClass==null ? booleanHolderClass=ObjectFactory.loadClass("COM.selberix.objects.BooleanHolder") : booleanHolderClass);

		////////////////////////////////////////////////////////////////////
		}
		return null;
	}

	private void cacheArgsToJavaType(String serverTypes, MethodInfo mi)
	{
		Vector types = new Vector();
		Vector byRefs = new Vector();
		int typeKey;

		StringTokenizer parse = new StringTokenizer(serverTypes, ",");
		String typeString;
		while (parse.hasMoreTokens()) {
			typeString = parse.nextToken();
			types.addElement(cacheToJavaType(typeString));
			// The by-reference flag comes from the unmasked code, so "7,135" yields argument types
			// [String, String] and by-ref flags [false, true]. StringTokenizer skips empty tokens,
			// so "7,,5" gives two arguments and an empty string gives none.
			typeKey = (Integer.valueOf(typeString)).intValue();
			// Type codes of 128 and above are passed by reference
			byRefs.addElement(new Boolean(typeKey >= 128));
		}
		mi.argumentTypes = new Class[types.size()];
		mi.argumentByRefs = new boolean[types.size()];
		for (int i = 0; i < types.size(); i++) {
			mi.argumentTypes[i] = (Class)types.elementAt(i);
			mi.argumentByRefs[i] = ((Boolean)byRefs.elementAt(i)).booleanValue();
		}
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			// This becomes an unchecked Error so the lazy loads can sit inline in field
			// initializers and expressions without try blocks. Two threads that load at once just
			// store the same Class object twice.
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

// end of class
}
