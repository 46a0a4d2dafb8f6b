/*
 * A synchronized FIFO that hands objects from producers to a consumer and blocks readers while it
 * is empty. Replaceable items whose isReplaceable() is true are coalesced by replace key: the
 * first one takes a place in the list, and later ones with that key only overwrite the map entry.
 * Dequeue therefore returns the newest value at the earliest position.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;

public class MessageQueue
    {


        /**
         * Holds the delivery order; for a coalesced key it holds the first item, whose key is then
         * used to look up the newest one.
         */
        private LinkedList queue;
        /**
         * Maps each replace key to the newest item waiting under it.
         */
        private Map replaceables;

        public MessageQueue()
        {
            queue = new LinkedList();
            replaceables = new HashMap();
        }

        public synchronized int size()
        {
            return queue.size();
        }

        public synchronized int[] getSizes()
        {
           return new int[] { queue.size(), replaceables.size() }; 
        }

        /**
         * Blocks until something is queued, without taking it; on interruption it sets the
         * thread's interrupt flag again, logs and returns even if the queue is still empty.
         */
        public synchronized void waitForEnqueueing()
        {
            try
            {
                while(queue.isEmpty())
                    wait();
            }
            catch(Exception e)
            {
                if(e instanceof InterruptedException)
                    Thread.currentThread().interrupt();
                if(TrspLog.isLoggable(Level.WARNING))
                    TrspLog.log(Level.WARNING, "Error in queue.waitForEnqueueing(); reason=" + e.getMessage());
            }
        }

        public synchronized Object enqueue(Object obj)
        {
            if(obj instanceof Replaceable)
            {
                Replaceable replaceable = (Replaceable)obj;
                // Example: enqueuing A and then B, both with key k, leaves one list slot; dequeue
                // takes A's slot and returns B.
                if(replaceable.isReplaceable() )
                {
                    // a replaceable already queued under the same key is only swapped in the map
                    if(replaceables.put(replaceable.getReplaceKey(), replaceable) == null)
                    {
                        queue.addLast(obj);
                        notify();
                    }
                }
                else
                {
                    queue.addLast(obj);
                    notify();
                }
            }
            else
            {
                queue.addLast(obj);
                notify();
            }
            System.out.println("enqueued " + (obj instanceof Replaceable?"Replaceable ":"") + obj );
            return obj;
        }

        /**
         * After removing the head, a coalesced item is swapped for the map's newest value under
         * its key and the key is dropped, so a later item with that key gets a fresh slot; on
         * interruption it returns null with the interrupt flag set again.
         */
        public synchronized Object dequeue()
        {
            Object res = null;
            try
            {
                while(queue.isEmpty())
                    wait();
                res = queue.removeFirst();
                if(res instanceof Replaceable)
                {
                    Replaceable replaceable = (Replaceable)res;
                    if(replaceable.isReplaceable())
                    {
                        res = replaceables.remove(replaceable.getReplaceKey());
                    }
                }
            }
            catch(Exception e)
            {
                if(e instanceof InterruptedException)
                    Thread.currentThread().interrupt();
                if(TrspLog.isLoggable(Level.WARNING))
                    TrspLog.log(Level.WARNING, "Error in queue.dequeue(); reason=" + e.getMessage());
                res = null;
            }
            System.out.println("                         dequeued " + (res instanceof Replaceable?"Replaceable ":"") + res + " [sizes=" + getSizes()[0] + "-" + getSizes()[1] + "]");
            return res;
        }

        /**
         * Both are cleared together, because a key left in the map would make later items with
         * that key replace it without ever getting a slot.
         */
        public synchronized void clear()
        {
            queue.clear();
            replaceables.clear();
        }

}
