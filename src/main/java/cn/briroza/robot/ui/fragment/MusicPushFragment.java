package cn.briroza.robot.ui.fragment;

import cn.briroza.robot.R;
import cn.briroza.robot.databinding.MusicPushFragmentBinding;
import cn.briroza.robot.logic.MusicPushLogic;
import cn.briroza.xframework.base.BaseFragment;

/**
 * The music home of the 内容点播 tab; MusicPushLogic builds and loads it.
 */
public class MusicPushFragment extends BaseFragment<MusicPushFragmentBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.music_push_fragment;
    }

    @Override
    protected void createViewBinding() {
        // The recycler view is set up before the banner and home-page loads fill it.
        MusicPushLogic logic = new MusicPushLogic(this, mViewDataBinding);
        logic.initRv();
        logic.getbanner();
        logic.pullHomePage();
    }
}
