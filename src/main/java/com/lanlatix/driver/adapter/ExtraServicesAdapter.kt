package com.lanlatix.driver.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * The extra services a watch set can ask for.
 */
abstract class ExtraServicesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
