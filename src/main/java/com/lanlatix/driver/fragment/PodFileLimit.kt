package com.lanlatix.driver.fragment

/** How many POD photos the booking details screen takes, like the COD photos. */
const val MAX_POD_FILE = 3
