package COM.selberix.objects;

/**
 * Helper class to provider information on Method when creating methods calls.
 */
public class MethodInfo
{
	/**
	 * All fields start at Java defaults, null or false, until assigned.
	 */
	public String name;
	public boolean hasReturnValue;
	public boolean isClassMethod;
	public Class returnType;
	public String argumentNames[];
	public Class argumentTypes[];
	public boolean argumentByRefs[];
}
