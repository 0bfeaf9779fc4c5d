/*
 * Collects the views of the activity_setting screen into one object under a LinearLayout root.
 * These are three Switch toggles, three RelativeLayout rows, seven TextViews, three dot ImageViews
 * and the included toolbar. inflate builds the tree and hands it to bind, which resolves seventeen
 * IDs in a fixed order, wraps the toolbar view in LayoutAppbarBinding and then calls the private
 * constructor. Because bind stops at the first missing ID, a binding either has every field set or
 * is never created.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * appLock, biometric and normalNotification are the only Switch fields. Their checked state
   * lives in the views; this class stores no state of its own.
   */
  @NonNull
  public final Switch appLock;

  /**
   * backgroundData, batterPowerSave and batteryOptimization are held as RelativeLayout containers,
   * not as toggles. Code using them works with the whole row view.
   */
  @NonNull
  public final RelativeLayout backgroundData;

  @NonNull
  public final TextView backgroundDataDesc1;

  @NonNull
  public final TextView backgroundDataDesc2;

  @NonNull
  public final RelativeLayout batterPowerSave;

  @NonNull
  public final RelativeLayout batteryOptimization;

  @NonNull
  public final TextView batteryPowerSaveDesc1;

  @NonNull
  public final TextView batteryPowerSaveDesc2;

  @NonNull
  public final Switch biometric;

  @NonNull
  public final TextView changePinCode;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final Switch normalNotification;

  @NonNull
  public final TextView optimizationDesc1;

  @NonNull
  public final TextView optimizationDesc2;

  /**
   * The toolbar is a nested binding rather than a View, so its children are reached through
   * LayoutAppbarBinding's own fields.
   */
  @NonNull
  public final LayoutAppbarBinding toolbar;

  /**
   * The constructor is private. Its eighteen arguments match the root plus bind's seventeen
   * lookups one to one and arrive already null-checked. Adding a view to the layout therefore
   * means adding a parameter, a field and a lookup together.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull Switch appLock,
      @NonNull RelativeLayout backgroundData, @NonNull TextView backgroundDataDesc1,
      @NonNull TextView backgroundDataDesc2, @NonNull RelativeLayout batterPowerSave,
      @NonNull RelativeLayout batteryOptimization, @NonNull TextView batteryPowerSaveDesc1,
      @NonNull TextView batteryPowerSaveDesc2, @NonNull Switch biometric,
      @NonNull TextView changePinCode, @NonNull ImageView dot1, @NonNull ImageView dot2,
      @NonNull ImageView dot3, @NonNull Switch normalNotification,
      @NonNull TextView optimizationDesc1, @NonNull TextView optimizationDesc2,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.appLock = appLock;
    this.backgroundData = backgroundData;
    this.backgroundDataDesc1 = backgroundDataDesc1;
    this.backgroundDataDesc2 = backgroundDataDesc2;
    this.batterPowerSave = batterPowerSave;
    this.batteryOptimization = batteryOptimization;
    this.batteryPowerSaveDesc1 = batteryPowerSaveDesc1;
    this.batteryPowerSaveDesc2 = batteryPowerSaveDesc2;
    this.biometric = biometric;
    this.changePinCode = changePinCode;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.normalNotification = normalNotification;
    this.optimizationDesc1 = optimizationDesc1;
    this.optimizationDesc2 = optimizationDesc2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach set to false, so a given parent only supplies layout
    // params. The addView afterwards does the attaching and throws NullPointerException if parent
    // is null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All seventeen lookups share one exit. Whichever returns null first breaks out with id still
    // naming it, so the exception points at that view even if later ones are also missing. For
    // example, a layout lacking both dot2 and biometric reports biometric, because biometric is
    // checked before dot2.
    missingId: {
      id = R.id.app_lock;
      Switch appLock = rootView.findViewById(id);
      if (appLock == null) {
        break missingId;
      }

      id = R.id.background_data;
      RelativeLayout backgroundData = rootView.findViewById(id);
      if (backgroundData == null) {
        break missingId;
      }

      id = R.id.background_data_desc1;
      TextView backgroundDataDesc1 = rootView.findViewById(id);
      if (backgroundDataDesc1 == null) {
        break missingId;
      }

      id = R.id.background_data_desc2;
      TextView backgroundDataDesc2 = rootView.findViewById(id);
      if (backgroundDataDesc2 == null) {
        break missingId;
      }

      id = R.id.batter_power_save;
      RelativeLayout batterPowerSave = rootView.findViewById(id);
      if (batterPowerSave == null) {
        break missingId;
      }

      id = R.id.battery_optimization;
      RelativeLayout batteryOptimization = rootView.findViewById(id);
      if (batteryOptimization == null) {
        break missingId;
      }

      id = R.id.battery_power_save_desc1;
      TextView batteryPowerSaveDesc1 = rootView.findViewById(id);
      if (batteryPowerSaveDesc1 == null) {
        break missingId;
      }

      id = R.id.battery_power_save_desc2;
      TextView batteryPowerSaveDesc2 = rootView.findViewById(id);
      if (batteryPowerSaveDesc2 == null) {
        break missingId;
      }

      id = R.id.biometric;
      Switch biometric = rootView.findViewById(id);
      if (biometric == null) {
        break missingId;
      }

      id = R.id.change_pin_code;
      TextView changePinCode = rootView.findViewById(id);
      if (changePinCode == null) {
        break missingId;
      }

      id = R.id.dot1;
      ImageView dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      ImageView dot3 = rootView.findViewById(id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.normal_notification;
      Switch normalNotification = rootView.findViewById(id);
      if (normalNotification == null) {
        break missingId;
      }

      id = R.id.optimization_desc1;
      TextView optimizationDesc1 = rootView.findViewById(id);
      if (optimizationDesc1 == null) {
        break missingId;
      }

      id = R.id.optimization_desc2;
      TextView optimizationDesc2 = rootView.findViewById(id);
      if (optimizationDesc2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // This line runs only after the toolbar view was found, so LayoutAppbarBinding.bind is never
      // given a null view from here.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The arguments must follow the constructor's parameter order. Many of them share a type
      // (seven TextViews, three Switches, three ImageViews, three RelativeLayouts), so a swap
      // would compile and connect views to the wrong fields without any error.
      return new ActivitySettingBinding((LinearLayout) rootView, appLock, backgroundData,
          backgroundDataDesc1, backgroundDataDesc2, batterPowerSave, batteryOptimization,
          batteryPowerSaveDesc1, batteryPowerSaveDesc2, biometric, changePinCode, dot1, dot2, dot3,
          normalNotification, optimizationDesc1, optimizationDesc2, binding_toolbar);
    }
    // This point is reached only through a break, never after a successful return. getResources
    // resolves the ID that was stored at the step that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
