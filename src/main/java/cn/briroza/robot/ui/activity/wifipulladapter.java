package cn.briroza.robot.ui.activity;

/**
 * Named by HBWifiActivity as the type of a field (mPubSpinerPopWindow) that nothing sets or uses;
 * the screen lists the scanned networks in its Spinner with an ArrayAdapter instead.
 */
public class wifipulladapter {
}
