package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_mission_category layout, one mission card of the mission
 * list. Its adapter finds these views by id. It declares no variables.
 */
public abstract class FragmentMissionCategoryBinding extends ViewDataBinding {
  @NonNull
  public final CardView container;

  @NonNull
  public final Button missionBtnAccept;

  @NonNull
  public final ImageView missionImvPhoto;

  @NonNull
  public final LinearLayout missionLnDuration;

  @NonNull
  public final LinearLayout missionLnReward;

  @NonNull
  public final LinearLayout missionLnTasks;

  @NonNull
  public final TextView missionTvContent;

  @NonNull
  public final TextView missionTvDuration;

  @NonNull
  public final TextView missionTvReward;

  @NonNull
  public final TextView missionTvTitle;

  protected FragmentMissionCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView container, Button missionBtnAccept, ImageView missionImvPhoto,
      LinearLayout missionLnDuration, LinearLayout missionLnReward, LinearLayout missionLnTasks,
      TextView missionTvContent, TextView missionTvDuration, TextView missionTvReward,
      TextView missionTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.missionBtnAccept = missionBtnAccept;
    this.missionImvPhoto = missionImvPhoto;
    this.missionLnDuration = missionLnDuration;
    this.missionLnReward = missionLnReward;
    this.missionLnTasks = missionLnTasks;
    this.missionTvContent = missionTvContent;
    this.missionTvDuration = missionTvDuration;
    this.missionTvReward = missionTvReward;
    this.missionTvTitle = missionTvTitle;
  }

  @NonNull
  public static FragmentMissionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMissionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMissionCategoryBinding>inflateInternal(inflater, R.layout.fragment_mission_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMissionCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMissionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMissionCategoryBinding>inflateInternal(inflater, R.layout.fragment_mission_category, null, false, component);
  }

  public static FragmentMissionCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMissionCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMissionCategoryBinding)bind(component, view, R.layout.fragment_mission_category);
  }
}
