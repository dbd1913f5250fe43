/*
 * Shows Songlistbean rows in a RecyclerView, each with a program name and an image loaded through
 * GlideUtils. Rows are inflated from recent_list_item and bound through NormalHolder. Tapping a
 * row opens PlaypushActivity with the whole list, the tapped position and the two strings set
 * through setbigIcon and setSongurl. It does so only while the stored IsOnline preference reads as
 * online; otherwise it shows a toast.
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

import java.io.Serializable;
import java.util.List;

public class FavoriteRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private int HEADER_CONUNT = 7;

    private String bigcon;
    private String songurl;

    /**
     * The adapter keeps the caller's list reference, not a copy, and reads it on every bind and
     * count.
     */
    List<Songlistbean> favourlist;
    Context mContext;
    public FavoriteRvAdapter(Context context,  List<Songlistbean> favouriteBeen) {

       this.favourlist =favouriteBeen;
        this.mContext=context;
    }

    /**
     * This only swaps the reference, so the caller must notify the adapter before the rows are
     * redrawn.
     */
    public void setList(List<Songlistbean> favourlist){
        this.favourlist=favourlist;
    }

    public void setbigIcon(String bigcon){
        this.bigcon=bigcon;
    }
    public void setSongurl(String songurl){
        this.songurl=songurl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every row uses the same layout, whatever viewType says.
        view = View.inflate(UIUtils.getContext(), R.layout.recent_list_item, null);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int pos = getItemViewType(position);

            NormalHolder normalHolder = (NormalHolder) holder;
            normalHolder.song_name.setText(favourlist.get(position).getProgramName());
            // The newloading drawable fills both drawable arguments of GlideUtils.loadImageView.
            GlideUtils.loadImageView(mContext, favourlist.get(position).getContentImage(), normalHolder.imageicon,
                    mContext.getResources().getDrawable(R.drawable.newloading), mContext.getResources().getDrawable(R.drawable.newloading));

            normalHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlaypushActivity.class);
                    // NEW_TASK lets this start from any Context given to the constructor, not only
                    // from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle mBundle = new Bundle();
                    // The whole list goes with the tapped index, so the player gets every entry;
                    // the cast needs the list's runtime class to be Serializable.
                    intent.putExtra("songlist", (Serializable) favourlist);
                    intent.putExtra("position",position);
                    intent.putExtra("albumgbg", bigcon);
                    intent.putExtra("songurl", songurl);


                    // The default OLE_OFFLINE holds no "ON", so with nothing stored the push is
                    // refused; a stored value such as ONLINE passes the contains check.
                    String isOnlineString = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                    if (isOnlineString.contains("ON")) {
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }

                }
            });


    }

    @Override
    public int getItemCount() {
        return favourlist.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets one constant type, so all rows share a single pool of NormalHolder views.
        return 1000;
    }



    class NormalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_name)
        TextView song_name;
        @BindView(R.id.item_layout)
        LinearLayout item_layout;
        @BindView(R.id.imageicon)
        ImageView imageicon;
        public NormalHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}
