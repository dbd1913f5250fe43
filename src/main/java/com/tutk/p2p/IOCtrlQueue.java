package com.tutk.p2p;

import java.util.LinkedList;

/**
 * First-in first-out queue of IO control commands for one session. The UI thread and the stream
 * threads enqueue, SendIOCtrlThread dequeues; every method holds the queue's lock.
 */
class IOCtrlQueue {

    static class IOCtrlSet {
        public int IOCtrlType;
        public byte[] IOCtrlBuf;

        IOCtrlSet(int type, byte[] buf) {
            IOCtrlType = type;
            IOCtrlBuf = buf;
        }
    }

    private final LinkedList<IOCtrlSet> mQueue = new LinkedList<>();

    public synchronized void enqueue(int type, byte[] data) {
        // A null payload is stored as an empty array, so IOCtrlBuf is never null.
        mQueue.addLast(new IOCtrlSet(type, data == null ? new byte[0] : data));
    }

    /**
     * Returns null at once when the queue is empty.
     */
    public synchronized IOCtrlSet dequeue() {
        return mQueue.pollFirst();
    }

    public synchronized void clear() {
        // Drops every command not yet sent.
        mQueue.clear();
    }
}
