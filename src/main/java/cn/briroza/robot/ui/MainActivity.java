package cn.briroza.robot.ui;

import android.support.v7.widget.LinearLayoutManager;

import cn.briroza.robot.R;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityMainBinding;
import cn.briroza.robot.logic.MainLogic;

/**
 * The home tab, opened after login: the menu list above the bottom bar of four tabs.
 */
public class MainActivity extends BasicActivity<ActivityMainBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void createViewBinding() {
        mViewDataBinding.bomBtnHome.setIvAndTv(R.drawable.shouye2, "家庭互动");
        mViewDataBinding.bomBtnHome.setTvColor(getResources().getColor(R.color.redfont));
        mViewDataBinding.bomBtnTiny.setIvAndTv(R.drawable.yinyue2, "内容点播");
        mViewDataBinding.bomBtnTiny.setTvColor(getResources().getColor(R.color.font33));
        mViewDataBinding.huiben.setIvAndTv(R.drawable.huiben, "绘本");
        mViewDataBinding.huiben.setTvColor(getResources().getColor(R.color.font33));
        mViewDataBinding.mine.setIvAndTv(R.drawable.wode, "我的");
        mViewDataBinding.mine.setTvColor(getResources().getColor(R.color.font33));
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        new MainLogic().login();
    }
}
