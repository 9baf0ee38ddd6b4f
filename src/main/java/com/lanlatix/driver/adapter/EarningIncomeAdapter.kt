package com.lanlatix.driver.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of the driver's earning history, where a null item stands for the loading footer
 * while the next page is requested.
 */
abstract class EarningIncomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
