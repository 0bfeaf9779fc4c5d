/*
 * Holds one intro page's title, description and image resource IDs.
 */
package com.prilavia.bpass.activity

data class introViewVo(var title:Int, var desc:Int, var imgResource: Int)
