/*
 * Holds an error's mode, code and message as strings.
 */
package com.prilavia.bpass.activity.zalbenix.response

data class ZalbeNixError(
    var mode: String,
    var code: String,
    var msg: String
)
