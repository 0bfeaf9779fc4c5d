/*
 * Gives the UI one interface, CommonItemBase, for an attestator record that Gson reads from JSON,
 * and picks the screen that starts issuance. Most getters return a field or a value from the
 * nested info or card objects. The three card image getters fill a size keyword into one URL
 * template. Equality and hashing use only id(), which is name, so records with the same name
 * collapse in sets and map keys.
 */
package com.prilavia.bpass.api.authAPI.model

import android.content.Context
import android.content.Intent
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.activity.verification.AAWebViewActivity
import com.prilavia.bpass.activity.verification.AuthEmailActivity
import com.prilavia.bpass.activity.verification.AuthMobileActivity
import com.prilavia.bpass.data.service.CommonItemBase
import com.google.gson.annotations.SerializedName

/**
 * Gson has no SerializedName for text, time, auth or type, so it matches those by property name.
 */
data class AttestationVo(
    @SerializedName("aa") var aa: String?,
    @SerializedName("vcs") var vcs: List<String>?,
    @SerializedName("did") var did: String?,
    @SerializedName("card") var card: CardDataVo?,
    @SerializedName("desc") var desc: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("issued") var issued: IssuedData?,
    @SerializedName("request") var request: RequestDataVo?,
    @SerializedName("aa_title") var aa_title: String?,
    @SerializedName("icon_url") var icon_url: String?,
    @SerializedName("response") var response: ResponseDataVo?,
    @SerializedName("invisible") var invisible: Boolean,
    @SerializedName("disabled") var disabled: Boolean,
    @SerializedName("deleted") var deleted: Boolean,
    @SerializedName("info") var info: AADataInfoVo?,
    @SerializedName("priority") var priority: Int,
    var text: String?,
    var time: String?,
    var auth: Boolean?,
    var type: Int,
) :
    CommonItemBase {
    /**
     * Builds a placeholder item: the title argument goes into text, not title, so name() and id()
     * are null and priority is 999.
     */
    constructor(type: Int, title: String) : this(
        null, null, null, null, null, null,
        null, null, null, null, null, null,
        false, false, false, null,
        999, title, null, null, type
    )

    override fun id() = name
    override fun name() = title
    override fun description() = desc
    override fun shotDescription() = info?.short_desc
    override fun icon() = icon_url
    override fun provider() = info?.provider
    /**
     * Replaces the literal "${size}" in card.image, so "img_${size}.png" becomes "img_detail.png";
     * the two getters below use "thumbnail" and "box".
     */
    override fun cardImage(): String? = card?.image?.replace("\${size}", "detail")
    override fun cardSampleImage(): String? = card?.image?.replace("\${size}", "thumbnail")
    override fun cardBoxImage(): String? = card?.image?.replace("\${size}", "box")
    override fun cardStartColor(): String? = card?.start_color
    override fun cardEndColor(): String? = card?.end_color
    override fun cardTextColor(): String? = card?.text_color
    override fun usage() = info?.usage
    override fun type() = CommonItemBase.Type.Attestator
    override fun priority() = priority
    override fun guide() = info?.guide
    override fun inquiryUrl() = info?.inquiryUri
    override fun inquiryDesc() = info?.inquiryDesc
    override fun invisible() = invisible

    /**
     * Items whose names are both null compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is AttestationVo) {
            other.id() == id()
        } else false
    }

    /**
     * Matches equals: a null id hashes to 0.
     */
    override fun hashCode(): Int = id()?.hashCode() ?: 0

    /**
     * MOBILE and EMAIL ids open their own activities; any other id opens AAWebViewActivity with
     * that id.
     */
    fun createIssueIntent(context: Context): Intent {
        return if (StringUtils.equals(id(), AuthMobileActivity.MOBILE))
            AuthMobileActivity.create(context, true)
        else if (StringUtils.equals(id(), AuthEmailActivity.EMAIL))
            Intent(context, AuthEmailActivity::class.java)
        else
            AAWebViewActivity.create(context, id())
    }
}
