/*
 * Lists album search results, one category_list_item row per SearchAlbumbean, showing the name and
 * a small icon. The icon is loaded through GlideUtils, with the newloading drawable passed for
 * both of its drawable arguments. Tapping a row starts AlbumActivity with the album's id, big icon
 * and name in a Bundle under the keys albumid, bigIcon and pagetitle. The list is given at
 * construction or replaced with setList, which does not notify, so the caller must trigger a
 * refresh.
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
import cn.briroza.robot.logic.bean.SearchAlbumbean;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.UIUtils;

import java.util.List;

public class SearchCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    List<SearchAlbumbean> listbean;
    Context mContext;
    private int HEADER_CONUNT = 7;

    public SearchCategoryAdapter(Context context,List<SearchAlbumbean> listbean) {
        this.listbean = listbean;
        mContext = context;
    }

    /**
     * Swaps the reference only. Rows already shown keep the old data until the adapter is
     * notified.
     */
    public void setList(List<SearchAlbumbean> listbean) {
        this.listbean=listbean;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every row uses the same layout whatever viewType is passed.
            return new SearchCategoryAdapter.NormalHolder(View.inflate(UIUtils.getContext(), R.layout.category_list_item, null));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null list binds nothing and leaves the row as inflated.
        if(listbean==null){
            return;
        }
        getItemViewType(position);
        ((NormalHolder) holder).album_tile.setText(listbean.get(position).getName());
        GlideUtils.loadImageView(mContext, listbean.get(position).getSmallIcon(), ((NormalHolder) holder).album_iv,mContext.getResources().getDrawable(R.drawable.newloading), mContext.getResources().getDrawable(R.drawable.newloading));


        ((NormalHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AlbumActivity.class);
                // The flag is added because mContext may not be an Activity, and starting an
                // activity from a non-Activity context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The id becomes a String by concatenation with "", so the receiver reads albumid
                // as a string. For example, id 42 is sent as "42".
                bundle.putString("albumid", listbean.get(position).getId() + "");
                bundle.putString("bigIcon",listbean.get(position).getBigIcon());
                bundle.putString("pagetitle", listbean.get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });




    }



    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public int getItemViewType(int position) {

            // Returns the position itself, so each row gets its own view type. onCreateViewHolder
            // still inflates the same layout for all of them.
            return position;

    }

    @Override
    public int getItemCount() {
        // One row per album in the list.
        return listbean.size();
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

}
