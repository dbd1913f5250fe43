/*
 * Callback with two outcomes that carry no data: failure or success.
 */
package cn.briroza.robot.netty;

public interface CallbackListener {

    public void  failed();

    public void  success();
}
