package com.lanlatix.driver.base

/**
 * The states a screen's view model posts to its view.
 */
interface BaseViewState
