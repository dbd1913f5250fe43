package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.briroza.robot.R;
import cn.briroza.robot.ui.MainActivity;
import standin.Robot;

/**
 * Parental control: the robot's apps with their switches, a switch obeyed by the robot when it is
 * online and refused when it is not, and the robot's app-use tip.
 */
@RunWith(StandInTestRunner.class)
public class ParentControlTest {

    @Before
    public void setUp() throws Exception {
        Family.start();
    }

    @After
    public void tearDown() {
        Family.stop();
    }

    @Test
    public void switchesAreObeyedByTheRobotOnlyWhenItIsOnline() throws Exception {
        Robot robot = Robot.on("RB-parent-1");
        MainActivity main = Family.home("15300000001", "RB-parent-1");
        Family.awaitOnline(true);
        ParentcontrolActivity control = Family.openMineRow(main, R.id.jiazhang, ParentcontrolActivity.class);
        RecyclerView list = control.findViewById(R.id.recyclerView);
        // The robot reports five apps.
        await(() -> list.getChildCount() == 5);
        assertTrue(switchOf(list, "儿歌多多").isChecked());
        assertFalse(switchOf(list, "英语启蒙").isChecked());

        switchOf(list, "英语启蒙").performClick();
        assertTrue(switchOf(list, "英语启蒙").isChecked());
        await(() -> robot.appStatus("com.robot.english") == 0);

        robot.off();
        Family.awaitOnline(false);
        switchOf(list, "儿歌多多").performClick();
        // While the robot is offline the app refuses: it shows a toast, the switch stays on, and
        // the robot's status is unchanged.
        awaitToast("设备不在线,不可控制");
        assertTrue(switchOf(list, "儿歌多多").isChecked());
        assertEquals(0, robot.appStatus("com.robot.erge"));

        // Only create runs here, so the rows can be seen arriving before the screen is started.
        ActivityController<ParentcontrolActivity> reopened = Robolectric.buildActivity(ParentcontrolActivity.class).create();
        // the rows join the screen's list on the main thread only, never while it waits
        RecyclerView.Adapter<?> rows = ((RecyclerView) reopened.get().findViewById(R.id.recyclerView)).getAdapter();
        // The loop polls every 20 ms for at most 500 rounds (about 10 s). A count that changes
        // while the thread sleeps fails the assertion.
        for (int had = 0, i = 0; had != 5 && i < 500; i++) {
            Thread.sleep(20);
            assertEquals(had, rows.getItemCount());
            shadowOf(Looper.getMainLooper()).idle();
            had = rows.getItemCount();
        }
        // The rest of the lifecycle runs only once all five rows have arrived.
        ParentcontrolActivity again = reopened.start().postCreate(null).resume().visible().topActivityResumed(true).get();
        RecyclerView shown = again.findViewById(R.id.recyclerView);
        await(() -> shown.getChildCount() == 5);
        // The switch turned on earlier is still on when the screen is opened again.
        assertTrue(switchOf(shown, "英语启蒙").isChecked());
    }

    @Test
    public void theRobotsAppUseTipOpensOverTheApp() throws Exception {
        Robot robot = Robot.on("RB-parent-2");
        Family.home("15300000002", "RB-parent-2");
        Family.awaitOnline(true);
        robot.tip("儿歌多多", 30);
        // The tip is started from the application, with no screen of the app open.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent tip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmallParentTipActivity.class.getName(), tip.getComponent().getClassName());
        SmallParentTipActivity shown = Robolectric.buildActivity(SmallParentTipActivity.class, tip).setup().get();
        assertEquals("宝宝使用儿歌多多已经30分钟了", ((TextView) shown.findViewById(R.id.tip_tx)).getText().toString());
        shown.findViewById(R.id.ok).performClick();
        assertTrue(shown.isFinishing());
    }

    private static Switch switchOf(RecyclerView list, String app) {
        View row = Family.rowWithText(list, app);
        return row.findViewById(R.id.s_v);
    }
}
