/*
 * A thread that waits timeout milliseconds and then interrupts its target, unless cancel cleared
 * the target first; cancel also ends the wait early.
 */
package unnamed;

public class InterruptTimer extends Thread
{
  private Thread target;
  private long timeout;

  public InterruptTimer(Thread target, long timeout)
  {
    this.target = target;
    this.timeout = timeout;
  }

  public void run()
  {
    synchronized(this)
    {
      try
      {
        // A timeout of 0 waits until cancel notifies.
        wait(timeout);
      }
      catch(InterruptedException e)
      {
        e.printStackTrace();
      }
      if(target != null)
        target.interrupt();
    }
  }

  public void cancel()
  {
    synchronized(this)
    {
      target = null;
      notify();
    }
  }
}
