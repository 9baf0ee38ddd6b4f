package com.lanlatix.driver.chat;

/**
 * Member-injection contract for MessageActivity, implemented by the activity component.
 */
public interface MessageActivity_GeneratedInjector {
  void injectMessageActivity(MessageActivity messageActivity);
}
