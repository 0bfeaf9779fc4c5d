/*
 * Describes how a card is shown: its title, a list of visible entries, start and end colours, an
 * image and a text colour.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

/**
 * Every property maps to a snake_case JSON key through its SerializedName annotation.
 */
data class CardDataVo (

    @SerializedName("title"      ) var title      : String,
    @SerializedName("visible"    ) var visible    : List<String>,
    @SerializedName("start_color") var start_color: String,
    @SerializedName("end_color"  ) var end_color  : String,
    @SerializedName("image"      ) var image      : String,
    @SerializedName("text_color" ) var text_color : String
)
