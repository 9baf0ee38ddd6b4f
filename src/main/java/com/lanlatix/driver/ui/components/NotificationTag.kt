package com.lanlatix.driver.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R

/**
 * The small coloured label that names a notification's category.
 */
@Composable
fun NotificationTag(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier
            .background(color = colorResource(id = R.color.red_fff0f0), shape = RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = colorResource(id = R.color.red_e53935),
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1
    )
}
