/*
 * A ListView adapter with one row per app usage record. Each row shows the app name, the open
 * count, the usage time as seconds or as hours and minutes, and that usage's share of a total set
 * through settimeSum. The share appears both as a read-only SeekBar and as a percentage. Rows are
 * recycled through a ViewHolder kept in the view's tag, and getHHmm splits a count of seconds into
 * the fields used for the time label.
 */
package cn.briroza.robot.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.BbRZBean;
import cn.briroza.robot.utils.LogUtil;

import java.util.List;

/**
 * app使用记录时长数据
 */
public class MyAdapter extends BaseAdapter {


	/**
	 * The total usage in seconds that every row's duration is divided by; settimeSum should set it
	 * to a positive value before rows are drawn, because with 0 the float division gives infinity
	 * or NaN.
	 */
	int timeSum;
	private LayoutInflater mInflater;
	private Context mContext;
	private List<BbRZBean> mMsgList;
	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView percent;
		TextView appname;//app的名称
		TextView time;//app的使用时长
	    TextView count;//app的使用次数
	    SeekBar seekBar;

	}
	
	public MyAdapter(Context context, List<BbRZBean> msgList) {
		this.mMsgList = msgList;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mMsgList.size();
	}

	/**设置使用时长总数**/
	public void settimeSum(int timeSum){
		this.timeSum=timeSum;
	}
	
	@Override
	public Object getItem(int position) {

		return mMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views cached only when there is no view to recycle; a
		// recycled row reuses the holder from its tag.
		ViewHolder holder = null;
		if (convertView == null) {
			// 获取列表项
			convertView = mInflater.inflate(R.layout.baobaonew_item, parent,
					false);
			holder = new ViewHolder();
			holder.appname=(TextView)convertView.findViewById(R.id.appname1);
			holder.time=(TextView)convertView.findViewById(R.id.time1);
			holder.count=(TextView)convertView.findViewById(R.id.use_count);
			holder.seekBar=(SeekBar) convertView.findViewById(R.id.seekBar);
			holder.seekBar.setOnTouchListener(new View.OnTouchListener() {  //让seekbar不能滑动
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			holder.percent=(TextView)convertView.findViewById(R.id.percent);
			convertView.setTag(holder);
		} else {
			// 非第一次加载该列表项
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取本列表项对应的数据
		final BbRZBean msg = mMsgList.get(position);
		holder.appname.setText(msg.getAppname());
		LogUtil.TEST("msg.getAppname()"+msg.getAppname());
		// For example, 3725 s gives 01:02:05; under 60 s the raw seconds are shown, otherwise
		// hours and minutes with the seconds dropped, so 3725 shows as 01小时02分钟.
		String time=getHHmm(msg.getDuration());//将秒转化为时分秒
		String[] timeStr=time.split(":");
		String timeText="";
		if(msg.getDuration()<60){
			timeText=msg.getDuration()+"秒";
		}else {
			timeText=timeStr[0]+"小时"+timeStr[1]+"分钟";
		}
		holder.time.setText(timeText);

		holder.count.setText(msg.getOpennum()+"次");
		// Casting to float before dividing keeps the fraction: 300 of 1200 s gives 25.0, which
		// also sets the progress bar out of its default maximum of 100.
		float percent = ((float) msg.getDuration()/timeSum)*100;
		holder.seekBar.setProgress((int) percent);

        // Below 1% the value is rounded to two decimals, so 3 of 1000 s shows 0.3%; from 1% up it
        // is truncated, so 12.7 shows 12%.
        if(percent<1){
			float percent1=Math.round(percent*100)/(float)100;
			holder.percent.setText(percent1+"%");
		}else {
			holder.percent.setText((int) percent + "%");
		}
		return convertView;
	}
	/**
	 * Hours come from integer division by 3600, minutes from the remainder divided by 60, and
	 * seconds from the final remainder. Each field below 10 gets a leading zero, while hours of
	 * 100 or more keep all their digits.
	 */
	private  String getHHmm(int sum) {
		final int MINUTE=60;
		final int HOUR=3600;
		int hour=0;
		int minute=0;
		int second=0;
		StringBuffer mTime = new StringBuffer();
		hour = sum/HOUR;
		mTime.append((hour < 10 ?  "0"+hour : ""+hour) + ":");
		minute = sum%HOUR / MINUTE;
		mTime.append((minute < 10 ? "0"+minute : ""+minute) + ":");
		second = sum%HOUR % MINUTE;
		mTime.append((second < 10 ? "0"+second : ""+second));
		return mTime.toString();
	}
}
