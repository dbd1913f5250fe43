/*
 * Shows one row per app with its name and a switch that reflects the item's status. When the
 * stored online flag contains "ON", tapping a switch flips the item's status between 1 and 0,
 * updates the switch and sends the change for that package through NettyManager. Otherwise the tap
 * is undone and a toast is shown. The adapter keeps the caller's list reference, so status changes
 * are visible to the list's owner.
 */
package cn.briroza.robot.logic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.ParentBean;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;

import java.util.List;

public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.ViewHolder> {
    private List<ParentBean> mMsgList;
    private Context mContext;
    int timeSum;

    static class ViewHolder extends RecyclerView.ViewHolder {
        Switch aSwitch;
        TextView appname;

        public ViewHolder(View view) {
            super(view);
            appname = (TextView) view.findViewById(R.id.appname1);
            aSwitch = (Switch) view.findViewById(R.id.s_v);
        }
    }

    public ParentAdapter(Context mContext, List<ParentBean> mMsgList) {
        this.mMsgList = mMsgList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ParentBean bean = mMsgList.get(position);
        holder.appname.setText(bean.getAppname());
        // Status 1 is shown as switched off.
        if (bean.getStatus() == 1) {
            holder.aSwitch.setChecked(false);
        } else {
            holder.aSwitch.setChecked(true);
        }
        holder.aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read on every tap; its default "OLE_OFFLINE" contains no "ON", so an
                // unset flag counts as offline.
                if (((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE")).contains("ON")) {
                    if (mMsgList.get(position).getStatus() == 1) {
                        holder.aSwitch.setChecked(true);
                        mMsgList.get(position).setStatus(0);
                        // Sends true when status goes from 1 to 0, which is when the switch turns
                        // on; the other branch sends false.
                        NettyManager.getmInstance().sendParentControl(mMsgList.get(position).getPackageName(),true);
                    } else {
                        holder.aSwitch.setChecked(false);
                        mMsgList.get(position).setStatus(1);
                        NettyManager.getmInstance().sendParentControl(mMsgList.get(position).getPackageName(),false );
                    }
                } else {
                    // The tap has already toggled the Switch, so these lines set it back to match
                    // the unchanged status.
                    if (mMsgList.get(position).getStatus() == 1) {
                        holder.aSwitch.setChecked(false);
                    } else {
                        holder.aSwitch.setChecked(true);
                    }
                    Toast.makeText(mContext, "设备不在线,不可控制", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so whoever changes that list must notify the adapter
        // afterwards.
        return mMsgList.size();
    }

}
