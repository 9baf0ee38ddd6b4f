/*
 * Holds one page of mission items together with its paging totals.
 */
package com.lanlatix.driver.data.mission

data class MissionListResult(
    val items: List<MissionItem>,
    val page: Int,
    val totalPages: Int,
    val totalCount: Int
)
