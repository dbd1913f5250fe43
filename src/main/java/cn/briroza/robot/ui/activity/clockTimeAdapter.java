package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.briroza.robot.R;

import java.util.List;

/**
 * 定时停止播放的选择弹窗: one row per option, the chosen one checked; a tap goes to the listener.
 */
public class clockTimeAdapter extends PopupWindow {

    private ListView mListView;

    public clockTimeAdapter(Context context, List<String> list, AdapterView.OnItemClickListener onItemClickListener, int pos) {
        super(context);
        // Inflated with no parent, so the layout_ attributes of the layout's root are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_clocktime, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mListView = (ListView) view.findViewById(R.id.clock_lv);
        // Single-choice mode means checking one row unchecks the one before. A tap also moves the
        // check.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, list));
        mListView.setOnItemClickListener(onItemClickListener);
        setpos(pos);
    }

    public void setpos(int pos) {
        // Marks the current option; the row checked before is unchecked.
        mListView.setItemChecked(pos, true);
    }
}
