package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_choose_location_via_text_search layout, where the driver
 * searches a location by text. It declares no variables.
 */
public abstract class FragmentChooseLocationViaTextSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSetLocation;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClearSearch;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final RecyclerView listSearch;

  protected FragmentChooseLocationViaTextSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSetLocation, EditText etSearch, ImageView ivClearSearch,
      ImageView ivError, RecyclerView listSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSetLocation = btnSetLocation;
    this.etSearch = etSearch;
    this.ivClearSearch = ivClearSearch;
    this.ivError = ivError;
    this.listSearch = listSearch;
  }

  @NonNull
  public static FragmentChooseLocationViaTextSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChooseLocationViaTextSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChooseLocationViaTextSearchBinding>inflateInternal(inflater, R.layout.fragment_choose_location_via_text_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChooseLocationViaTextSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChooseLocationViaTextSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChooseLocationViaTextSearchBinding>inflateInternal(inflater, R.layout.fragment_choose_location_via_text_search, null, false, component);
  }

  public static FragmentChooseLocationViaTextSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChooseLocationViaTextSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChooseLocationViaTextSearchBinding)bind(component, view, R.layout.fragment_choose_location_via_text_search);
  }
}
