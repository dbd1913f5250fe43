/*
 * An Activity, despite its name, showing five buttons from the fragment_push layout. Four of them
 * send a fixed numeric command through the NettyManager singleton's demandCMD when clicked, and
 * the fifth goes to its own case below.
 */
package cn.briroza.robot.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.briroza.robot.R;
import cn.briroza.robot.netty.NettyManager;

public class PushFragment extends Activity implements View.OnClickListener {

    Button play, push, next, pre, stop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_push);

        // Every button registers this Activity as its click listener, so all clicks go to the one
        // onClick switch.
        play = (Button) findViewById(R.id.bt_play);
        play.setOnClickListener(this);

        push = (Button) findViewById(R.id.bt_push);
        push.setOnClickListener(this);

        next = (Button) findViewById(R.id.bt_next);
        next.setOnClickListener(this);

        pre = (Button) findViewById(R.id.bt_pre);
        pre.setOnClickListener(this);

        stop = (Button) findViewById(R.id.bt_stop);
        stop.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each command button maps to its own fixed code
        // passed to demandCMD.
        switch (v.getId()) {
            case R.id.bt_next:
                NettyManager.getmInstance().demandCMD(130003);
                break;
            case R.id.bt_play:
                NettyManager.getmInstance().demandCMD(130001);
                break;
            case R.id.bt_pre:
                NettyManager.getmInstance().demandCMD(130004);
                break;
            case R.id.bt_push:
                String[] urlAdress = { "http://media-host.example/mp3/c2715343-ebe5-4b56-a9c9-99678083ecdb.mp3",
                                       "http://media-host.example/mp3/b5e6736d-1646-4a52-a425-959dcea4d21b.mp3"};
                break;
            case R.id.bt_stop:
                NettyManager.getmInstance().demandCMD(130002);
                break;
            // Views other than these five ids fall through with no action.
            default:
                break;
        }

    }

}
