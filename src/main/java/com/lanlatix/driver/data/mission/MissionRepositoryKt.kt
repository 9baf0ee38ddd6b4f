/*
 * Default page number and page size for mission list requests.
 */
package com.lanlatix.driver.data.mission

internal const val DEFAULT_MISSION_PAGE = 1

internal const val DEFAULT_MISSION_PER_PAGE = 20
