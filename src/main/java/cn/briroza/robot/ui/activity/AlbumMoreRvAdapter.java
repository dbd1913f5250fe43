/*
 * Shows a list of Category items as rows with a title and a small icon, and opens a different
 * screen when a row is tapped. The constructor takes the list and a mode id. onCreateViewHolder
 * inflates a category row whose views NormalHolder binds, and onBindViewHolder fills that row and
 * attaches a tap handler. The handler picks the next activity from id first, then from the item's
 * child flag.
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

public class AlbumMoreRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

List<Category> listbean;
Context mContext;
int id;
public AlbumMoreRvAdapter(Context mContext, List<Category> categoryList,int id) {
this.listbean = categoryList;
this.mContext = mContext;
this.id = id;
}


/**
 * Each position is its own view type, so RecyclerView reuses a holder only for the row at that
 * same position.
 */
@Override
public int getItemViewType(int position) {
return position;
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.category_list_item, null));
}

@Override
public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
int type= getItemViewType(position);
NormalHolder normalHolder = (AlbumMoreRvAdapter.NormalHolder) holder;
normalHolder.album_tile.setText(listbean.get(position).getCategoryName());
GlideUtils.loadRectImageView(mContext, listbean.get(position).getSmallIcon(), normalHolder.album_iv, R.drawable.newloading,R.drawable.newloading);
normalHolder.album_tile.setText(listbean.get(position).getCategoryName());

normalHolder.item_layout.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {
// In mode 2 the whole list and the tapped index go to LearningActivity. Otherwise an item whose
// getHasChild() equals 0 opens its album, and any other item opens CategoryActivity with its id as
// parentId.
if (id==2){
    Bundle bundle = new Bundle();
    Intent intent = new Intent(mContext, LearningActivity.class);
    // The cast needs the list object to be Serializable at run time, or it throws
    // ClassCastException.
    intent.putExtra("sublist", (Serializable) listbean);
    bundle.putInt("sublistpost",position);
    bundle.putInt("labelId",listbean.get(position).getId());
    bundle.putString("title",listbean.get(position).getCategoryName());
    intent.putExtras(bundle);
    // Starting an activity from a Context that is not an Activity needs this flag.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
}else if (listbean.get(position).getHasChild().equals(0)) {
    Intent intent = new Intent(mContext, AlbumActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Bundle bundle = new Bundle();
    // Prefixing an empty string turns the numeric id into a String, so 42 becomes "42".
    bundle.putString("albumid", "" + listbean.get(position).getId());
    bundle.putString("bigIcon", listbean.get(position).getBigIcon());
    bundle.putString("info", listbean.get(position).getDesc());
    bundle.putString("pagetitle", listbean.get(position).getCategoryName());
    intent.putExtras(bundle);
    mContext.startActivity(intent);

} else  {
    Bundle bundle = new Bundle();
    Intent intent = new Intent(mContext, CategoryActivity.class);
    bundle.putInt("parentId", listbean.get(position).getId());
    bundle.putString("title",listbean.get(position).getCategoryName());
    intent.putExtras(bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
public NormalHolder(View view) {
super(view);
ButterKnife.bind(this, view);

}
}
}
