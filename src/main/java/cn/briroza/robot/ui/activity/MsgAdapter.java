/*
 * Binds a list of chat messages to RecyclerView rows. Each row shows an optional timestamp and one
 * of two bubbles. A type 0 message gets a left bubble whose icon comes from the message's sender
 * identity. Types 1 and 2 get a right bubble whose icon comes from the logged-in user's type. Type
 * 2 rows also check the stored online flag; when it is offline they show a status marker that
 * resends the message through NettyManager if tapped once the flag is online. The adapter reads
 * the caller's list directly, so the caller must change that list and notify the adapter.
 */
package cn.briroza.robot.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.chatmsg;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.utils.DateUtil;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {
    /**
     * Holds the list reference passed to the constructor, not a copy. Row count and contents
     * follow whatever the caller puts in it.
     */
    private List<chatmsg> mMsgList;
    private long mCurrentTime;
    /**
     * Looks up each child view once per inflated row, so binding a recycled row does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
         LinearLayout leftLayout;
         LinearLayout rightLayout;
         TextView leftMsg;
         TextView rightMsg;
         ImageView righticon;
        ImageView lefticon;
        ImageView user_status;

        TextView msg_time;


        public ViewHolder(View view){
            super(view);
            leftLayout =  view.findViewById(R.id.left_layout);
            rightLayout= view.findViewById(R.id.right_layout);
            leftMsg =  view.findViewById(R.id.left_msg);
            rightMsg =  view.findViewById(R.id.right_msg);
            righticon = view.findViewById(R.id.right_icon);
            lefticon = view.findViewById(R.id.left_icon);
            user_status = view.findViewById(R.id.usr_status);
            msg_time = view.findViewById(R.id.msg_time);

        }
    }
    /**
     * Keeps the given list as is. A null list makes getItemCount throw on the first layout pass.
     */
    public MsgAdapter(List<chatmsg> msgList) {
        mMsgList = msgList;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets its layout params, but with attachToRoot false,
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msg_item,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Because rows are recycled, every branch below sets the visibility of each view it uses,
        // so a holder does not keep state from the message it showed before.
        final chatmsg msg = mMsgList.get(position);
        LogUtil.debug("onBindViewHolder" + DateUtil.formatDate(msg.getTime()));
        // Each message carries its own show-time flag; rows without it collapse the time view with
        // GONE so it takes no space.
        if(msg.getShowTime()) {
            holder.msg_time.setVisibility(View.VISIBLE);
            holder.msg_time.setText(DateUtil.formatDate(msg.getTime()));
        } else {
            holder.msg_time.setVisibility(View.GONE);
        }

        // Type 0 uses the left layout. Types 1 and 2 use the right layout. Any other type changes
        // neither layout, so the row keeps whatever the recycled holder last showed.
        if(msg.getType() == 0){
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftMsg.setText(msg.getContent());
            // Maps the sender identity string to a left icon by exact, case-sensitive match. An
            // identity not in this chain leaves the icon's background unchanged.
            if(msg.getIden().equals("IDEN_ROBOT")){

                holder.lefticon.setBackgroundResource(R.drawable.shebeitx_n);
            }
            else if(msg.getIden().equals("IDEN_BABY")){
                holder.lefticon.setBackgroundResource(R.drawable.baby2x);
            }else if(msg.getIden().equals("IDEN_DAD")){
                holder.lefticon.setBackgroundResource(R.drawable.baba);
            }else if(msg.getIden().equals("IDEN_MOM")){
                holder.lefticon.setBackgroundResource(R.drawable.mama);
            }else if(msg.getIden().equals("IDEN_DAD_GRANDPA")){//yeye
                holder.lefticon.setBackgroundResource(R.drawable.yeye);
            }else if(msg.getIden().equals("IDEN_DAD_GRANDMA")){//nainai
                holder.lefticon.setBackgroundResource(R.drawable.nainai);
            }else if(msg.getIden().equals("IDEN_MOM_GRANDPA")){//waigong
                holder.lefticon.setBackgroundResource(R.drawable.waigong);
            }else if(msg.getIden().equals("IDEN_MOM_GRANDMA")){//waipo
                holder.lefticon.setBackgroundResource(R.drawable.waipo);
            }//水平居左
        }  else if(msg.getType() == 1|| msg.getType() == 2){
            // Both 1 and 2 show the right bubble. Only type 2 goes through the online check that
            // follows.
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightMsg.setText(msg.getContent());
            if(msg.getType() == 2) {
                // Reads the online flag from shared preferences on each bind. Any stored value
                // containing "ON" counts as online. The default "OLE_OFFLINE" has no "ON" in it,
                // so a missing flag counts as offline.
                String onlineStatus = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                if (onlineStatus.contains("ON")) {
                    holder.user_status.setVisibility(View.GONE);
                } else {
                    // Runs inside onBindViewHolder, so the toast appears each time an offline type
                    // 2 row is bound, including when it scrolls back into view.
                    Toast.makeText(PluginAPP.getInstance(), "宝宝不在线,发送失败", Toast.LENGTH_SHORT).show();
                    holder.user_status.setVisibility(View.VISIBLE);
                    // The click handler re-reads the flag at tap time rather than using the value
                    // seen at bind, so a device that comes online after binding can be retried.
                    holder.user_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Online here means the stored value contains "ON", the same test as
                            // at bind time.
                            String onlineStatus = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                            if(onlineStatus.contains("ON")) {
                                // The content is sent again with the literal "dad" as the first
                                // argument, and the marker is hidden only after the push call
                                // returns.
                                NettyManager.getmInstance().pushchat("dad", msg.getContent());//重新发送
                                holder.user_status.setVisibility(View.GONE);
                            }else{
                                Toast.makeText(PluginAPP.getInstance(),"宝宝不在线,重新发送失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                // Type 1 rows always hide the marker, so a recycled holder that showed a failed
                // type 2 message does not carry the marker over.
                holder.user_status.setVisibility(View.GONE);
            }

             // The right icon depends on the logged-in user's type key, not on the message. The
             // key is read again for each comparison, and any key not listed falls back to
             // shebeitx_n.
             LogUtil.debug("iden " + APPDataPersistent.getInstance().getLoginInfoBean().getUserType().getKey());
             if (APPDataPersistent.getInstance().getLoginInfoBean().getUserType().getKey().equals("grandfather")) {
                    holder.righticon.setBackgroundResource(R.drawable.waigong);
                } else if (APPDataPersistent.getInstance().getLoginInfoBean().getUserType().getKey().equals("grandpa")) {//yeye
                    holder.righticon.setBackgroundResource(R.drawable.yeye);
                } else if (APPDataPersistent.getInstance().getLoginInfoBean().getUserType().getKey().equals("grandmother")) {//waipo
                    holder.righticon.setBackgroundResource(R.drawable.waipo);
                } else if (APPDataPersistent.getInstance().getLoginInfoBean().getUserType().getKey().equals("grandma")) {//nainai
                    holder.righticon.setBackgroundResource(R.drawable.nainai);
                } else if (APPDataPersistent.getInstance().getLoginInfoBean().getUserType().getKey().equals("dad")) {
                    holder.righticon.setBackgroundResource(R.drawable.baba);
                } else if (APPDataPersistent.getInstance().getLoginInfoBean().getUserType().getKey().equals("mother")) {
                    holder.righticon.setBackgroundResource(R.drawable.mama);
                } else {
                    holder.righticon.setBackgroundResource(R.drawable.shebeitx_n);
                }

        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list as it is at the moment of the call. This is why changes to it
        // must be followed by a notify call on the adapter.
        return mMsgList.size();
    }
}
