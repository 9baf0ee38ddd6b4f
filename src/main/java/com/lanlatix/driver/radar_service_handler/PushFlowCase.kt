/*
 * Three plain enum constants naming push-flow cases, with no properties or behaviour.
 */
package com.lanlatix.driver.radar_service_handler

enum class PushFlowCase {
    CASE_1, CASE_2, CASE_3
}
