/*
 * Holds five mutable string properties, of which only presentnEcdwAdres and docId must be
 * non-null.
 */
package com.prilavia.bpass.api.dpaper.model

data class InquireElecDocInfoQuery (
    var presentnEcdwAdres: String,
    var docId: String,
    var receptEcdwAdres: String?,
    var docPackageId: String?,
    var elcrtMetaInfoReqstAt: String?
)
