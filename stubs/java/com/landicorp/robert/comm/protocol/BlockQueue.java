// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): a queue whose readers wait for an item.
package com.landicorp.robert.comm.protocol;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BlockQueue<T> {
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();

    public void put(T item) {
        queue.add(item);
    }

    /** Waits for the next item; null when the waiting thread is interrupted. */
    public T take() {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** Waits up to timeout milliseconds; null when none came. */
    public T poll(long timeout) {
        try {
            return queue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    public void clear() {
        queue.clear();
    }
}
