/*
 * Copies a vaccination record out of a string-keyed map into typed mutable properties, reading
 * each key once at construction.
 */
package com.prilavia.bpass.activity.coov

class CoovInfoVos(val vcs: Map<String, *>) {
    var date = ""
    var country = ""
    var adminCentre = ""
    var vaccine = ""
    var wallet = ""
    var doseNum = 0L
    var adminCentreId = ""
    var lotNum =""
    var id = ""
    var brand = ""

    init {
        // Each cast throws if its key is missing, null or holds another type, so construction
        // fails on incomplete maps.
        date = vcs["date"] as String
        country = vcs["country"] as String
        adminCentre = vcs["adminCentre"] as String
        vaccine = vcs["vaccine"] as String
        wallet = vcs["wallet"] as String
        // The value must be a Long; an Int such as 2 fails this cast.
        doseNum = vcs["doseNum"] as Long
        adminCentreId = vcs["adminCentreId"] as String
        lotNum =vcs["lotNum"] as String
        id = vcs["id"] as String
        brand = vcs["brand"] as String
    }
}
