package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_cargo_attachment_and_note layout, the list of cargo
 * attachments and notes. It declares no variables.
 */
public abstract class FragmentCargoAttachmentAndNoteBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcvBookingAttachmentsAndNotes;

  @NonNull
  public final LinearLayout rootViewFragment;

  protected FragmentCargoAttachmentAndNoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rcvBookingAttachmentsAndNotes,
      LinearLayout rootViewFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvBookingAttachmentsAndNotes = rcvBookingAttachmentsAndNotes;
    this.rootViewFragment = rootViewFragment;
  }

  @NonNull
  public static FragmentCargoAttachmentAndNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCargoAttachmentAndNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCargoAttachmentAndNoteBinding>inflateInternal(inflater, R.layout.fragment_cargo_attachment_and_note, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCargoAttachmentAndNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCargoAttachmentAndNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCargoAttachmentAndNoteBinding>inflateInternal(inflater, R.layout.fragment_cargo_attachment_and_note, null, false, component);
  }

  public static FragmentCargoAttachmentAndNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCargoAttachmentAndNoteBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCargoAttachmentAndNoteBinding)bind(component, view, R.layout.fragment_cargo_attachment_and_note);
  }
}
