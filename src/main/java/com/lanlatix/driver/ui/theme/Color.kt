package com.lanlatix.driver.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Color takes 0xAARRGGBB; the leading FF byte is full opacity, and the hex comments list only RGB.
 */
val LanlatixGreen = Color(0xFF4CAF50)        // #4caf50
val LanlatixGreenDark = Color(0xFF388E3C)    // #388e3c
val LanlatixGreenLight = Color(0xFF81C784)   // #81c784
val LanlatixBlue = Color(0xFF2196F3)         // #2196f3
val LanlatixRed = Color(0xFFE53E3E)          // #e53e3e
val LanlatixOrange = Color(0xFFFF9800)       // #ff9800

// Text and background colors
val TextPrimary = Color(0xFF212121)      // Dark text
val TextSecondary = Color(0xFF757575)    // Gray text
val TextHint = Color(0xFF9E9E9E)         // Hint text
val BackgroundPrimary = Color(0xFFFFFFFF)
val BackgroundSecondary = Color(0xFFF5F5F5)

// Gradient colors
val GradientLightGray = Color(0xDFE7E7E7)
/**
 * Fully opaque, while GradientLightGray's alpha byte 0xDF is 223/255, about 87% opacity.
 */
val GradientWhite = Color.White

// OTP Screen specific colors
val OTPDescriptionText = Color(0xFF282828)
val OTPErrorText = Color(0xFFFF0000)
val OTPBoxBorderNormal = Color(0xFFD3D3D3)
val OTPBoxBorderError = Color(0xFFFF0000)
val OTPBoxBackgroundError = Color(0x1AFF0000) // FF0000 with 10% opacity
val OTPDigitTextNormal = Color(0xFF000000)
val OTPDigitTextError = Color(0xFFFF0000)
