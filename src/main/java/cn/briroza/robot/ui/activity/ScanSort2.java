/*
 * A wrap-content popup holding two tappable rows inflated from scan_sort_layout; a tap on the scan
 * row calls listener.scan() and a tap on the wifi row calls listener.wifi(), and the popup does
 * not dismiss itself on either tap, leaving that to the caller.
 */
package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.briroza.robot.R;

import java.util.ArrayList;

public class ScanSort2 extends PopupWindow {
	
	Context context;
	Button dismiss;
	private ViewPager vpager_one;
	private ArrayList<View> aList;
	private LayoutInflater inflater;
	private RelativeLayout scan, wifi;
	
	public ScanSort2(Context mContext, MyDeviceActivity.listener listener) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(mContext);
		init(listener);
	}
	
	
	private void init(MyDeviceActivity.listener listener) {
		
		// Inflated with a null parent, so the layout root's own size params are not applied; the
		// wrap-content width and height set just below size the popup instead.
		View view = inflater.inflate(R.layout.scan_sort_layout, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		
		scan = view.findViewById(R.id.scan);
		wifi = view.findViewById(R.id.wifi);
		
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.scan();
			}
		});
		
		wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.wifi();
			}
		});
		
		// Focusable lets the popup receive key events such as Back while shown, and the fully
		// transparent ColorDrawable gives the window a background without painting over the
		// inflated layout.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		
	}
}
