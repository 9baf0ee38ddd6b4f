/*
 * Three singleton steps; because the class is sealed, a `when` over a step needs no else branch.
 */
package com.lanlatix.driver.features.homepage.presentation

sealed class HomePageStep {
    object PhoneNumber : HomePageStep()
    object Password : HomePageStep()
    object OTP : HomePageStep()
}
