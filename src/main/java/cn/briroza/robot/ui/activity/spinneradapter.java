package cn.briroza.robot.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.briroza.robot.logic.bean.SubjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The publisher popup of the learning screen: a list of publisher names; a tap goes to the
 * listener with the tapped position.
 */
public class spinneradapter<T extends SubjectBean> extends PopupWindow {
    private final ArrayAdapter<String> mAdapter;
    /**
     * The tapped position given to the listener is an index into this list, but only while
     * notifydata has run since the last change.
     */
    private List<T> mDatas;

    public spinneradapter(Context context, List<T> datas, AdapterView.OnItemClickListener listener) {
        super(context);
        mDatas = datas;
        // The adapter keeps its own list of names, so notifydata can clear it without touching
        // mDatas.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        notifydata();
    }

    /**
     * This does not refresh the popup; call notifydata afterwards or the old names stay.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    /**
     * Rebuilds the names from mDatas in the same order, so positions keep matching.
     */
    public void notifydata() {
        mAdapter.clear();
        for (T t : mDatas) {
            mAdapter.add(t.getName());
        }
    }
}
