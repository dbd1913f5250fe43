/*
 * Shows search history strings, one historylist_item row each, with the text in tv_songname. Both
 * the delete area (shanchu) and the whole row report taps through
 * RvItemOnclickListener.RvItemOnclick with the bound position and the tapped view, so the listener
 * tells the two apart by the view. updata replaces the list and redraws every row.
 */
package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.briroza.robot.R;
import cn.briroza.robot.utils.UIUtils;

import java.util.List;

public class SearchRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    List<String> datas;


    public SearchRvAdapter(Context context,List<String> listdata) {
        datas = listdata;
        mContext = context;

    }


    /**
     * Replaces the list reference and rebinds all rows, so getItemCount and every captured
     * position reflect the new list.
     */
    public void updata(List<String> listdata) {

        datas = listdata;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.historylist_item, null));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        getItemViewType(position);
        ((NormalHolder) holder).tv_songname.setText(datas.get(position));

        ((NormalHolder) holder).shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if(mRvItemOnclickListener!=null){
                    mRvItemOnclickListener.RvItemOnclick(position, view);
                }
            }
        });
        ((NormalHolder) holder).his_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRvItemOnclickListener!=null){
                    mRvItemOnclickListener.RvItemOnclick(position, view);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }
    @Override
    public void onClick(View view) {
        view.getId();
    }

     class NormalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_songname)
        TextView tv_songname;
        @BindView(R.id.shanchu)
        RelativeLayout shanchu;
        @BindView(R.id.his_item)
        LinearLayout his_item;
        public NormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Annotated so that SearchRvAdapter_ViewBinding calls it when a shanchu view in its source is
     * clicked. The body does nothing.
     */
    @OnClick(R.id.shanchu)
    public void onClick() {
    }
    public interface  RvItemOnclickListener{
        void RvItemOnclick(int pos, View itemview);
    }
    /**
     * Set through setRvItemOnclickListener. It is read on each tap, so replacing it takes effect
     * without rebinding.
     */
    RvItemOnclickListener mRvItemOnclickListener;
    public void setRvItemOnclickListener(RvItemOnclickListener rvItemOnclickListener) {
        this.mRvItemOnclickListener=rvItemOnclickListener;
    }

    /**
     * Each position is its own view type, and every type inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
