package cn.briroza.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.briroza.robot.R;
import cn.briroza.robot.ui.Pushview.ButtomBtn;

/**
 * The 内容点播 tab: the music home (MusicPushFragment, built by MusicPushLogic) above the bottom bar.
 */
public class PushActivity extends AppCompatActivity {
    ButtomBtn bomBtnHome;
    ButtomBtn bomBtnTiny;
    ButtomBtn huiben;
    ButtomBtn mine;
    SwipeRefreshLayout swp;
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        ButterKnife.bind(this);
        // This screen is the 内容点播 tab, so only that label is redfont; the others use font33.
        bomBtnHome.setIvAndTv(R.drawable.shouye2, "家庭互动");
        bomBtnHome.setTvColor(getResources().getColor(R.color.font33));
        bomBtnTiny.setIvAndTv(R.drawable.yinyue2, "内容点播");
        bomBtnTiny.setTvColor(getResources().getColor(R.color.redfont));
        huiben.setIvAndTv(R.drawable.huiben, "绘本");
        huiben.setTvColor(getResources().getColor(R.color.font33));
        mine.setIvAndTv(R.drawable.wode, "我的");
        mine.setTvColor(getResources().getColor(R.color.font33));
    }

    /**
     * Returns by finishing this screen.
     */
    public void bomBtnHome(View view) {
        finish();
    }

    /**
     * Already on this tab, so a tap does nothing.
     */
    public void bomBtnTiny(View view) {
    }

    public void huiben(View view) {
        // The other tabs replace this screen instead of stacking on it.
        startActivity(new Intent(this, HuibenActivity.class));
        finish();
    }

    public void mine(View view) {
        startActivity(new Intent(this, MineActivity.class));
        finish();
    }
}
