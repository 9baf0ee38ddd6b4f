/*
 * Shows one row per SectionItemModel and fills it from a single DriverOnboardingModel, choosing
 * the views by the section's attributeType. Text-like types read a value from vehicle or driver
 * attributes, photo types read an attachment URL, radio buttons reflect the license type, and date
 * splits the license expiration date into year, month and day. Each bind first hides every
 * optional view and then reveals only those the type needs. A section with popupContent also gets
 * an eye icon that opens WebViewActivity. updateAttributes swaps the section list and redraws all
 * rows, while driver stays the one given at construction.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.data.driver.model.DriverOnboardingModel
import com.lanlatix.driver.data.service_areas.model.SectionItemModel
import com.lanlatix.driver.databinding.ItemDriverOnboardingSectionBBinding
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.util.TimestampUtils

/**
 * sections is cleared and refilled in place by updateAttributes, so the ArrayList passed in here
 * is the one that changes.
 */
class DriverOnboardingSection_B_Adapter(val context: Context?, val sections: ArrayList<SectionItemModel>,
                                        val driver: DriverOnboardingModel?):
        RecyclerView.Adapter<DriverOnboardingSection_B_Adapter.DriverOnboardingAttriteViewHolder>() {

    /**
     * notifyDataSetChanged rebinds every visible row, since no per-item change is computed.
     */
    fun updateAttributes(newSections: List<SectionItemModel>) {
        sections.clear()
        sections.addAll(newSections)
        notifyDataSetChanged()
    }

    /**
     * Keeps the binding's views in fields so that bind and bindPhoto can read them without going
     * through binding each time.
     */
    class DriverOnboardingAttriteViewHolder(val binding: ItemDriverOnboardingSectionBBinding) : RecyclerView.ViewHolder(binding.root) {

        private val titleLayout = binding.titleLayout
        private val titleContent = binding.titleContent
        private val titleEye = binding.titleEye

        private val attributeTypeStringLayout = binding.attributeTypeStringLayout
        private val attributeTypeStringText = binding.attributeTypeStringText
        private val attributeTypeStringUnit = binding.attributeTypeStringUnit

        private val attributeTypeSignature = binding.attributeTypeSignature
        private val attributeTypeImage = binding.attributeTypeImage

        private val attributeTypeRadioButtons = binding.attributeTypeRadioButtons
        private val attributeTypeRadioButtons_NonProfestional = binding.attributeTypeRadioButtonsNonProfestional
        private val attributeTypeRadioButtons_Profestional = binding.attributeTypeRadioButtonsProfestional

        private val attributeTypeDate = binding.attributeTypeDate
        private val attributeTypeDate_Year = binding.attributeTypeDateYear
        private val attributeTypeDate_Month = binding.attributeTypeDateMonth
        private val attributeTypeDate_Day = binding.attributeTypeDateDay

        private val attributeTypeLifeTimeCheckBox = binding.attributeTypeLifeTimeCheckBox

        /**
         * context and driver may be null; every read from driver goes through safe calls, so a
         * null driver leaves value fields empty rather than failing.
         */
        fun bind(context: Context?, section: SectionItemModel, driver: DriverOnboardingModel?){
            titleContent.text = section.name

            // A recycled holder may still show views from the previous row.
            attributeTypeStringLayout.visibility = View.GONE
            attributeTypeStringUnit.visibility = View.GONE
            attributeTypeRadioButtons.visibility = View.GONE
            attributeTypeDate.visibility = View.GONE
            attributeTypeLifeTimeCheckBox.visibility = View.GONE
            attributeTypeImage.visibility = View.GONE
            attributeTypeSignature.visibility = View.GONE
            titleEye.visibility = View.GONE

            // An attributeType matched by no branch gets none of the value views, only the reset
            // state above.
            when(section.attributeType){
                ATTRIBUTE_TYPE_STRING,
                ATTRIBUTE_TYPE_NUMBER,
                ATTRIBUTE_TYPE_INTEGER,
                ATTRIBUTE_TYPE_MULTIPLE_CHOICE -> {

                    // The title stays hidden unless a value is found below, so a section with no
                    // value shows neither a title nor a value.
                    titleLayout.visibility = View.GONE

                    var groupValue:String? = null
                    // The group "your_vehicle" reads vehicleAttributes and any other group reads
                    // driverAttributes, both looked up by attributeKey.
                    if (section.group == "your_vehicle"){
                        groupValue = driver?.vehicleAttributes?.getStringAttributeByKey(key = section.attributeKey)
                    } else {
                        groupValue = driver?.driverAttributes?.getStringAttributeByKey(key = section.attributeKey)
                    }

                    if (groupValue != null){
                        attributeTypeStringLayout.visibility = View.VISIBLE
                        attributeTypeStringText.text = groupValue

                        titleLayout.visibility = View.VISIBLE
                        // The unit view is shown only when section.unit is non-null, and it stays
                        // hidden otherwise.
                        section.unit?.let {
                            attributeTypeStringUnit.visibility = View.VISIBLE
                            attributeTypeStringUnit.text = it
                        }
                    }

                }

                ATTRIBUTE_TYPE_PHOTO -> {

                    // Photo sections, including the signature, are handled in bindPhoto.
                    bindPhoto(context, section, driver)

                }

                ATTRIBUTE_TYPE_RADIO_BUTTONS -> {
                    titleLayout.visibility = View.GONE
                    attributeTypeRadioButtons.visibility = View.VISIBLE

                    // without driver attributes the license type counts as 0
                    var groupValue: Int? = 0
                    driver?.driverAttributes?.let {
                        groupValue = it.licenseType
                    }

                    // Only a license type of exactly 0 selects non-professional; null or any other
                    // value, such as 2, selects professional.
                    if (groupValue == null || groupValue != 0 ){
                        attributeTypeRadioButtons_Profestional.isChecked = true
                    } else {
                        attributeTypeRadioButtons_NonProfestional.isChecked = true
                    }
                }

                ATTRIBUTE_TYPE_DATE -> {

                    attributeTypeDate.visibility = View.VISIBLE

                    // The date string is passed with FORMAT_DATE to three separate TimestampUtils
                    // calls, one for each displayed field.
                    val date = driver?.driverAttributes?.licenseExpirationDate
                    if(date != null){
                        //yyyy-MM-dd
                        attributeTypeDate_Year.text = TimestampUtils.getYearStringFromFormat(date, FORMAT_DATE)
                        attributeTypeDate_Month.text = TimestampUtils.getMonthStringFromFormat(date, FORMAT_DATE)
                        attributeTypeDate_Day.text = TimestampUtils.getDayStringFromFormat(date, FORMAT_DATE)
                    } else {
                        // With no expiration date the date container stays visible, and the
                        // lifetime checkbox is shown as well.
                        attributeTypeLifeTimeCheckBox.visibility = View.VISIBLE
                    }
                }

                "" -> {
                    // An empty attributeType shows the n/a text, which can only be loaded when
                    // context is non-null.
                    attributeTypeStringLayout.visibility = View.VISIBLE
                    context?.let {
                        attributeTypeStringText.text = it.getString(R.string.driver_onboarding_n_a_title)
                    }
                }
            }

            //if section have item popupContent => show eye => click => redirect to webview
            section.popupContent?.let {
                // The eye icon appears only when popupContent is non-null; otherwise the reset at
                // the top of bind keeps it hidden.
                titleEye.visibility = View.VISIBLE

                titleEye.setOnClickListener {
                    // The section's name and popupContent become the web view's title and content
                    // extras.
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("BUNDLE_WEBVIEW_TITLE", section.name)
                    intent.putExtra("BUNDLE_WEBVIEW_CONTENT", section.popupContent)
                    context?.startActivity(intent)
                }
            }
        }

        //bind Photo & Signature
        private fun bindPhoto(context: Context?, section: SectionItemModel, driver: DriverOnboardingModel?) {

            // One URL lookup by attributeKey in driverOnboardingAttachments serves both the
            // signature path and the photo path.
            val photoUrl = driver?.driverOnboardingAttachments?.getStringAttributeByKey(key = section.attributeKey)

            //signature
            if(section.attributeKey == "digital_signature"){
                attributeTypeSignature.visibility = View.VISIBLE

                if (!photoUrl.isNullOrEmpty()) {
                    ImageLoaderUtil.loadImageView(context, photoUrl, attributeTypeSignature)
                } else {
                    attributeTypeSignature.visibility = View.GONE
                }

                return
            }

            //photo
            attributeTypeImage.visibility = View.VISIBLE

            // For photos the image view is always visible; without a URL it shows the empty-image
            // drawable as its background instead of a loaded image.
            if (!photoUrl.isNullOrEmpty()) {

                ImageLoaderUtil.loadImageView(context, photoUrl, attributeTypeImage)

            } else {

                context?.let {
                    attributeTypeImage.background = ContextCompat.getDrawable(it, R.drawable.driver_onboarding_empty_image)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverOnboardingAttriteViewHolder {
        return DriverOnboardingAttriteViewHolder(ItemDriverOnboardingSectionBBinding.inflate(LayoutInflater.from(parent.context), parent,  false))
    }

    override fun getItemCount(): Int {
        return sections.count()
    }

    override fun onBindViewHolder(holder: DriverOnboardingAttriteViewHolder, position: Int) {
        // Every row gets the same adapter-level context and driver, and only the section differs
        // by position.
        holder.bind(context, sections[position], driver)
    }

    companion object {
        /**
         * Matches the expiration date format read in the date branch.
         */
        private const val FORMAT_DATE = "yyyy-MM-dd"

        /**
         * Matched against section.attributeType; string, number, integer and multiple_choice all
         * share the text branch.
         */
        private const val ATTRIBUTE_TYPE_STRING                 = "string"
        private const val ATTRIBUTE_TYPE_NUMBER                 = "number"
        private const val ATTRIBUTE_TYPE_MULTIPLE_CHOICE        = "multiple_choice"
        private const val ATTRIBUTE_TYPE_INTEGER                = "integer"
        private const val ATTRIBUTE_TYPE_PHOTO                  = "photo"
        private const val ATTRIBUTE_TYPE_DATE                   = "date"
        private const val ATTRIBUTE_TYPE_RADIO_BUTTONS          = "radio_buttons"
    }
}
