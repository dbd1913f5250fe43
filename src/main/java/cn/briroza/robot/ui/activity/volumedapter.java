package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.briroza.robot.R;

/**
 * 音量调节弹窗: a seek bar showing the device's volume; letting go of it goes to the listener.
 */
public class volumedapter extends PopupWindow {

    private SeekBar mSeekBar;

    public volumedapter(Context context, final PlaypushActivity.volumeseekbarlistener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_volume, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mSeekBar = (SeekBar) view.findViewById(R.id.volume_seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the release is passed on, so one drag sends one volume instead of one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    /**
     * A setProgress call from code never reaches onStopTrackingTouch, so showing the device's
     * volume does not send it back.
     */
    public void setprogress(int progress) {
        mSeekBar.setProgress(progress);
    }
}
