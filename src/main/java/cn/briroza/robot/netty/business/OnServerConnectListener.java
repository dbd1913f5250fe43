/*
 * Callback interface for reporting whether a server connection succeeded or failed.
 */
package cn.briroza.robot.netty.business;

public interface OnServerConnectListener {
	//连接成功
	public void onConnectSuccess();
	//连接失败
	public void onConnectFailed();
}
