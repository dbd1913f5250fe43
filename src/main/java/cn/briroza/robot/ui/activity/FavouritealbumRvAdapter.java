/*
 * Lists AlbumBean entries in a RecyclerView, each row showing the category name and a small icon
 * loaded through GlideUtils. Rows are inflated from category_list_item and bound through
 * NormalHolder. Tapping a row opens AlbumActivity with that album's id, big icon, description and
 * title. This happens only when the entry's hasChild value is the string "0"; other rows ignore
 * taps.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.AlbumBean;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.UIUtils;

import java.util.List;

public class FavouritealbumRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private int HEADER_CONUNT = 7;
    /**
     * The adapter holds this list by reference and reads it on every bind, count and tap.
     */
    List<AlbumBean> listbean;
    Context mContext;
    public FavouritealbumRvAdapter(Context context, List<AlbumBean> favouriteBeen) {

        this.listbean =favouriteBeen;
        this.mContext=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = View.inflate(UIUtils.getContext(), R.layout.category_list_item, null);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int pos = getItemViewType(position);

        NormalHolder normalHolder = (NormalHolder) holder;
        normalHolder.album_tile.setText(listbean.get(position).getCategoryName());
        // The same newloading drawable fills both drawable arguments of loadImageView.
        GlideUtils.loadImageView(mContext, listbean.get(position).getSmallIcon(), normalHolder.album_iv,
                mContext.getResources().getDrawable(R.drawable.newloading), mContext.getResources().getDrawable(R.drawable.newloading));

        normalHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on getHasChild's value, so the row opens only for an exact "0";
                // for example, "1" or " 0" does nothing.
                if (listbean.get(position).getHasChild().equals("0")) {
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // Extras sent: albumid, bigIcon, info from getDesc and pagetitle from
                    // getCategoryName, all taken from the tapped row's bean.
                    bundle.putString("albumid", listbean.get(position).getAlbumId());
                    bundle.putString("bigIcon", listbean.get(position).getBigIcon());
                    bundle.putString("info", listbean.get(position).getDesc());
                    bundle.putString("pagetitle", listbean.get(position).getCategoryName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return listbean.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself, so no two rows report the same type; onCreateViewHolder
        // ignores the type and inflates one layout regardless.
        return position;
    }



    class NormalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        LinearLayout item_layout;
        @BindView(R.id.album_iv)
        ImageView album_iv;
        @BindView(R.id.album_tile)
        TextView album_tile;
        @BindView(R.id.album_info)
        TextView album_info;


        public NormalHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}
