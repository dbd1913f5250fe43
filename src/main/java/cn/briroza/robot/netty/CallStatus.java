/*
 * Decides whether a call is under way from whichever activity is currently on top.
 */
package cn.briroza.robot.netty;

import android.app.Activity;

import cn.briroza.robot.playActivity.DeviceWaitActivity;
import cn.briroza.robot.ui.activity.CallActivity;
import cn.briroza.robot.utils.WindowUtils;

public class CallStatus {

    public static boolean IsCalling(){

        boolean IsCalling;
        Activity  mactivity= WindowUtils.getTopActivity();
        IsCalling=(mactivity != null &&mactivity instanceof CallActivity);
        // The result is true if the top activity is either CallActivity or DeviceWaitActivity; a
        // null top activity gives false.
        IsCalling|=(mactivity != null &&mactivity instanceof DeviceWaitActivity);
        return  IsCalling;
    }
}
