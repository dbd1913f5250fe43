/*
 * Shows combined search results as a fixed list of sections, each holding a nested RecyclerView.
 * Position 0 lists albums through SearchCategoryAdapter, and position 1 lists songs through
 * SearchSongAdapter under the title 节目. The caller supplies data with setAlbumlist and
 * setSonglist, then calls notifyDataSetChange to rebind; a section whose list is still null stays
 * as inflated. Taps on a section's "see more" row go to the OnItemClickListener set with
 * setmOnItemClickLitener, as MoreAlbum or MoreSong.
 */
package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.SearchAlbumbean;
import cn.briroza.robot.logic.bean.SearchSongbean;
import cn.briroza.robot.utils.UIUtils;

import java.util.List;

public class SearchAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    List<SearchAlbumbean> listbean;
    List<SearchSongbean> songbeen;
    /**
     * Section view types, each equal to the position that getItemViewType maps to it.
     */
    private int HEADER0 = 0;
    private int HEADER1 = 1;
    private int HEADER2 = 2;

    public SearchAllAdapter(Context context) {
        mContext = context;

    }

    /**
     * Only stores the reference. Nothing is redrawn until notifyDataSetChange is called.
     */
    public void setAlbumlist(List<SearchAlbumbean> listbean) {
        this.listbean = listbean;
    }

    public void setSonglist(List<SearchSongbean> songbeen) {
        this.songbeen = songbeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every section uses the search_zhonghe layout, so viewType is not consulted. Inflating
        // with a null parent means the root's layout_ attributes from the XML are not applied.
        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.search_zhonghe, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // A new child adapter and layout manager are built on every bind, so a rebind after
        // setAlbumlist shows the new list.
        if (viewType == HEADER0) {
            // Returning early leaves the holder as inflated, with no adapter on its nested list
            // and no see-more listener.
            if (listbean == null) {
                return;
            }
            SearchCategoryAdapter mCategoryAdapter = new SearchCategoryAdapter(mContext, listbean);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            ((NormalHolder) holder).rv.setLayoutManager(layoutManager);
            ((NormalHolder) holder).rv.setAdapter(mCategoryAdapter);
            ((NormalHolder) holder).seemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at click time, so a listener registered after
                    // binding is still used.
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.MoreAlbum();
                    }
                }
            });


        } else if (viewType == HEADER1) {
            if (songbeen == null) {
                return;
            }
            // The song section follows the same pattern as the album one, but also sets its own
            // title.
            SearchSongAdapter searchSongAdapter = new SearchSongAdapter(mContext, songbeen);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            ((NormalHolder) holder).rv.setLayoutManager(layoutManager);
            ((NormalHolder) holder).rv.setAdapter(searchSongAdapter);
            ((NormalHolder) holder).tvTitle.setText("节目");
            ((NormalHolder) holder).seemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.MoreSong();
                    }
                }
            });

        } else if (viewType == HEADER2) {
            ((NormalHolder) holder).tvTitle.setText("视频");
        }


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemViewType(int position) {
        // Any position past 2 falls back to the album type.
        if (position == 0) {
            return HEADER0;
        } else if (position == 1) {
            return HEADER1;
        } else if (position == 2) {
            return HEADER2;
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        // Fixed at two, so only the album and song sections are laid out, whatever the lists
        // contain.
        return 2;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rv)
        RecyclerView rv;
        @BindView(R.id.seemore)
        RelativeLayout seemore;

        public NormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Callbacks for the host. This adapter calls MoreAlbum and MoreSong from the see-more rows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void MoreAlbum();

        void MoreSong();
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Rebinds every section, which rebuilds both nested adapters from the lists last set.
     */
    public void notifyDataSetChange() {

        notifyDataSetChanged();
    }

}
