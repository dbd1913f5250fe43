/*
 * Shows up to six category cells and routes each tap by the id given to the constructor. With id
 * 2, a tap opens LearningActivity with the whole list and the tapped position. With id -100, every
 * cell shows a fixed icon and opens HuibentinggushiActivity. With any other id, a tap opens
 * AlbumActivity for a category whose hasChild is 0, and CategoryActivity otherwise. Each cell is a
 * NormalHolder whose views ButterKnife binds.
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
import cn.briroza.robot.logic.bean.Category;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class GridRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The adapter keeps the caller's list and reads it at bind time and again at tap time.
     */
    List<Category> listbean;
    Context mContext;
    /**
     * Selects both the icon source and the tap destination; 2 and -100 are the special values.
     */
    int id;
    /**
     * Caps the cell count at HEADER_CONUNT - 1. For example, 10 categories give 6 cells and 4
     * categories give 4.
     */
    private int HEADER_CONUNT = 7;


    public GridRvAdapter(Context context, List<Category> listbean, int id) {
        this.listbean = listbean;
        mContext = context;
        this.id = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout, inflated with UIUtils.getContext() and no parent.
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.grid_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        getItemViewType(position);
        // For id -100, the category's own icon is ignored. For other ids, Glide loads the small
        // icon with newloading as both placeholder and error image.
        if (id == -100) {
            ((NormalHolder) holder).gird_iv.setImageResource(R.drawable.index02_icon_y);
        } else {
            GlideUtils.loadRectImageView(mContext, listbean.get(position).getSmallIcon(), ((NormalHolder) holder).gird_iv, R.drawable.newloading, R.drawable.newloading);
        }
        ((NormalHolder) holder).grid_name.setText(listbean.get(position).getCategoryName());
        ((NormalHolder) holder).gird_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id == 2) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, LearningActivity.class);
                    // The cast requires the list implementation to be Serializable; otherwise it
                    // throws ClassCastException.
                    intent.putExtra("sublist", (Serializable) listbean);
                    bundle.putInt("sublistpost", position);
                    bundle.putInt("labelId", listbean.get(position).getId());
                    bundle.putString("title", listbean.get(position).getCategoryName());
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (id == -100) {
                    Intent intent = new Intent(mContext, HuibentinggushiActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // A category counts as a leaf only when hasChild equals 0. Leaves open the
                    // album screen; all other categories open a sub-category list keyed by
                    // parentId.
                    if (listbean.get(position).getHasChild().equals(0)) {
                        Intent intent = new Intent(mContext, AlbumActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // The album id travels as a string, e.g. id 15 becomes "15".
                        bundle.putString("albumid", listbean.get(position).getId() + "");
                        bundle.putString("bigIcon", listbean.get(position).getBigIcon());
                        bundle.putString("info", listbean.get(position).getDesc());
                        bundle.putString("pagetitle", listbean.get(position).getCategoryName());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    } else {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        bundle.putInt("parentId", listbean.get(position).getId());
                        bundle.putString("title", listbean.get(position).getCategoryName());
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (listbean.size() > HEADER_CONUNT - 1) {
            return HEADER_CONUNT - 1;
        } else {
            return listbean.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    /**
     * Every position is its own view type, so RecyclerView reuses a recycled holder only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through the generated
     * NormalHolder binding, which assigns them directly.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gird_iv)
        ImageView gird_iv;
        @BindView(R.id.grid_name)
        TextView grid_name;
        @BindView(R.id.gird_layout)
        LinearLayout gird_layout;

        public NormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
