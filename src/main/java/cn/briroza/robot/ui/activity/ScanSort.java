/*
 * Inflates the menu layout once in the constructor, sizes the popup to its content and binds both
 * rows before any caller shows it. Apart from those views it keeps no state.
 */
package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.briroza.robot.R;

import java.util.ArrayList;

/**
 * Popup menu with two entries, scan and wifi, that forward each tap to the given
 * MyDeviceActivity.listener.
 */
public class ScanSort extends PopupWindow {

    Context context;
    private ViewPager vpager_one;
    private ArrayList<View> aList;
    private LayoutInflater inflater;
    Button dismiss;
    private RelativeLayout scan, wifi;

    /**
     * The listener is passed to init and captured by the row click handlers; no field stores it.
     */
    public ScanSort(Context context, MyDeviceActivity.listener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(listener);
    }


    private void init(final MyDeviceActivity.listener listener) {
        // The layout is inflated with a null parent because the PopupWindow, not a view group,
        // will host it.
        View view = inflater.inflate(R.layout.scan_sort_layout, null);
        setContentView(view);
        setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        scan = (RelativeLayout) view.findViewById(R.id.scan);
        wifi = (RelativeLayout) view.findViewById(R.id.wifi);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does not close the popup here; that is left to the listener or to
                // outside dismissal.
                listener.scan();

            }
        });
        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.wifi();
            }
        });
        // Making the popup focusable lets it take input focus, including the back key. The
        // transparent ColorDrawable gives it a background with no visible color.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


}
