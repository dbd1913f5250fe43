package cn.briroza.robot.logic;

import android.app.Activity;
import android.widget.Toast;

import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.ActivityFeedbackBinding;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

/**
 * Logic of the help and feedback screen: posts the typed opinion once, as AdvicebackActivity does.
 */
public class FeedbackLogic extends BasicLogic<ActivityFeedbackBinding> {
    /**
     * Set only after a successful post. A failed post leaves it false, so the user can send again.
     */
    private boolean isApplyed;

    public FeedbackLogic(ActivityFeedbackBinding binding) {
        super(binding);
    }

    public void feedback(final Activity activity) {
        // Once a post has succeeded, later taps are refused.
        if (isApplyed) {
            Toast.makeText(activity, "请勿多次提交", Toast.LENGTH_SHORT).show();
            return;
        }
        String opinion = mDataBinding.feedbackEd.getText().toString();
        // Only an empty text is refused; text of spaces alone is sent.
        if (opinion.isEmpty()) {
            Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        StringReqeust request = new StringReqeust(Const.APPLY_FEED_BACK);
        request.add("opinion", opinion);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                isApplyed = true;
                Toast.makeText(activity, "已提交", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
