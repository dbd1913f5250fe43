/*
 * Shows a song list inside a popup window. The constructor inflates a layout that holds a
 * ListView, a shuffle-mode label and icon, and a close control, then binds the ListView to an
 * inner BaseAdapter that reads the outer list field. Row taps go to the caller's
 * OnItemClickListener, and the close control dismisses the popup. setshuffle switches the label
 * and icon between three mode constants, and setpos stores a position and forwards it to the
 * adapter.
 */
package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.xframework.core.common.utils.DateUtil;

import java.util.List;

public class PlaylistAdapter extends PopupWindow {

    private MyAdapter mAdapter;
    private LayoutInflater inflater;
    private ListView mListView;
    private List<Songlistbean> list;
    ImageView shuffleIv;
    TextView shufflemode;

    /**
     * The three modes take the values 1, 2 and 3: loop is 1, repeat is 2 and random is 3.
     */
    int MODE_LOOP = 1;
    int MODE_REPEAT = MODE_LOOP + 1;
    int MODE_RANDOM = MODE_REPEAT + 1;
    int pos;


    /**
     * The inflater and mAdapter must be assigned before init runs, because init inflates the
     * layout and attaches mAdapter to the ListView.
     */
    public PlaylistAdapter(Context context, List<Songlistbean> list, AdapterView.OnItemClickListener onItemClickListener, int pos) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.pos = pos;
        mAdapter = new MyAdapter(pos);
        init(onItemClickListener);
    }

    /**
     * Keeps the popup's position and the adapter's own copy of it in step.
     */
    public void setpos(int position) {
        this.pos = position;
        mAdapter.setpos(pos);
    }

    /**
     * Only call this after the constructor, because it uses views that init looks up. Any mode
     * other than 1, 2 or 3 leaves the current label and icon unchanged.
     */
    public void setshuffle(int mode) {
        if (mode == MODE_LOOP) {
            shufflemode.setText("循环播放");
            shuffleIv.setImageResource(R.drawable.playing_icon_order);
        } else if (mode == MODE_RANDOM) {
            shufflemode.setText("随机播放");
            shuffleIv.setImageResource(R.drawable.playing_icon_random);
        } else if (mode == MODE_REPEAT) {
            shufflemode.setText("单曲循环");
            shuffleIv.setImageResource(R.drawable.playing_icon_singleplay);
        }
    }

    private void init(AdapterView.OnItemClickListener onItemClickListener) {
        View view = inflater.inflate(R.layout.activity_timeclock, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The color 0x000000 has an alpha of zero, so the popup's background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        shufflemode = (TextView) view.findViewById(R.id.shuffletv);
        shuffleIv = (ImageView) view.findViewById(R.id.shuffleiv);
        mListView = (ListView) view.findViewById(R.id.songlist_rv);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        // The close field is declared below this method, but it is still assigned here.
        close = (RelativeLayout) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    RelativeLayout close;

    /**
     * 播放列表适配器
     */
    private class MyAdapter extends BaseAdapter {
        int pos;

        MyAdapter(int pos) {
            this.pos = pos;
        }


        public void setpos(int pos) {
            this.pos = pos;
        }

        /**
         * The row count comes from the shared list, so changes to that list show up the next time
         * the ListView asks the adapter.
         */
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index is used as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when there is no recycled view to reuse. The holder
            // is stored as the view's tag so later calls can skip the findViewById lookups.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.albumrv_item_normal, null);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_songname);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.item_num = (TextView) convertView.findViewById(R.id.item_num);
                viewHolder.tvName.setText(list.get(position).getProgramName());
                // The row number starts at 1, so position 0 shows "1".
                viewHolder.item_num.setText((position + 1) + "");
                // Appending "000" to the duration text multiplies it by 1000 before parsing, so a
                // duration of 215 becomes 215000. If the result is longer than Integer.MAX_VALUE,
                // parseInt throws.
                viewHolder.tv_time.setText(DateUtil.secToMMss(Integer.parseInt(list.get(position).getDuration() + "000")));
                convertView.setTag(viewHolder);
            } else {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.tvName.setText(list.get(position).getProgramName());
                viewHolder.item_num.setText((position + 1) + "");
                viewHolder.tv_time.setText(DateUtil.secToMMss(Integer.parseInt(list.get(position).getDuration() + "000")));

            }

            return convertView;
        }
    }

    /**
     * Only the three TextViews are filled in by getView.
     */
    private class ViewHolder {
        private ImageView imageView;
        private TextView tvName;
        private TextView item_num;
        private TextView tv_time;
        private LinearLayout item_layout;

    }


}
