package COM.selberix.cmt;

/**
 * A thread-safe queue of messages waiting to be exported by a CMTLink.
 */
public class CMTMsgFIFO
{
	private Object tailWait = new Object();
	private CMTMsg fifoHead;
	private CMTMsg fifoTail;
	private CMTMsg dummy = new CMTMsg();
	public Object notifyMe;
	
	/**
	 * Constructor for a CMTMsgFIFO.
	 */	
	public CMTMsgFIFO()
	{
		fifoHead = fifoTail = dummy;
	}
	/**
	 * Append a message at the tail of the queue.
	 * @param msg msg object to insert into the queue.
	 */
	public void put(CMTMsg msg)
	{
		synchronized(tailWait)
		{
			if (msg == fifoTail)
			{
				synchronized(this)
				{
					// the message is already the tail; reset the queue to the dummy
					fifoHead = fifoTail = dummy;
					dummy.next = null;
				}
			}
			// insert the message into the queue
			fifoTail.next = msg;	
			// repoint the tail
			fifoTail = msg;
		}
	}
	/**
	 * Gets and removes the message in the queue at the head
	 * of the queue.
	 * @return the message, or null if the queue is empty.
	 */
	public synchronized CMTMsg get()
	{
		CMTMsg msg;
		// if the head is not the tail
		if (null != fifoHead.next)
		{
			// get the next pointer
			msg = fifoHead.next;
			// null link it
			fifoHead.next = null;
			// and make it the new head
			fifoHead = msg;
		}
		else
		{
			// uh-oh, the queue's gone empty
			msg = null;
			if( null != notifyMe )
			{
				synchronized(notifyMe)
				{
					notifyMe.notifyAll();
				}
			}
		}
		return msg;
	}
}
