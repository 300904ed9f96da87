package COM.selberix.cmt;

/**
 * Multi-Threaded Interface Factory
 * Generates an MTIProvider by loading the class in COM.selberix.cmt.mti
 * named by the part of the URL before the first ':'.
 */
public class MTIFactory
{
	public static MTIProvider createProvider( String url )
	{
		MTIProvider ret;
		int n = url.indexOf(':');
	
		String classname = "COM.selberix.cmt.mti." + url.substring( 0, n );
	
		try
		{
			Class cls_MTI = Class.forName(classname);
			ret = (MTIProvider)cls_MTI.newInstance();
		}
		catch( Exception e )
		{
			ret = null;
			System.err.println("Cache: Caught Exception " + e.getMessage());
			e.printStackTrace(System.err);
		}
		return ret;
	}
};
