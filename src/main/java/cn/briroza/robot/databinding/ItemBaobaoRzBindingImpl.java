/*
 * Binds a UsageBean to a row made of a LinearLayout, an icon and three text views: the app name, a
 * formatted total time and the launch count as text. setData stores the bean, sets dirty bit 0x8
 * and requests a rebind. executeBindings later copies the dirty bits under the object lock, reads
 * the bean and writes all three texts. Bit 0x10 comes from invalidateAll, and either bit makes the
 * texts get rewritten. Position, item presenter and click listener are only stored in fields and
 * set no bit, so changing just those does not redraw the row.
 */
package cn.briroza.robot.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.briroza.robot.R;

public class ItemBaobaoRzBindingImpl extends ItemBaobaoRzBinding  {

    /**
     * No included layouts are bound here, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the icon is located by its id here; it goes to slot 4 of the bindings array, and the
     * other bound views fill slots 0 to 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.icon, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemBaobaoRzBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has five slots: 0 is the root layout, 1 the app name, 2 the time text, 3 the
        // count text and 4 the icon, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBaobaoRzBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields are declared, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            );
        // Each bound view's tag is cleared once the view is held in a field.
        this.appName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Scheduling the first bind here fills the texts even before setData is called; with no
        // bean they get a null name, the DateUtil result for 0 and "0".
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any earlier bits are replaced by 0x10; the
                // texts are still rewritten because executeBindings tests the mask 0x18.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including a bit that setData set after the last
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 3 is position, 1 the item presenter, 9 the click listener and 2
     * the data. Any other id returns false, meaning this binding has no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setPosition((Integer) variable);
        }
        else if (1 == variableId) {
            setItemP((cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter) variable);
        }
        else if (9 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setData((cn.briroza.robot.logic.bean.UsageBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stored; no dirty bit is set and no rebind is requested.
     */
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
    }
    public void setItemP(@Nullable cn.briroza.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    /**
     * ORs in bit 0x8 and notifies listeners of property 2, the same id setVariable maps to data,
     * then requests a rebind. The text views change only when executeBindings runs.
     */
    public void setData(@Nullable cn.briroza.robot.logic.bean.UsageBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setData that arrives during this
        // pass sets its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataFormatInt = null;
        cn.briroza.robot.logic.bean.UsageBean data = mData;
        int dataLaunchCount = 0;
        java.lang.String dataFormatLong = null;
        java.lang.String dataAppName = null;
        long dataTotalTime = 0;

        // 0x18 covers both the data bit 0x8 and the invalidation bit 0x10.
        if ((dirtyFlags & 0x18L) != 0) {


                // With a null bean the defaults stay: a null name, a count of 0 and a time of 0,
                // so the count text becomes "0".
                if (data != null) {
                    // read data.launchCount
                    dataLaunchCount = data.getLaunchCount();
                    // read data.appName
                    dataAppName = data.getAppName();
                    // read data.totalTime
                    dataTotalTime = data.getTotalTime();
                }


                // read (data.launchCount) + ("")
                dataFormatInt = (dataLaunchCount) + ("");
                // read DateUtil.getDiffTime(data.totalTime, "时", "分")
                dataFormatLong = cn.briroza.xframework.core.common.utils.DateUtil.getDiffTime(dataTotalTime, "时", "分");
        }
        // This uses the same mask as the block above, so the values computed there are applied
        // here. For example, a launchCount of 12 becomes "12" in the third text view.
        if ((dirtyFlags & 0x18L) != 0) {

            // appName shows the raw name, mboundView2 the string from DateUtil and mboundView3 the
            // count string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.appName, dataAppName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataFormatLong);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataFormatInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
