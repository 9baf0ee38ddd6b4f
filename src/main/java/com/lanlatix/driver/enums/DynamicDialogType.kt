package com.lanlatix.driver.enums

/** The kinds of dialog a dynamic (server-defined) popup can be shown as. */
enum class DynamicDialogType {
    ALERT,
    CONFIRMATION,
    CUSTOM
}
