package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.LabelCategoryBean;

import java.io.Serializable;
import java.util.List;

/**
 * The music home's list: header 0 (the banner), header 1 (the grid menu), then one row per label
 * with its categories in a grid and a "more" link to all of them. Setting a header again replaces it.
 */
public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD0 = 0;
    private static final int TYPE_HEAD1 = 1;
    private static final int TYPE_LABEL = 2;

    private final Context mContext;
    private List<LabelCategoryBean> mDatas;
    private View mHeadView0;
    private View mHeaderView1;
    private OnItemClickListener mOnItemClickLitener;

    public RvAdapter(Context context, List<LabelCategoryBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setListDatas(List<LabelCategoryBean> datas) {
        mDatas = datas;
    }

    public void addHeadView0(View view) {
        mHeadView0 = view;
        notifyDataSetChanged();
    }

    public void addHeaderView1(View view) {
        mHeaderView1 = view;
        notifyDataSetChanged();
    }

    public void setmOnItemClickLitener(OnItemClickListener listener) {
        mOnItemClickLitener = listener;
    }

    /**
     * Positions below headers() are headers, and label i sits at headers() + i. With both headers,
     * label 0 is at position 2; with only header 1, it is at position 1.
     */
    private int headers() {
        return (mHeadView0 == null ? 0 : 1) + (mHeaderView1 == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= headers()) {
            return TYPE_LABEL;
        }
        // With only header 1 set, position 0 is header 1.
        return position == 0 && mHeadView0 != null ? TYPE_HEAD0 : TYPE_HEAD1;
    }

    @Override
    public int getItemCount() {
        // mDatas must not be null here.
        return headers() + mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers get an empty FrameLayout host. The header view is moved into it on bind, so one
        // view serves across holder reuse.
        View view = viewType == TYPE_LABEL ? LayoutInflater.from(mContext).inflate(R.layout.label_item, parent, false) : new FrameLayout(mContext);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_LABEL) {
            View header = type == TYPE_HEAD0 ? mHeadView0 : mHeaderView1;
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A view has only one parent, so the header is detached from any old host first. It is
            // left alone if already in this frame.
            if (header.getParent() != frame) {
                frame.removeAllViews();
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                frame.addView(header);
            }
            return;
        }
        final LabelCategoryBean label = mDatas.get(position - headers());
        ((TextView) holder.itemView.findViewById(R.id.label_name)).setText(label.getName());
        RecyclerView grid = (RecyclerView) holder.itemView.findViewById(R.id.label_rv);
        // A new three-column layout manager and adapter are made on every bind.
        grid.setLayoutManager(new GridLayoutManager(mContext, 3));
        grid.setAdapter(new GridRvAdapter(mContext, label.getList(), label.getId()));
        holder.itemView.findViewById(R.id.label_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumMoreActivity.class);
                intent.putExtra("id", label.getId());
                // The cast needs getList() to return a Serializable list, or it throws
                // ClassCastException.
                intent.putExtra("sublist", (Serializable) label.getList());
                intent.putExtra("title", label.getName());
                // NEW_TASK lets mContext be a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position counts headers, so the label index is position − headers(). It
                    // can be RecyclerView.NO_POSITION (−1) while layout is pending.
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
