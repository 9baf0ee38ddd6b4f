/*
 * Declares a two-value enum of mission sources.
 */
package com.lanlatix.driver.data.mission

enum class MissionSource { MOENGAGE, SERVER }
