/*
 * Declares a single string-to-string transformation for implementers to supply.
 */
package com.prilavia.bpass.api.authAPI.model

interface Formatter {
    fun format(data: String): String
}
