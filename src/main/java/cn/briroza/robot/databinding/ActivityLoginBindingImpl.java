/*
 * Carries out the login binding. It maps seven view slots: the root, register, login, the two
 * image buttons and the two inputs. It applies a single click listener to login, qqBtn, register
 * and wechatBtn. setClickListener sets dirty bit 0x1, and invalidateAll sets 0x2; each triggers a
 * rebind. executeBindings clears the flags under lock and reapplies the listener when either bit
 * is present. No observable fields are tracked, so onFieldChange always returns false.
 */
package cn.briroza.robot.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The login layout has no included layouts, so there is no include table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mobile and verify_code_et are placed by id, while slots 1 to 4 are captured through
        // their tags.
        sViewsWithIds.put(R.id.mobile, 5);
        sViewsWithIds.put(R.id.verify_code_et, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields; slots 2, 5, 4, 1, 6 and 3 follow the base constructor's order from
        // login to wechatBtn.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[2]
            , (EditText) bindings[5]
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            , (EditText) bindings[6]
            , (ImageView) bindings[3]
            );
        this.login.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.qqBtn.setTag(null);
        this.register.setTag(null);
        this.wechatBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Two bits only: 0x1 for the click listener and 0x2 for invalidate-everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Sets the listener bit so the next pass reapplies it to all four clickable views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;

        // 0x3 is either bit. For example, setClickListener(l) leaves 0x1, and 0x1 & 0x3 = 0x1, so
        // login, qqBtn, register and wechatBtn each get l; passing null gives each of them null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.login.setOnClickListener(clickListener);
            this.qqBtn.setOnClickListener(clickListener);
            this.register.setOnClickListener(clickListener);
            this.wechatBtn.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local observable fields are registered, so no field change can make the binding
        // dirty.
        return false;
    }
}
