package com.lanlatix.driver.model

/**
 * An entry of the service-icon lists: a single service icon (ServiceIconModel) or the combined
 * smart-booking icon (SmartBookingServiceIconModel). The lists tell them apart by type.
 */
interface ServiceIcon
