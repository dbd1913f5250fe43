package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.awaitToast;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.briroza.robot.R;
import standin.FamilyApi;
import standin.Robot;

/**
 * Feedback, on both of its screens: empty text refused, the opinion posted once, a second submit
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        Family.start();
    }

    @After
    public void tearDown() {
        Family.stop();
    }

    @Test
    public void advicebackPostsTheOpinionOnce() throws Exception {
        Robot.on("RB-feedback-1");
        AdvicebackActivity advice = Family.openMineRow(Family.home("15400000001", "RB-feedback-1"), R.id.fankui_layout, AdvicebackActivity.class);
        submitTwice(advice, R.id.edit, R.id.apply, "希望多一些英文儿歌");
    }

    @Test
    public void feedbackScreenPostsTheOpinionOnce() throws Exception {
        Robot.on("RB-feedback-2");
        Family.home("15400000002", "RB-feedback-2");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        submitTwice(feedback, R.id.feedback_ed, R.id.commit, "机器人的声音可以再大一点");
    }

    private static void submitTwice(Activity screen, int edit, int button, String opinion) throws Exception {
        screen.findViewById(button).performClick();
        awaitToast("请输入内容");
        type(screen, edit, opinion);
        screen.findViewById(button).performClick();
        awaitToast("已提交");
        assertEquals(1, opinions().stream().filter(opinion::equals).count());
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        awaitToast("请勿多次提交");
        assertEquals(1, opinions().stream().filter(opinion::equals).count());
    }

    private static List<String> opinions() {
        List<String> texts = new ArrayList<>();
        for (JSONObject f : FamilyApi.feedback()) {
            texts.add(f.getString("opinion"));
        }
        return texts;
    }
}
