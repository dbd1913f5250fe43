package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.briroza.robot.StandInTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.briroza.robot.R;
import standin.DeviceApi;
import standin.Robot;

/**
 * The usage log from the home row: one day, one week and 30 days of the robot's app use; with the
 * robot's learning record off, the old log up to yesterday (a day without use) and its "no data".
 */
@RunWith(StandInTestRunner.class)
public class UsageLogTest {

    @Before
    public void setUp() throws Exception {
        Family.start();
    }

    @After
    public void tearDown() {
        Family.stop();
    }

    @Test
    public void dayWeekAndMonthListTheRobotsAppsByTimeUsed() throws Exception {
        Robot.on("RB-usage-1");
        RzhiActivity log = Family.openRow(Family.home("15200000001", "RB-usage-1"), "使用记录", RzhiActivity.class);
        awaitRows(log, Arrays.asList(
                "儿歌多多 00小时45分钟 3次 80%", "绘本故事 00小时10分钟 1次 17%", "英语启蒙 45秒 1次 1%"));

        // 30 days tapped, then one week before the first answers: the week's rows and total alone
        log.findViewById(R.id.onmouth).performClick();
        log.findViewById(R.id.oneweek).performClick();
        awaitRows(log, Arrays.asList(
                "绘本故事 01小时40分钟 7次 56%", "儿歌多多 01小时15分钟 5次 42%", "英语启蒙 45秒 1次 0.43%"));
        assertEquals(View.VISIBLE, log.findViewById(R.id.week_iv).getVisibility());
        assertEquals(View.INVISIBLE, log.findViewById(R.id.day_iv).getVisibility());

        log.findViewById(R.id.onmouth).performClick();
        awaitRows(log, Arrays.asList(
                "英语启蒙 02小时30分钟 6次 29%", "儿歌多多 02小时15分钟 9次 26%", "动画乐园 02小时00分钟 3次 23%",
                "绘本故事 01小时40分钟 7次 19%"));
    }

    @Test
    public void learningRecordOffAsksUpToYesterdayAndShowsNoData() throws Exception {
        Robot.on("RB-usage-2");
        DeviceApi.register("RB-usage-2", "小布", "小布机器人").appLearnRecordEnable = false;
        RzhiActivity log = Family.openRow(Family.home("15200000002", "RB-usage-2"), "使用记录", RzhiActivity.class);
        await(() -> log.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, log.findViewById(R.id.recyclerView).getVisibility());
    }

    private static void awaitRows(RzhiActivity log, List<String> expected) throws InterruptedException {
        ListView list = log.findViewById(R.id.recyclerView);
        await(() -> rows(list).equals(expected));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.appname1) + " " + text(row, R.id.time1) + " " + text(row, R.id.use_count) + " " + text(row, R.id.percent));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
