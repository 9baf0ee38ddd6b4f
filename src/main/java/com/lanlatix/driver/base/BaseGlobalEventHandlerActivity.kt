package com.lanlatix.driver.base

/**
 * The level between [BaseActivity] and [BaseEventHandlerActivity]: activities of this kind handle
 * the app-wide events that [BaseActivity] receives.
 */
abstract class BaseGlobalEventHandlerActivity : BaseActivity()
