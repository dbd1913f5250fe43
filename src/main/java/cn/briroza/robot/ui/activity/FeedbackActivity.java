/*
 * Feedback screen built on BasicActivity. createViewBinding registers this activity as the click
 * listener and creates a FeedbackLogic over the binding. A tap on the commit view calls that
 * logic's feedback method.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.NonNull;
import android.view.View;

import cn.briroza.robot.R;
import cn.briroza.robot.common.basic.BasicActivity;
import cn.briroza.robot.databinding.ActivityFeedbackBinding;
import cn.briroza.robot.logic.FeedbackLogic;

public class FeedbackActivity extends BasicActivity<ActivityFeedbackBinding> {

    private FeedbackLogic mLogic;

    @Override
    @NonNull
    protected void createViewBinding() {
        mViewDataBinding.setClickListener(this);
        mLogic = new FeedbackLogic(mViewDataBinding);
        mViewDataBinding.toolbarLayout.titleBar.setTitle("帮助与反馈");
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == R.id.commit) {
            mLogic.feedback(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
