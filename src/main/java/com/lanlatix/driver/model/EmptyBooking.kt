package com.lanlatix.driver.model

/** The placeholder row a booking list shows while the next page loads. */
class EmptyBooking : BookingModel()
