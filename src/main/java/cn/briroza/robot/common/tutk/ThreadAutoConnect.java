package cn.briroza.robot.common.tutk;

/**
 * Asks its listener to connect again every few seconds until stopped.
 */
public class ThreadAutoConnect extends Thread {

    public interface OnThreadListener {
        void onConnect();
    }

    private static final long INTERVAL = 3000L;
    private volatile OnThreadListener mListener;
    private volatile boolean mRunning = true;

    public ThreadAutoConnect() {
        // Daemon, so a thread never stopped does not hold the VM open.
        setDaemon(true);
    }

    public void setThreadListener(OnThreadListener listener) {
        mListener = listener;
    }

    public void stopThread() {
        mRunning = false;
        // The interrupt ends the sleep at once; a thread can't be started twice, so connecting
        // again needs a new instance.
        interrupt();
    }

    @Override
    public void run() {
        while (mRunning) {
            try {
                // The first onConnect comes 3 s after start, not at once.
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            OnThreadListener listener = mListener;
            if (mRunning && listener != null) {
                // Runs on this thread, not the UI thread.
                listener.onConnect();
            }
        }
    }
}
