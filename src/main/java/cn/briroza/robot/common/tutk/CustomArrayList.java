package cn.briroza.robot.common.tutk;

import java.util.ArrayList;

/**
 * The peers of the current call. Each add and remove is told to the listener after the list has
 * changed, with the index the peer had; clear removes the peers one by one from the end.
 */
public class CustomArrayList extends ArrayList<ConnectInfo> {

    public interface OnListDataChangeListener {
        void onAdd(int index, ConnectInfo connectInfo);

        void onRemove(int index, ConnectInfo connectInfo);
    }

    private OnListDataChangeListener mListener;

    public void setOnListDataChangeListener(OnListDataChangeListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized boolean add(ConnectInfo connectInfo) {
        // Goes through add(int, ...) so the listener hears each add exactly once, with index
        // size().
        add(size(), connectInfo);
        return true;
    }

    @Override
    public synchronized void add(int index, ConnectInfo connectInfo) {
        super.add(index, connectInfo);
        if (mListener != null) {
            mListener.onAdd(index, connectInfo);
        }
    }

    @Override
    public synchronized ConnectInfo remove(int index) {
        ConnectInfo connectInfo = super.remove(index);
        // The listener runs while the list's lock is held, on the thread that changed the list.
        if (mListener != null) {
            mListener.onRemove(index, connectInfo);
        }
        return connectInfo;
    }

    @Override
    public synchronized boolean remove(Object o) {
        // Found by equals; only the first match is removed, and remove(int) tells the listener.
        int index = indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public synchronized void clear() {
        // From the end, so each reported index is still the peer's place in what is left and
        // nothing shifts.
        for (int i = size() - 1; i >= 0; i--) {
            remove(i);
        }
    }
}
