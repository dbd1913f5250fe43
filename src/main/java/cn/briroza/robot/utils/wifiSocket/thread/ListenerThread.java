package cn.briroza.robot.utils.wifiSocket.thread;

/**
 * Named by HBWifiActivity as the type of a field that nothing sets or uses; the phone only
 * connects out to the robot (ConnectThread), so nothing listens here.
 */
public class ListenerThread extends Thread {
}
