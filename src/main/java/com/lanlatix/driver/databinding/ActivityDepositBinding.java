/*
 * Declares the deposit (top-up) screen's binding, which exposes each view of the activity_deposit
 * layout as a non-null final field and holds the bindable TopUpViewModel. Static inflate and bind
 * factories create an instance for that layout or attach one to an existing view. The abstract
 * setViewModel is implemented by ActivityDepositBindingImpl, which stores the model, marks it
 * dirty and requests a rebind. Callers read views from the fields and push state only through
 * setViewModel.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.top_up.TopUpViewModel;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ActivityDepositBinding extends ViewDataBinding {
  @NonNull
  public final Button activityDepositBtnDeposit;

  @NonNull
  public final EditText activityDepositEdtFee;

  @NonNull
  public final EditText activityDepositEdtReference;

  @NonNull
  public final RoundedImageView activityDepositImvPhoto;

  @NonNull
  public final LinearLayout activityDepositLnReference;

  @NonNull
  public final ProgressBar activityDepositProgressBar;

  @NonNull
  public final RelativeLayout activityDepositRlAttachPhoto;

  @NonNull
  public final View activityDepositSep1;

  @NonNull
  public final TextView activityDepositTvAttach;

  @NonNull
  public final TextView activityDepositTvCurrency;

  @NonNull
  public final TextView activityDepositTvCurrentBalance;

  @NonNull
  public final TextView activityDepositTvCurrentBalanceTitle;

  @NonNull
  public final TextView activityDepositTvUnderMinimunBalance;

  @NonNull
  public final ImageView btnQrCode;

  @NonNull
  public final ImageButton depositBtnBack;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final TextView signUpStepThreeTvStar;

  @NonNull
  public final View statusBar;

  /**
   * Written only by setViewModel; it stays null until a model is supplied, and getViewModel
   * returns it as is.
   */
  @Bindable
  protected TopUpViewModel mViewModel;

  /**
   * Receives views already located and cast by the subclass, in exactly this parameter order.
   * _localFieldCount is the number of observable slots, and ActivityDepositBindingImpl passes 2,
   * one for each observed LiveData.
   */
  protected ActivityDepositBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button activityDepositBtnDeposit, EditText activityDepositEdtFee,
      EditText activityDepositEdtReference, RoundedImageView activityDepositImvPhoto,
      LinearLayout activityDepositLnReference, ProgressBar activityDepositProgressBar,
      RelativeLayout activityDepositRlAttachPhoto, View activityDepositSep1,
      TextView activityDepositTvAttach, TextView activityDepositTvCurrency,
      TextView activityDepositTvCurrentBalance, TextView activityDepositTvCurrentBalanceTitle,
      TextView activityDepositTvUnderMinimunBalance, ImageView btnQrCode,
      ImageButton depositBtnBack, FrameLayout flProgress, FrameLayout fragmentContainer,
      ConstraintLayout layoutHeader, TextView signUpStepThreeTvStar, View statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityDepositBtnDeposit = activityDepositBtnDeposit;
    this.activityDepositEdtFee = activityDepositEdtFee;
    this.activityDepositEdtReference = activityDepositEdtReference;
    this.activityDepositImvPhoto = activityDepositImvPhoto;
    this.activityDepositLnReference = activityDepositLnReference;
    this.activityDepositProgressBar = activityDepositProgressBar;
    this.activityDepositRlAttachPhoto = activityDepositRlAttachPhoto;
    this.activityDepositSep1 = activityDepositSep1;
    this.activityDepositTvAttach = activityDepositTvAttach;
    this.activityDepositTvCurrency = activityDepositTvCurrency;
    this.activityDepositTvCurrentBalance = activityDepositTvCurrentBalance;
    this.activityDepositTvCurrentBalanceTitle = activityDepositTvCurrentBalanceTitle;
    this.activityDepositTvUnderMinimunBalance = activityDepositTvUnderMinimunBalance;
    this.btnQrCode = btnQrCode;
    this.depositBtnBack = depositBtnBack;
    this.flProgress = flProgress;
    this.fragmentContainer = fragmentContainer;
    this.layoutHeader = layoutHeader;
    this.signUpStepThreeTvStar = signUpStepThreeTvStar;
    this.statusBar = statusBar;
  }

  /**
   * The implementation stores the model, sets its dirty bit and schedules a rebind rather than
   * updating views immediately.
   */
  public abstract void setViewModel(@Nullable TopUpViewModel viewModel);

  @Nullable
  public TopUpViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent and produces a view with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params, and when attachToRoot is true it also receives the inflated
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The single point where activity_deposit is inflated with a parent; component is passed
    // through to the binding unchanged.
    return ViewDataBinding.<ActivityDepositBinding>inflateInternal(inflater, R.layout.activity_deposit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityDepositBinding>inflateInternal(inflater, R.layout.activity_deposit, null, false, component);
  }

  public static ActivityDepositBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDepositBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_deposit layout.
    return (ActivityDepositBinding)bind(component, view, R.layout.activity_deposit);
  }
}
