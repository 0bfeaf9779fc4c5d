/*
 * Wraps the fragment_alarm_history layout in a holder whose six public fields point at its list,
 * empty-state views and container. inflate expands the layout and passes its root to bind. bind
 * resolves each id under that root in order and either builds the instance or throws, naming the
 * first id not found. The root itself must be a RelativeLayout, since bind casts it.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class FragmentAlarmHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout alarmHistoryLayout;

  @NonNull
  public final RecyclerView alarmList;

  @NonNull
  public final NestedScrollView empty;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView textView9;

  /**
   * Private, and reached only from bind after all six lookups have returned non-null.
   */
  private FragmentAlarmHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout alarmHistoryLayout, @NonNull RecyclerView alarmList,
      @NonNull NestedScrollView empty, @NonNull ConstraintLayout emptyLayout,
      @NonNull ImageView imageView3, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.alarmHistoryLayout = alarmHistoryLayout;
    this.alarmList = alarmList;
    this.empty = empty;
    this.emptyLayout = emptyLayout;
    this.imageView3 = imageView3;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself for bind. When
    // attaching is asked for, it is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alarm_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmHistoryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // If alarm_list and textView9 were both missing, only alarm_list would be reported, because it
    // is looked up second and the block exits there.
    missingId: {
      id = R.id.alarm_history_layout;
      RelativeLayout alarmHistoryLayout = rootView.findViewById(id);
      if (alarmHistoryLayout == null) {
        break missingId;
      }

      id = R.id.alarm_list;
      RecyclerView alarmList = rootView.findViewById(id);
      if (alarmList == null) {
        break missingId;
      }

      id = R.id.empty;
      NestedScrollView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      return new FragmentAlarmHistoryBinding((RelativeLayout) rootView, alarmHistoryLayout,
          alarmList, empty, emptyLayout, imageView3, textView9);
    }
    // id still holds the id that failed, since every break follows straight after that id's
    // assignment and lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
