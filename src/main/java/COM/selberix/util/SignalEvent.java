package COM.selberix.util;

/**
 * An event that one thread sets and another waits on.
 * A wait that succeeds consumes the signal.
 */
public class SignalEvent
{
	/** Is the event set? */
	public boolean m_bSignalled = false;

	/**
	 * Set the event and wake every thread waiting on it.
	 */
	public synchronized void setEvent()
	{
		m_bSignalled = true;
		notifyAll();
	}
	/**
	 * Clear the event.
	 */
	public synchronized void resetEvent()
	{
		m_bSignalled = false;
	}
	/**
	 * Wait until the event is set, then clear it.
	 * @param ms the longest time to wait in milliseconds, or -1 to wait without limit
	 * @return true if the event was set, false if the time ran out
	 * @exception InterruptedException if the waiting thread is interrupted
	 */
	public synchronized boolean waitForEvent(long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while( !m_bSignalled ) {
			if( -1 == ms ) {
				wait();
			} else {
				long left = end - System.currentTimeMillis();
				if( left <= 0 ) {
					return false;
				}
				wait( left );
			}
		}
		m_bSignalled = false;
		return true;
	}
};
