/*
 * Turns a list of AlbumBean categories into RecyclerView rows, each showing the category name and
 * its small icon loaded through GlideUtils. Tapping a row whose hasChild is "0" opens
 * AlbumActivity with that album's id, big icon, description and name; tapping any other row does
 * nothing. The list is kept by reference, so getItemCount follows its current size.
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

public class CategoryRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private int HEADER_CONUNT = 7;

    //    初始化外界传入的数据
    List<AlbumBean> listbean;
    Context mContext;
//绑定ListBean及Context

    public CategoryRvAdapter(Context context, List<AlbumBean> listbean) {
        this.listbean = listbean;
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same NormalHolder, whose constructor binds its four fields.
            return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.category_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        NormalHolder normalholder = (NormalHolder) holder;
        normalholder.album_tile.setText(listbean.get(position).getCategoryName());
        // The newloading drawable fills both drawable arguments of loadRectImageView.
        GlideUtils.loadRectImageView(mContext, listbean.get(position).getSmallIcon(), normalholder.album_iv, R.drawable.newloading, R.drawable.newloading);


        //添加监听
        normalholder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when the row was bound, so the listener reads
                // listbean at that index when tapped. hasChild is compared as a string.
                if (listbean.get(position).getHasChild().equals("0")) {
                    // 跳转到专辑专题
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    // Starting an activity from a Context that may not be an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("albumid", listbean.get(position).getId());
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
        v.getId();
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

        public NormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only reused for the
     * same position; for example, row 3's holder never shows row 5.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
