/*
 * Declares the typed view fields of the fragment_maintaining_hold layout and the static ways to
 * obtain a binding for it. The inflate overloads inflate that layout and bind it in one step,
 * while bind attaches to a view that is already inflated; the overloads without a component pass
 * DataBindingUtil's default component. Subclasses supply the actual view lookups and rebind logic.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Abstract so that the concrete subclass owns dirty tracking and executeBindings while callers
 * hold this type.
 */
public abstract class FragmentMaintainingHoldBinding extends ViewDataBinding {
    @NonNull
    public final AutoCompleteTextView etvMaintainingHold;
    @NonNull
    public final ImageView icMinusMaintainHold;
    @NonNull
    public final ImageView icPlusMaintainHold;
    @NonNull
    public final RelativeLayout layoutEdvMaintainingHold;
    @NonNull
    public final LinearLayout layoutMainContent;
    @NonNull
    public final LinearLayout llCurrency;
    @NonNull
    public final ImageButton navBtnBack;
    @NonNull
    public final View statusBar;
    /**
     * Binding of the included top intro layout, not a plain view, so its own bindings run and can
     * be invalidated with this one.
     */
    @NonNull
    public final TopIntroLayoutBinding topIntroLayout;
    @NonNull
    public final TextView tvCurrency;
    @NonNull
    public final TextView tvEditAmount;
    @NonNull
    public final TextView tvMaintainingHold;
    @NonNull
    public final TextView tvTitle;
    /**
     * Stores the views the subclass looked up; _localFieldCount sizes the base class's observer
     * slots.
     */
    protected FragmentMaintainingHoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AutoCompleteTextView etvMaintainingHold, ImageView icMinusMaintainHold, ImageView icPlusMaintainHold,
        RelativeLayout layoutEdvMaintainingHold, LinearLayout layoutMainContent, LinearLayout llCurrency,
        ImageButton navBtnBack, View statusBar, TopIntroLayoutBinding topIntroLayout, TextView tvCurrency,
        TextView tvEditAmount, TextView tvMaintainingHold, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etvMaintainingHold = etvMaintainingHold;
        this.icMinusMaintainHold = icMinusMaintainHold;
        this.icPlusMaintainHold = icPlusMaintainHold;
        this.layoutEdvMaintainingHold = layoutEdvMaintainingHold;
        this.layoutMainContent = layoutMainContent;
        this.llCurrency = llCurrency;
        this.navBtnBack = navBtnBack;
        this.statusBar = statusBar;
        this.topIntroLayout = topIntroLayout;
        this.tvCurrency = tvCurrency;
        this.tvEditAmount = tvEditAmount;
        this.tvMaintainingHold = tvMaintainingHold;
        this.tvTitle = tvTitle;
    }
    /**
     * Uses the default component so callers need no component of their own.
     */
    @NonNull
    public static FragmentMaintainingHoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMaintainingHoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_maintaining_hold under the given parent and returns the binding tied
        // to that layout; attachToRoot decides whether the view is added to root.
        return ViewDataBinding.<FragmentMaintainingHoldBinding>inflateInternal(inflater, R.layout.fragment_maintaining_hold, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMaintainingHoldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMaintainingHoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<FragmentMaintainingHoldBinding>inflateInternal(inflater, R.layout.fragment_maintaining_hold, null, false, component);
    }
    /**
     * For a view already inflated from this layout, for example in a fragment's onViewCreated.
     */
    public static FragmentMaintainingHoldBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMaintainingHoldBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the base bind call pick the binding for this layout; the cast assumes
        // the view came from fragment_maintaining_hold.
        return (FragmentMaintainingHoldBinding)bind(component, view, R.layout.fragment_maintaining_hold);
    }
}
