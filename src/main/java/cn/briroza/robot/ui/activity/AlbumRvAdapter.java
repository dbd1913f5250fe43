/*
 * Lists the programs of an album as numbered rows with a name and a duration. Tapping a row opens
 * PlaypushActivity, but only when the device is stored as online. The list comes from the
 * constructor or setlist; the album's big icon and a song URL come from setters. The click handler
 * reads those fields when the tap happens. setlist does not refresh rows by itself, so callers
 * must notify the adapter.
 */
package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.UIUtils;
import cn.briroza.xframework.core.common.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

public class AlbumRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    List<Songlistbean> Songlistbean;
    Context mContext;
    private String bigcon;
    private String songurl;
    private int HEADER_CONUNT = 7;

    public AlbumRvAdapter(Context mContext, List<Songlistbean> songlistbean) {
        this.Songlistbean = songlistbean;
        this.mContext = mContext;
    }

    public void setlist(List<Songlistbean> Songlistbean) {
        this.Songlistbean = Songlistbean;
    }

    public void setbigIcon(String bigcon) {
        this.bigcon = bigcon;
    }

    public void setSongurl(String songurl) {
        this.songurl = songurl;
    }

    /**
     * Every position gets its own view type, so a holder is reused only for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.albumrv_item_normal, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        NormalHolder normalHolder = (NormalHolder) holder;
        normalHolder.tv_songname.setText(Songlistbean.get(position).getProgramName());
        // Both parseInt calls throw NumberFormatException when getDuration() is not a whole
        // number.
        LogUtil.debug("getDuration" + Integer.parseInt(Songlistbean.get(position).getDuration()) + " " + DateUtil.secToMMss(Integer.parseInt("1000")));

        // Appending "000" multiplies the seconds by 1000 as text, so "185" becomes "185000" before
        // secToMMss. Durations above 2147483 seconds overflow int, and parseInt then throws.
        normalHolder.tv_time.setText(DateUtil.secToMMss(Integer.parseInt(Songlistbean.get(position).getDuration() + "000")));
        // Row numbers are 1-based, so position 0 shows "1".
        normalHolder.item_num.setText("" + (position + 1));
        normalHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlaypushActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();

                // The whole list travels with the tapped index. The cast needs the list to be
                // Serializable at run time.
                intent.putExtra("songlist", (Serializable) Songlistbean);
                intent.putExtra("position", position);
                intent.putExtra("albumgbg", bigcon);

                intent.putExtra("songurl", songurl);
                // The stored "IsOnline" value defaults to "OLE_OFFLINE", which contains no "ON".
                // With nothing stored, a tap shows the offline toast and starts no activity.
                if (((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON")) {
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext, R.string.offonline_not_push,Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return Songlistbean.size();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_songname)
        TextView tv_songname;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.item_layout)
        LinearLayout item_layout;
        @BindView(R.id.item_num)
        TextView item_num;

        public NormalHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
