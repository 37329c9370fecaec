// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): a queue whose take waits a while for an item.
package com.landicorp.robert.comm.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TimedQueue<T> {
    private final LinkedBlockingQueue<T> items = new LinkedBlockingQueue<T>();

    public void put(T item) {
        items.offer(item);
    }

    /** The first item, waiting up to timeout ms for one; null when none came. */
    public T take(int timeout) {
        try {
            return items.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    public void clear() {
        items.clear();
    }
}
