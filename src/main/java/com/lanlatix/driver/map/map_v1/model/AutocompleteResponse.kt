package com.lanlatix.driver.map.map_v1.model

import com.lanlatix.driver.model.GeoLocation
import com.google.gson.annotations.SerializedName

/**
 * The places server's suggestions for typed text, in Google's place-autocomplete shape. Both
 * server versions answer this way.
 */
data class AutocompleteResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("predictions")
    val predictions: List<AutocompletePrediction>? = null,
)

/** One suggestion: the place id to ask details for and the text to show. */
data class AutocompletePrediction(
    @SerializedName("place_id")
    val placeId: String? = null,
    /** The whole address in one line. */
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("structured_formatting")
    val structuredFormatting: StructuredFormatting? = null,
    /** The place API the suggestion came from, when the server says. */
    @SerializedName("source")
    val source: String? = null,
) {
    /**
     * The suggestion as a GeoLocation without coordinates; they come with the place details. The
     * main text is the primary line, falling back to the description.
     */
    fun toGeoLocation(): GeoLocation = GeoLocation(
        primaryText = structuredFormatting?.mainText ?: description,
        secondaryText = structuredFormatting?.secondaryText,
        fullText = description,
        place_id = placeId,
        source = source,
    )
}

/** The suggestion split into the place's name and the rest of its address. */
data class StructuredFormatting(
    @SerializedName("main_text")
    val mainText: String? = null,
    @SerializedName("secondary_text")
    val secondaryText: String? = null,
)
