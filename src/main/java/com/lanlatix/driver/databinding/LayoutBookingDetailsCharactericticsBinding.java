/*
 * Binds the layout_booking_details_characterictics layout and exposes a Flexbox container, a
 * question-mark image and two text views as final fields. Callers either inflate a fresh tree
 * through the inflate overloads or wrap an existing one with bind. All paths pass
 * R.layout.layout_booking_details_characterictics to ViewDataBinding, and the component defaults
 * to DataBindingUtil.getDefaultComponent() when the caller does not give one. Because the fields
 * are final, they point to the same views for as long as the binding lives.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Abstract holder of the view references; the concrete subclass finds the views and hands them to
 * the constructor.
 */
public abstract class LayoutBookingDetailsCharactericticsBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout flexIconsContainer;

  @NonNull
  public final AppCompatImageView imgQuestionMark;

  @NonNull
  public final TextView tvCharacteristicsUpdated;

  @NonNull
  public final TextView tvTitleCharacteristics;

  /**
   * Stores the four child views once; _localFieldCount goes to the base class for its per-field
   * observer storage.
   */
  protected LayoutBookingDetailsCharactericticsBinding(Object _bindingComponent, View _root,
                                                       int _localFieldCount, FlexboxLayout flexIconsContainer,
                                                       AppCompatImageView imgQuestionMark, TextView tvCharacteristicsUpdated,
                                                       TextView tvTitleCharacteristics) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flexIconsContainer = flexIconsContainer;
    this.imgQuestionMark = imgQuestionMark;
    this.tvCharacteristicsUpdated = tvCharacteristicsUpdated;
    this.tvTitleCharacteristics = tvTitleCharacteristics;
  }

  /**
   * Forwards to the four-argument overload with the default component, so a component set through
   * DataBindingUtil applies here too.
   */
  @NonNull
  public static LayoutBookingDetailsCharactericticsBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves the layout through ViewDataBinding.inflateInternal and returns a binding of this type
   * for the new tree.
   */
  @Deprecated
  @NonNull
  public static LayoutBookingDetailsCharactericticsBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutBookingDetailsCharactericticsBinding>inflateInternal(inflater, R.layout.layout_booking_details_characterictics, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutBookingDetailsCharactericticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands inflateInternal a null parent with attachToRoot false, so nothing is attached and the
   * root's layout attributes stay unresolved until the caller adds it.
   */
  @Deprecated
  @NonNull
  public static LayoutBookingDetailsCharactericticsBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutBookingDetailsCharactericticsBinding>inflateInternal(inflater, R.layout.layout_booking_details_characterictics, null, false, bindingComponent);
  }

  /**
   * Use on a view already inflated from this layout, since the overload below casts the result to
   * this type.
   */
  public static LayoutBookingDetailsCharactericticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsCharactericticsBinding bind(@NonNull View view,
                                                                @Nullable Object bindingComponent) {
    return (LayoutBookingDetailsCharactericticsBinding)bind(bindingComponent, view, R.layout.layout_booking_details_characterictics);
  }
}
