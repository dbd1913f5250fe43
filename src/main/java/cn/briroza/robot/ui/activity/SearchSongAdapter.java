package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.SearchSongbean;
import cn.briroza.robot.utils.UIUtils;

import java.util.List;

/**
 * Lists song results by name; no rows until a list is set.
 */
public class SearchSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<SearchSongbean> listbean;

    public SearchSongAdapter(Context context, List<SearchSongbean> listbean) {
        mContext = context;
        this.listbean = listbean;
    }

    /**
     * Rows show the new list only after the adapter is notified.
     */
    public void setList(List<SearchSongbean> listbean) {
        this.listbean = listbean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, since onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(View.inflate(UIUtils.getContext(), R.layout.search_song_item, null)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(listbean.get(position).getProgramName());
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of throwing.
        return listbean == null ? 0 : listbean.size();
    }
}
