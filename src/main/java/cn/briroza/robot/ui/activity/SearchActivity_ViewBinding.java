/*
 * Wires a SearchActivity's fields to views found by id in the given source view, and sends clicks
 * on six of them (the edit box, the search text, the history-clear row and the three
 * day/week/month radio buttons) to the activity's single onClick(View). The constructor must run
 * before the activity uses any bound field. unbind undoes it by nulling every field and detaching
 * the listeners. unbind can run only once, because it clears target and throws on a second call.
 * The six clickable views are kept in private fields so that unbind can still reach them after the
 * activity's own references are nulled.
 */
package cn.briroza.robot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.briroza.robot.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    /**
     * Set in the constructor and kept until unbind. Once it is null the binding counts as cleared,
     * which is why a second unbind throws.
     */
    protected T target;

    /**
     * Each of these holds a view that was given a click listener here, so that unbind can detach
     * it. They are set only in the constructor and nulled only in unbind.
     */
    private View editView;
    private View sousuoView;
    private View historyclearView;
    private View onedayView;
    private View oneweekView;
    private View onmouthView;

    /**
     * Looks up every id with findRequiredView or findRequiredViewAsType, which throw if the id is
     * missing or the view has another type. The exception message uses the description string, so
     * the layout must contain every id below. The constructor is marked for the UI thread.
     */
    @UiThread
    public SearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A reused temporary. Each castView(view = findRequiredView(...)) stores the raw view here
        // so it can be both kept for unbind and given a listener.
        View view;
        target.edit = Utils.castView(view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onClick'"), R.id.edit, "field 'edit'", EditText.class);
        editView = view;
        // The debouncing listener ignores repeat clicks until the main thread has handled the
        // previous one, so a fast double tap reaches onClick once. The clicked view is passed on
        // so the activity can tell the sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Fields with no click handling only need the typed lookup, so no extra reference is kept
        // for them.
        target.includeTop = Utils.findRequiredViewAsType(source, R.id.includeTop, "field 'includeTop'", LinearLayout.class);
        target.activitySearch = Utils.findRequiredViewAsType(source, R.id.activity_search, "field 'activitySearch'", RelativeLayout.class);
        target.sousuo = Utils.castView(view = Utils.findRequiredView(source, R.id.sousuo, "field 'sousuo' and method 'onClick'"), R.id.sousuo, "field 'sousuo'", TextView.class);
        sousuoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.historylist = Utils.findRequiredViewAsType(source, R.id.historylist, "field 'historylist'", RecyclerView.class);
        target.historyclear = Utils.castView(view = Utils.findRequiredView(source, R.id.historyclear, "field 'historyclear' and method 'onClick'"), R.id.historyclear, "field 'historyclear'", RelativeLayout.class);
        historyclearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.xianshi = Utils.findRequiredViewAsType(source, R.id.xianshi, "field 'xianshi'", LinearLayout.class);
        target.his = Utils.findRequiredViewAsType(source, R.id.his, "field 'his'", LinearLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // Each of the three period radio buttons also routes to onClick. Their paired ImageViews
        // (dayIv, weekIv, mounthIv) are bound without a listener.
        target.oneday = Utils.castView(view = Utils.findRequiredView(source, R.id.oneday, "field 'oneday' and method 'onClick'"), R.id.oneday, "field 'oneday'", RadioButton.class);
        onedayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.dayIv = Utils.findRequiredViewAsType(source, R.id.day_iv, "field 'dayIv'", ImageView.class);
        target.oneweek = Utils.castView(view = Utils.findRequiredView(source, R.id.oneweek, "field 'oneweek' and method 'onClick'"), R.id.oneweek, "field 'oneweek'", RadioButton.class);
        oneweekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.weekIv = Utils.findRequiredViewAsType(source, R.id.week_iv, "field 'weekIv'", ImageView.class);
        target.onmouth = Utils.castView(view = Utils.findRequiredView(source, R.id.onmouth, "field 'onmouth' and method 'onClick'"), R.id.onmouth, "field 'onmouth'", RadioButton.class);
        onmouthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mounthIv = Utils.findRequiredViewAsType(source, R.id.mounth_iv, "field 'mounthIv'", ImageView.class);
        // The album and song result lists each come with a container layout, a count TextView and
        // a SmartRefreshLayout, bound below.
        target.rvalbum = Utils.findRequiredViewAsType(source, R.id.rvalbum, "field 'rvalbum'", RecyclerView.class);
        target.rvsong = Utils.findRequiredViewAsType(source, R.id.rvsong, "field 'rvsong'", RecyclerView.class);
        target.rvalbumlayout = Utils.findRequiredViewAsType(source, R.id.rvalbumlayout, "field 'rvalbumlayout'", LinearLayout.class);
        target.rvsonglayout = Utils.findRequiredViewAsType(source, R.id.rvsonglayout, "field 'rvsonglayout'", LinearLayout.class);
        target.albumnum = Utils.findRequiredViewAsType(source, R.id.albumnum, "field 'albumnum'", TextView.class);
        target.songnum = Utils.findRequiredViewAsType(source, R.id.songnum, "field 'songnum'", TextView.class);
        target.albumswp = Utils.findRequiredViewAsType(source, R.id.albumswp, "field 'albumswp'", SmartRefreshLayout.class);
        target.songswp = Utils.findRequiredViewAsType(source, R.id.songswp, "field 'songswp'", SmartRefreshLayout.class);
    }

    /**
     * Nulls the same set of fields the constructor filled, then detaches each stored listener so
     * the views no longer refer to the activity. Calling it a second time throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.edit = null;
        target.includeTop = null;
        target.activitySearch = null;
        target.sousuo = null;
        target.historylist = null;
        target.historyclear = null;
        target.xianshi = null;
        target.his = null;
        target.rv = null;
        target.oneday = null;
        target.dayIv = null;
        target.oneweek = null;
        target.weekIv = null;
        target.onmouth = null;
        target.mounthIv = null;
        target.rvalbum = null;
        target.rvsong = null;
        target.rvalbumlayout = null;
        target.rvsonglayout = null;
        target.albumnum = null;
        target.songnum = null;
        target.albumswp = null;
        target.songswp = null;

        // Listeners are removed through the privately held views, because the activity fields that
        // pointed to the same views were just nulled.
        editView.setOnClickListener(null);
        editView = null;
        sousuoView.setOnClickListener(null);
        sousuoView = null;
        historyclearView.setOnClickListener(null);
        historyclearView = null;
        onedayView.setOnClickListener(null);
        onedayView = null;
        oneweekView.setOnClickListener(null);
        oneweekView = null;
        onmouthView.setOnClickListener(null);
        onmouthView = null;

        // Nulling target last is what arms the already-cleared check for any later call.
        this.target = null;
    }
}
