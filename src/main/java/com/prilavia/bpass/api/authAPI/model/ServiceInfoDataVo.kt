/*
 * Gson-parsed service entry that exposes its raw JSON fields through the CommonItemBase interface,
 * so list and detail code can read names, images, colors and texts through one set of getters.
 * Most getters return a field unchanged or read through the nested info and card objects. The
 * three card image getters fill one URL template with different size names. Equality rests on id
 * alone, and createExecuteIntent turns the app description into a launch Intent.
 */
package com.prilavia.bpass.api.authAPI.model

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.prilavia.android.util.SystemServiceUtils
import com.prilavia.bpass.data.service.CommonItemBase
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ServiceInfoDataVo (

    @SerializedName("id")
    var id: String,
    @SerializedName("app")
    var app: AppDataVo,
    @SerializedName("vps")
    var vps: ArrayList<VpDataVo>,

    @SerializedName("card")
    var card: ServiceCardDataVo,

    @SerializedName("desc")
    var desc: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("info")
    var info: ServiceInfoVo,
    @SerializedName("title")
    var title: String,
    @SerializedName("pubKey")
    var pubKey: pubkeyVo,

    @SerializedName("deleted")
    var deleted: Boolean,
    @SerializedName("disabled")
    var disabled: Boolean,
    @SerializedName("invisible")
    var invisible: Boolean,
    @SerializedName("auth_types")
    var auth_type: ArrayList<AuthTypeVo>,
    @SerializedName("priority")
    var priority: Int,
    @SerializedName("qr_code")
    var qr_code: Int
) :CommonItemBase {

    override fun id(): String {
        return id
    }

    override fun name(): String {
        return title
    }

    override fun description(): String {
        return desc
    }

    override fun shotDescription(): String {
        return info.short_desc
    }

    override fun icon(): String {
        return icon
    }

    // The card image URL carries a "${size}" placeholder that selects the image variant
    override fun cardImage(): String {
        // Example: a template ending in ".../${size}.png" yields ".../detail.png"; replace swaps
        // every occurrence of the literal placeholder.
        return card.visible.replace("\${size}", "detail")
    }

    override fun cardSampleImage(): String {
        return card.visible.replace("\${size}", "thumbnail")
    }

    override fun cardBoxImage(): String {
        return card.visible.replace("\${size}", "box")
    }

    override fun cardStartColor(): String {
        return card.start_color
    }

    override fun cardEndColor(): String {
        return card.end_color
    }

    override fun cardTextColor(): String {
        return card.text_color
    }

    override fun usage(): String {
        return info.usage
    }

    override fun provider(): String {
        return info.provider
    }

    override fun type(): CommonItemBase.Type {
        // An info.type of 1 maps to SpecialService and 2 maps to InteralService; any other value,
        // such as 0, falls back to Service.
        return if( info.type == 1 ) {
            CommonItemBase.Type.SpecialService
        } else if( info.type == 2 ){
            CommonItemBase.Type.InteralService
        } else
            CommonItemBase.Type.Service
    }

    override fun priority(): Int {
        return priority
    }

    override fun guide(): String? {
        return info.guide
    }

    override fun inquiryUrl(): String? {
        return info.inquiryUri
    }

    override fun inquiryDesc(): String? {
        return info.inquiryDesc
    }

    override fun invisible(): Boolean {
        return invisible
    }

    override fun equals(other: Any?): Boolean {
        // Two entries are equal when their ids match, even if their other fields differ, so
        // hash-based collections keep one entry per id; hashCode below uses the same id.
        return if (other is ServiceInfoDataVo) other.id().equals( id() ) else false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    // Prefers launching the Android app; falls back to opening the web URI
    fun createExecuteIntent(context:Context): Intent? {
        app ?:run { return null }
        // When both are present, a package name wins over a web URI; when neither is present, the
        // caller gets null.
        if( app.android?.packageName != null ) {
            return SystemServiceUtils.getExecuteIntent(context, app.android!!.packageName!!)
        } else if (app.web?.uri != null) {
            // ACTION_VIEW with the parsed URI lets the system choose a handler for the web
            // address.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(app.web!!.uri)
            return intent
        }
        return null
    }
}
