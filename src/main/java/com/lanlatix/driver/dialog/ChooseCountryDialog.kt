package com.lanlatix.driver.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.ChooseCountryAdapter
import com.lanlatix.driver.data.service_areas.model.ServiceAreaModel

/**
 * Lets the driver pick a country from [countries]; the callback gets the picked position and
 * decides when to close the dialog.
 */
class ChooseCountryDialog(
    context: Context,
    private val countries: List<ServiceAreaModel>
) : Dialog(context, R.style.AppcompatDialogStyle) {

    fun interface ICallback {
        fun onItemClick(position: Int)
    }

    private var callback: ICallback? = null

    fun setICallBack(callback: ICallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val adapter = ChooseCountryAdapter(context, countries)
        adapter.setICallBack { position -> callback?.onItemClick(position) }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        setContentView(
            list,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }
}
