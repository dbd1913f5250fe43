package cn.briroza.robot.netty;

/**
 * The outcome of one NettyClient.send: called on the netty thread once the frame is written or
 * has failed (also when there is no link).
 */
public interface FutureListener {
    /**
     * Runs on the netty thread after a write, so post to the main thread before touching views.
     */
    void success();

    void error();
}
