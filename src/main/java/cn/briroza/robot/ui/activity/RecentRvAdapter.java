/*
 * Adapter for the recent-plays list: each item of favourlist becomes one row with a cover image
 * and a program name. RecentListActivity swaps in a new list through setList and then calls
 * notifyDataSetChanged itself, because setList does not notify. Tapping a row opens
 * PlaypushActivity with just that song, but only when the stored online flag says the device is
 * online. Otherwise a toast is shown.
 */
package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.UIUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    List<Songlistbean> favourlist;
    private String songurl;
    private String bigcon;

    private int HEADER_CONUNT = 7;
    private int HEADER0 = 0;
    private int HEADER1 = 1;
    private int HEADER2 = 2;
    private int HEADER3 = 3;
    private int HEADER4 = 4;
    private int HEADER5 = 5;
    private int HEADER6 = 6;
    private int NORMAL = 100;
    private int JPTJ = 101;
    private int XXZQ = 102;
    private int JPZJ = 103;
    private int XBLZQ = 104;
    private View headView0;
    private View headView1;
    private View headView2;
    private View headView3;
    private View headView4;
    private View headView5;
    private View headView6;


    public RecentRvAdapter(Context context, List<Songlistbean> favourlist) {
        this.favourlist = favourlist;
        this.mContext = context;
    }
    public void setList(List<Songlistbean> favourlist){
        this.favourlist = favourlist;
    }
    public void setSongurl(String songurl){
        this.songurl = songurl;
    }

    public void setHeadView0(View headView0) {
        this.headView0 = headView0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the view type, so each holder is a NormalHolder.
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.recent_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
            // This cast holds because onCreateViewHolder only ever creates NormalHolder.
            NormalHolder normalHolder = (NormalHolder) holder;
            String imgurl = favourlist.get(position).getContentImage();
            GlideUtils.loadImageView(mContext, imgurl, normalHolder.imageicon, mContext.getResources().getDrawable(R.drawable.newloading), mContext.getResources().getDrawable(R.drawable.newloading));
            normalHolder.song_name.setText(favourlist.get(position).getProgramName());
            normalHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlaypushActivity.class);
                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The player receives a one-song list with position 0, and the songurl extra
                    // is that same list as JSON. So both extras describe only the tapped song.
                    List<Songlistbean> songlist = new ArrayList<>();
                    Songlistbean songlistbean = new Songlistbean();
                    songlist.add(favourlist.get(position));
                    intent.putExtra("songlist", (Serializable) songlist);
                    intent.putExtra("position", 0);
                    intent.putExtra("albumgbg", bigcon);
                    intent.putExtra("songurl", JSON.toJSONString(songlist));
                    // With no stored value, the default "OLE_OFFLINE" contains no "ON", so the row
                    // counts as offline. Any stored value containing "ON" counts as online.
                    String isonline = (String)SharedPreferencesUtils.getParam(PluginAPP.getInstance(),"IsOnline", "OLE_OFFLINE");
                    if(isonline.contains("ON")){
                        mContext.startActivity(intent);
                    }
                    else {
                        Toast.makeText(mContext, R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }

                }
            });
        }


    @Override
    public int getItemCount() {

        // The size is read on each call, so a list swapped in by setList shows up once the caller
        // notifies the adapter.
        if (favourlist.size() > 0) {
            return  favourlist.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one holder kind.
        return 1000;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageicon)
        ImageView imageicon;
        @BindView(R.id.song_name)
        TextView song_name;
        @BindView(R.id.item_layout)
        LinearLayout item_layout;

        public NormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
