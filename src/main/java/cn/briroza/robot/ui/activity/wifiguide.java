package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import cn.briroza.robot.R;

/**
 * Guide shown under the hotspot button: how to join the phone to the robot's hotspot
 * (HBWifiActivity.WIFI_NAME). The screen sizes and shows it, and dismisses it once the phone is
 * on that hotspot.
 */
public class wifiguide extends PopupWindow {

    public wifiguide(Context context) {
        // Built from the view alone, the popup has zero width and height until the screen sets its
        // size.
        super(LayoutInflater.from(context).inflate(R.layout.popup_wifiguide, null));
    }
}
