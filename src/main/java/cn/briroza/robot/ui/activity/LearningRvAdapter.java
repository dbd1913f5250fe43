/*
 * Renders each GradeBean as a row with its name and small icon, and opens AlbumActivity when a row
 * is tapped. The activity first passes the subject and publisher ids through setIDs and the grade
 * list through setlist. A tap bundles those ids with the grade's own id, big icon and name. The
 * list may be null, which counts as no rows, and setlist does not notify, so the caller must
 * refresh the view.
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
import cn.briroza.robot.logic.bean.GradeBean;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.UIUtils;

import java.util.List;

public class LearningRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context mContext;
    /**
     * String forms of the selected subject and publisher. They are null until setIDs runs, and
     * taps made before then pass null extras.
     */
    String subid = null;
    String pubid = null;
    //用来存放主界面数据的集合
    List<GradeBean> listbean;
    private int HEADER_CONUNT = 7;


    /**
     * The list is kept by reference, not copied, and null is allowed.
     */
    public LearningRvAdapter(Context mContext, List<GradeBean> list) {
        this.listbean = list;
        this.mContext = mContext;

    }

    public void setIDs(String subject_id, String pub_id) {
        this.subid = subject_id;
        this.pubid = pub_id;

    }
    
    
  

    public void setlist( List<GradeBean> list) {
        this.listbean = list;

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the viewType passed to onCreateViewHolder equals
        // the position. Every type still gets the same row layout.
        return position;
    }

   

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

            // The row is inflated with no parent, so the root's layout parameters from XML are not
            // applied against the RecyclerView.
            v = View.inflate(UIUtils.getContext(), R.layout.category_list_item, null);

        return new NormalHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        getItemViewType(position);

            /**
             * 正常Item数据的初始化
             */
            NormalHolder normalHolder = (NormalHolder) holder;

            normalHolder.album_tile.setText(listbean.get(position).getName());
            
            GlideUtils.loadImageView(mContext, listbean.get(position).getSmallIcon(), normalHolder.album_iv,mContext.getResources().getDrawable(R.drawable.newloading),mContext.getResources().getDrawable(R.drawable.newloading));
            normalHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    // Lets startActivity work from mContext even when mContext is not an Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle mBundle = new Bundle();

                    
                    mBundle.putString("albumid", subid);
                    mBundle.putString("publisherId", pubid);
                    // The grade id is sent as a string; for example, id 7 becomes "7". The ids
                    // from setIDs are the ones stored at the last getGradeSelect call.
                    mBundle.putString("gradeId",listbean.get(position).getId()+"");
                    mBundle.putString("bigIcon",listbean.get(position).getBigIcon());
                    mBundle.putString("info",listbean.get(position).getName());
                    mBundle.putString("pagetitle",listbean.get(position).getName());
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });

        
        
    }

    @Override
    public int getItemCount() {
        // A null list, as passed in onCreate before the first reply, counts as zero rows.
        if (listbean == null) {
            return 0;
        } else {
            return listbean.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            

        }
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
            // Fills the four @BindView fields through the generated NormalHolder binding.
            ButterKnife.bind(this, itemView);
        }
    }

   
}
