package cn.briroza.robot.common.tutk;

import android.os.SystemClock;

import java.util.Locale;

/**
 * Counts the time since start(): getTime() in ms, and once a second the listener hears it as
 * "mm:ss" ("h:mm:ss" from the first hour on).
 */
public class ThreadTimerClock extends Thread {

    public interface OnThreadListener {
        void onTime(String timeFormat);
    }

    private volatile OnThreadListener mListener;
    private volatile boolean mRunning;
    private long mStartTime;
    private long mStopTime;

    public ThreadTimerClock() {
        setDaemon(true);
    }

    public void setThreadListener(OnThreadListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void start() {
        // The start time is taken before the thread runs, so its first tick reads 00:00.
        mStartTime = SystemClock.elapsedRealtime();
        mRunning = true;
        super.start();
    }

    public long getTime() {
        // Before start() both times are 0, giving 0; after stopThread the value stays fixed at the
        // stop.
        return (mRunning ? SystemClock.elapsedRealtime() : mStopTime) - mStartTime;
    }

    public void stopThread() {
        // Only the first stop records a time, so calling it twice keeps the first value.
        if (mRunning) {
            mStopTime = SystemClock.elapsedRealtime();
        }
        mRunning = false;
        interrupt();
    }

    @Override
    public void run() {
        while (mRunning) {
            OnThreadListener listener = mListener;
            if (listener != null) {
                // Example: 125 s gives "02:05" and 3725 s gives "1:02:05". The listener runs on
                // this thread.
                long s = getTime() / 1000;
                listener.onTime(s >= 3600
                        ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                        : String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
