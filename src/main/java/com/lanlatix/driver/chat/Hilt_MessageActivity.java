/*
 * Injects MessageActivity's fields from the activity component once a Context becomes available,
 * by registering a listener in the constructor.
 */
package com.lanlatix.driver.chat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lanlatix.driver.base.BaseEventHandlerActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MessageActivity extends BaseEventHandlerActivity {
  /**
   * Guards against a second injection, because inject() can be reached both from the listener and
   * from the base class.
   */
  private boolean injected = false;

  Hilt_MessageActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The first call sets the flag and injects through ActivityC, which implements
    // MessageActivity_GeneratedInjector. Any later call does nothing.
    if (!injected) {
      injected = true;
      ((MessageActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMessageActivity((MessageActivity) UnsafeCasts.<Object>unsafeCast(this));
    }
  }
}
