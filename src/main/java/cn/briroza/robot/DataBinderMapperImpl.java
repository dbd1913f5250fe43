package cn.briroza.robot;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import cn.briroza.robot.databinding.ActivityAddDeviceBindingImpl;
import cn.briroza.robot.databinding.ActivityCallBindingImpl;
import cn.briroza.robot.databinding.ActivityFeedbackBindingImpl;
import cn.briroza.robot.databinding.ActivityLoginBindingImpl;
import cn.briroza.robot.databinding.ActivityMainBindingImpl;
import cn.briroza.robot.databinding.ActivityPeiwangBindingImpl;
import cn.briroza.robot.databinding.ActivityPersonalBindingImpl;
import cn.briroza.robot.databinding.ActivityRegisterBindingImpl;
import cn.briroza.robot.databinding.ActivityRobotMindBindingImpl;
import cn.briroza.robot.databinding.ActivityShareBindingImpl;
import cn.briroza.robot.databinding.ActivityWaitCallBindingImpl;
import cn.briroza.robot.databinding.FragmentBaobaoRzBindingImpl;
import cn.briroza.robot.databinding.FragmentMeBindingImpl;
import cn.briroza.robot.databinding.FragmentMydeviceBindingImpl;
import cn.briroza.robot.databinding.FragmentParentBindingImpl;
import cn.briroza.robot.databinding.HuibenFragmentBindingImpl;
import cn.briroza.robot.databinding.ItemBaobaoRzBindingImpl;
import cn.briroza.robot.databinding.ItemConversationRecordBindingImpl;
import cn.briroza.robot.databinding.ItemDeviceBindingImpl;
import cn.briroza.robot.databinding.ItemMainMenuBindingImpl;
import cn.briroza.robot.databinding.ItemOtherCallBindingImpl;
import cn.briroza.robot.databinding.ItemSharePeopleBindingImpl;
import cn.briroza.robot.databinding.ItemUserTypeBindingImpl;
import cn.briroza.robot.databinding.MusicPushFragmentBindingImpl;
import cn.briroza.robot.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps Android layout resource ids to generated binding classes for this module's layouts. A
 * layout id this class does not know yields null or 0, so callers can fall through to the mappers
 * returned by collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids are consecutive from 1 up to 45, one per layout, and each must be unique. 0 is
   * reserved to mean "not found", because that is what SparseIntArray.get returns for a missing
   * key. Giving any layout 0 would make it unreachable in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYADDDEVICE = 1;

  private static final int LAYOUT_ACTIVITYCALL = 3;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYPEIWANG = 10;

  private static final int LAYOUT_ACTIVITYPERSONAL = 11;

  private static final int LAYOUT_ACTIVITYREGISTER = 12;

  private static final int LAYOUT_ACTIVITYROBOTMIND = 13;

  private static final int LAYOUT_ACTIVITYSHARE = 17;

  private static final int LAYOUT_ACTIVITYWAITCALL = 20;

  private static final int LAYOUT_FRAGMENTBAOBAORZ = 23;

  private static final int LAYOUT_FRAGMENTME = 28;

  private static final int LAYOUT_FRAGMENTMYDEVICE = 29;

  private static final int LAYOUT_FRAGMENTPARENT = 30;

  private static final int LAYOUT_HUIBENFRAGMENT = 31;

  private static final int LAYOUT_ITEMBAOBAORZ = 33;

  private static final int LAYOUT_ITEMCONVERSATIONRECORD = 36;

  private static final int LAYOUT_ITEMDEVICE = 37;

  private static final int LAYOUT_ITEMMAINMENU = 38;

  private static final int LAYOUT_ITEMOTHERCALL = 39;

  private static final int LAYOUT_ITEMSHAREPEOPLE = 40;

  private static final int LAYOUT_ITEMUSERTYPE = 41;

  private static final int LAYOUT_MUSICPUSHFRAGMENT = 44;

  private static final int LAYOUT_TOOLBAR = 45;

  /**
   * Sized for the 45 layouts put in the static block below. Keys are R.layout resource ids and
   * values are the local ids above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // Each R.layout id must appear once. A second put with the same key would overwrite the first
    // local id and hide that case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_device, LAYOUT_ACTIVITYADDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call, LAYOUT_ACTIVITYCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_peiwang, LAYOUT_ACTIVITYPEIWANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal, LAYOUT_ACTIVITYPERSONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_robot_mind, LAYOUT_ACTIVITYROBOTMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share, LAYOUT_ACTIVITYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wait_call, LAYOUT_ACTIVITYWAITCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_baobao_rz, LAYOUT_FRAGMENTBAOBAORZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mydevice, LAYOUT_FRAGMENTMYDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_parent, LAYOUT_FRAGMENTPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.huiben_fragment, LAYOUT_HUIBENFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_baobao_rz, LAYOUT_ITEMBAOBAORZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_conversation_record, LAYOUT_ITEMCONVERSATIONRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_menu, LAYOUT_ITEMMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_other_call, LAYOUT_ITEMOTHERCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_people, LAYOUT_ITEMSHAREPEOPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_type, LAYOUT_ITEMUSERTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_push_fragment, LAYOUT_MUSICPUSHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  /**
   * Creates the binding for a single-root layout. Returns null when layoutId is not one of this
   * module's layouts. Throws when the layout is known but the root view's tag is missing or does
   * not match that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold. Every local id starts at 1, so a
    // result above 0 means the layout belongs to this module. Anything else skips the switch and
    // returns null, which leaves the layout to another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known. A view from another module's layout is
      // never required to carry a tag here.
      final Object tag = view.getTag();
      // A recognised layout whose root has no tag cannot be matched to a binding class. That is a
      // hard error rather than a null, because null would send the caller on to other mappers that
      // also cannot bind it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, "layout/<resource name>_0". The same strings are the
      // keys of InnerLayoutIdLookup, so a tag renamed in one place must be renamed in the other.
      // If they differ, getLayoutId and getDataBinder disagree about the same view.
      switch(localizedLayoutId) {
        // Layout known but tag different: this throws instead of returning null. A mismatched tag
        // means the view was inflated from a different layout than the id the caller passed.
        case  LAYOUT_ACTIVITYADDDEVICE: {
          if ("layout/activity_add_device_0".equals(tag)) {
            return new ActivityAddDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALL: {
          if ("layout/activity_call_0".equals(tag)) {
            return new ActivityCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPEIWANG: {
          if ("layout/activity_peiwang_0".equals(tag)) {
            return new ActivityPeiwangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_peiwang is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONAL: {
          if ("layout/activity_personal_0".equals(tag)) {
            return new ActivityPersonalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROBOTMIND: {
          if ("layout/activity_robot_mind_0".equals(tag)) {
            return new ActivityRobotMindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_robot_mind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARE: {
          if ("layout/activity_share_0".equals(tag)) {
            return new ActivityShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAITCALL: {
          if ("layout/activity_wait_call_0".equals(tag)) {
            return new ActivityWaitCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wait_call is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBAOBAORZ: {
          if ("layout/fragment_baobao_rz_0".equals(tag)) {
            return new FragmentBaobaoRzBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_baobao_rz is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYDEVICE: {
          if ("layout/fragment_mydevice_0".equals(tag)) {
            return new FragmentMydeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mydevice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPARENT: {
          if ("layout/fragment_parent_0".equals(tag)) {
            return new FragmentParentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_HUIBENFRAGMENT: {
          if ("layout/huiben_fragment_0".equals(tag)) {
            return new HuibenFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for huiben_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBAOBAORZ: {
          if ("layout/item_baobao_rz_0".equals(tag)) {
            return new ItemBaobaoRzBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_baobao_rz is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONVERSATIONRECORD: {
          if ("layout/item_conversation_record_0".equals(tag)) {
            return new ItemConversationRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_conversation_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICE: {
          if ("layout/item_device_0".equals(tag)) {
            return new ItemDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINMENU: {
          if ("layout/item_main_menu_0".equals(tag)) {
            return new ItemMainMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOTHERCALL: {
          if ("layout/item_other_call_0".equals(tag)) {
            return new ItemOtherCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_other_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREPEOPLE: {
          if ("layout/item_share_people_0".equals(tag)) {
            return new ItemSharePeopleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_people is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERTYPE: {
          if ("layout/item_user_type_0".equals(tag)) {
            return new ItemUserTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_type is invalid. Received: " + tag);
        }
        case  LAYOUT_MUSICPUSHFRAGMENT: {
          if ("layout/music_push_fragment_0".equals(tag)) {
            return new MusicPushFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for music_push_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP. Every known id has a
    // case that either returns or throws.
    return null;
  }

  /**
   * The multi-root overload. No layout here is bound from several root views, so every path ends
   * in null or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is touched, so it cannot throw an index
    // error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, only the first view's tag is checked. A missing tag still throws, which
    // matches the single-view overload. A present tag still ends in null, because no case below
    // builds a binding.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse lookup, from a view tag to a layout resource id. 0 means "not a tag of this
   * module" for both a null tag and an unknown tag. The null check comes first so the map is never
   * asked for a null key.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unboxing tmpVal directly would throw a NullPointerException for unknown tags. The null test
    // turns that case into 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding variable name for a local BR id, or null when the id is not in
   * InnerBrLookup. With the entries below, only ids 0 to 11 give a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The mappers of the libraries this module depends on. Layouts and tags not handled here are
   * expected to be resolved by these instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No library of this app holds a layout, so no dependency mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>();
    return result;
  }

  /**
   * Holder class for the BR id names. As a nested static class, it is initialised on first access,
   * so the table is only built when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Id 0 is "_all", the catch-all entry. The other ids name the binding variables declared in
      // this module's layouts.
      sKeys.put(0, "_all");
      sKeys.put(1, "itemP");
      sKeys.put(2, "data");
      sKeys.put(3, "position");
      sKeys.put(4, "name");
      sKeys.put(5, "mobile");
      sKeys.put(6, "equipment");
      sKeys.put(7, "midName");
      sKeys.put(8, "headPic");
      sKeys.put(9, "clickListener");
      sKeys.put(10, "userBean");
      sKeys.put(11, "bean");
    }
  }

  /**
   * Holder class for the tag-to-layout map. It is initialised on the first call to getLayoutId,
   * not when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds one key per layout in INTERNAL_LAYOUT_ID_LOOKUP, 45 in total. Each key is the exact
     * tag tested in the matching getDataBinder case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(45);

    static {
      // Key format: "layout/" plus the resource name plus "_0". For example, activity_main gives
      // "layout/activity_main_0".
      sKeys.put("layout/activity_add_device_0", R.layout.activity_add_device);
      sKeys.put("layout/activity_call_0", R.layout.activity_call);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_peiwang_0", R.layout.activity_peiwang);
      sKeys.put("layout/activity_personal_0", R.layout.activity_personal);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_robot_mind_0", R.layout.activity_robot_mind);
      sKeys.put("layout/activity_share_0", R.layout.activity_share);
      sKeys.put("layout/activity_wait_call_0", R.layout.activity_wait_call);
      sKeys.put("layout/fragment_baobao_rz_0", R.layout.fragment_baobao_rz);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_mydevice_0", R.layout.fragment_mydevice);
      sKeys.put("layout/fragment_parent_0", R.layout.fragment_parent);
      sKeys.put("layout/huiben_fragment_0", R.layout.huiben_fragment);
      sKeys.put("layout/item_baobao_rz_0", R.layout.item_baobao_rz);
      sKeys.put("layout/item_conversation_record_0", R.layout.item_conversation_record);
      sKeys.put("layout/item_device_0", R.layout.item_device);
      sKeys.put("layout/item_main_menu_0", R.layout.item_main_menu);
      sKeys.put("layout/item_other_call_0", R.layout.item_other_call);
      sKeys.put("layout/item_share_people_0", R.layout.item_share_people);
      sKeys.put("layout/item_user_type_0", R.layout.item_user_type);
      sKeys.put("layout/music_push_fragment_0", R.layout.music_push_fragment);
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
    }
  }
}
