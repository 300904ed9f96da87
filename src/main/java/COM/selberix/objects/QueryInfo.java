package COM.selberix.objects;

/**
 * Describes one class query of a server class.
 * @see ClassInfo#queries
 */
public class QueryInfo
{
}
