/*
 * Base for NotificationCenterActivity that performs Hilt field injection once, when the activity's
 * context becomes available. It gets the component from this activity cast to
 * GeneratedComponentManagerHolder and calls that component's injector method.
 */
package com.lanlatix.driver.ui.notification_center;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lanlatix.driver.base.BaseEventHandlerActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationCenterActivity extends BaseEventHandlerActivity {
  private boolean injected = false;

  Hilt_NotificationCenterActivity() {
    super();

    // Registering in the constructor, before any lifecycle callback, makes inject() run as soon as
    // the context exists.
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
    // The flag makes repeat calls, whether from the listener or from the base class, do nothing
    // after the first.
    if (!injected) {
      injected = true;
      ((NotificationCenterActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) (UnsafeCasts.<Hilt_NotificationCenterActivity>unsafeCast(this))).generatedComponent()).injectNotificationCenterActivity(UnsafeCasts.<NotificationCenterActivity>unsafeCast(this));
    }
  }
}
