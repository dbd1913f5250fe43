package cn.briroza.robot.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.UserBean;
import cn.briroza.robot.logic.bean.UserType;

/**
 * Binding for the personal page: name and identity follow the bean, mobile also follows its
 * property 5.
 */
public class ActivityPersonalBindingImpl extends ActivityPersonalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 root, 1 name, 2 mobile, 3 identity, 4 the toolbar include, 5 the avatar.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
                new String[] {"toolbar"},
                new int[] {4},
                new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        // The avatar has no binding expression here and is located by its id; 5 is the slot it
        // fills.
        sViewsWithIds.put(R.id.head_iv, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityPersonalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: local field 0 is the user bean, 1 the toolbar. Slots follow the
        // layout, not the parameter order: the name is slot 1 and mobile is slot 2.
        super(bindingComponent, root, 2
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (ToolbarBinding) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mobileTx.setTag(null);
        this.nameTx.setTag(null);
        this.shenfenTx.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 rebinds everything; the other bits are listed in the flag mapping below.
                mDirtyFlags = 0x8L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setUserBean((UserBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserBean(@Nullable UserBean UserBean) {
        // Moves the change listener from the previous bean to this one before storing it, so edits
        // to the new bean mark this binding dirty.
        updateRegistration(0, UserBean);
        this.mUserBean = UserBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserBean((UserBean) object, fieldId);
            case 1 :
                return onChangeToolbarLayout((ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserBean(UserBean UserBean, int fieldId) {
        // Field 0 means the whole bean changed and refreshes all three texts. Field 5 refreshes
        // only the mobile. Other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeToolbarLayout(ToolbarBinding ToolbarLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change made during binding is kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserBean userBean = mUserBean;
        String userBeanName = null;
        String userBeanMobile = null;
        String userBeanUserTypeDesc = null;

        // 0xd is the bean, mobile and invalidate-all bits. With a null bean every text is set to
        // null.
        if ((dirtyFlags & 0xdL) != 0) {
            if (userBean != null) {
                // read userBean.mobile
                userBeanMobile = userBean.getMobile();
            }
            // 0x9 is the bean or invalidate-all bit, so a mobile-only change skips reading the
            // name and identity. The identity stays null when the user type is null.
            if ((dirtyFlags & 0x9L) != 0) {
                UserType userBeanUserType = null;
                if (userBean != null) {
                    // read userBean.name
                    userBeanName = userBean.getName();
                    // read userBean.userType
                    userBeanUserType = userBean.getUserType();
                }
                if (userBeanUserType != null) {
                    // read userBean.userType.desc
                    userBeanUserTypeDesc = userBeanUserType.getDesc();
                }
            }
        }
        // Mobile is rewritten on any of the three bits; name and identity only on 0x9.
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobileTx, userBeanMobile);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTx, userBeanName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shenfenTx, userBeanUserTypeDesc);
        }
        // The toolbar's pending bindings run last, after this layout's texts.
        executeBindingsOn(toolbarLayout);
    }
    /* flag mapping
        flag 0 (0x1L): userBean
        flag 1 (0x2L): toolbarLayout
        flag 2 (0x4L): userBean.mobile
        flag 3 (0x8L): null
    flag mapping end*/
}
