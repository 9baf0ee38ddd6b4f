package com.lanlatix.driver.enums

/** The layouts of CommonDialog. */
enum class DialogTypeEnum {
    ALERT,
    CONFIRMATION,
    CONFIRMATION_WITH_THREE_OPTIONS,
    CONFIRMATION_WITH_FOUR_OPTIONS,
    VALIDATION,
    EVENT,
    OPTION_LIST_VIEW,
    SWITCH_ACCOUNT
}
