package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.briroza.robot.R;

/**
 * Small tip shown when the robot reports how long the child has used an app (parental control).
 * Extras: appname (the app), time (minutes of use).
 */
public class SmallParentTipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_small_parent_tip);
        // A tap outside closes the tip, the same as the ok button.
        setFinishOnTouchOutside(true);
        String appname = getIntent().getStringExtra("appname");
        // A missing extra shows as "null" in the text, because of the string concatenation below.
        String time = getIntent().getStringExtra("time");
        ((TextView) findViewById(R.id.tip_tx)).setText("宝宝使用" + appname + "已经" + time + "分钟了");
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
