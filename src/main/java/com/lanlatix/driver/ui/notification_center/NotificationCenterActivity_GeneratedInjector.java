/*
 * Declares the component method that injects NotificationCenterActivity's fields.
 */
package com.lanlatix.driver.ui.notification_center;

public interface NotificationCenterActivity_GeneratedInjector {
  void injectNotificationCenterActivity(
      NotificationCenterActivity notificationCenterActivity);
}
