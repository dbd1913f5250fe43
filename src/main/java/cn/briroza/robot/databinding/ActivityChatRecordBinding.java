/*
 * Gives typed access to the activity_chat_record layout, with the same kinds of members as
 * ActivityChatBinding plus an EmptyView. It holds references to that view, the list, its
 * SmartRefreshLayout and the nested ToolbarBinding, a bindable click listener, and static
 * factories that inflate or bind the layout. Callers get an instance through inflate or bind and
 * then set the listener. The constructor links the toolbar's binding to this one.
 */
package cn.briroza.robot.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briroza.robot.R;
import cn.briroza.robot.common.widgets.EmptyView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityChatRecordBinding extends ViewDataBinding {
  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * This is the included toolbar's own binding; its views are reached through its fields, not
   * through this class.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @Bindable
  protected View.OnClickListener mClickListener;

  protected ActivityChatRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyView emptyView, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      ToolbarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbarLayout = toolbarLayout;
    // Links the toolbar binding to this one, so the toolbar's rebind requests go through this
    // binding; this must run after the field is assigned.
    setContainedBinding(this.toolbarLayout);
  }

  /**
   * The subclass decides whether a new listener triggers a rebind.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default DataBindingComponent and delegates to the deprecated four-argument form.
   */
  @NonNull
  public static ActivityChatRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_chat_record; with attachToRoot false the returned
    // root stays detached from root.
    return ViewDataBinding.<ActivityChatRecordBinding>inflateInternal(inflater, R.layout.activity_chat_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and does not attach; the caller places getRoot() itself.
    return ViewDataBinding.<ActivityChatRecordBinding>inflateInternal(inflater, R.layout.activity_chat_record, null, false, component);
  }

  public static ActivityChatRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_chat_record, because the bind call
    // looks up the binding by that layout id.
    return (ActivityChatRecordBinding)bind(component, view, R.layout.activity_chat_record);
  }
}
