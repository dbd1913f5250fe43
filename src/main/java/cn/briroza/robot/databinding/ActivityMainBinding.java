package cn.briroza.robot.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.ui.Pushview.ButtomBtn;

/**
 * Base binding for the home screen: the robot's battery, the menu list and the four tabs of the bottom bar.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final TextView battery;
    @NonNull
    public final ButtomBtn bomBtnHome;
    @NonNull
    public final ButtomBtn bomBtnTiny;
    @NonNull
    public final ButtomBtn huiben;
    @NonNull
    public final ButtomBtn mine;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameters follow the fields' order, not the slot numbers: the Impl passes slot 1, then
     * slots 3 to 6, then slot 2 last.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView battery
        , ButtomBtn bomBtnHome
        , ButtomBtn bomBtnTiny
        , ButtomBtn huiben
        , ButtomBtn mine
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.battery = battery;
        this.bomBtnHome = bomBtnHome;
        this.bomBtnTiny = bomBtnTiny;
        this.huiben = huiben;
        this.mine = mine;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityMainBinding) inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityMainBinding) inflateInternal(inflater, R.layout.activity_main, null, false, bindingComponent);
    }

    /**
     * view must be the root of an inflated activity_main layout.
     */
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityMainBinding) bind(bindingComponent, view, R.layout.activity_main);
    }
}
