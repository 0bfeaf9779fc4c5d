/*
 * Holds the intent extra key that IntroActivity reads for service guide mode.
 */
package com.prilavia.bpass.activity

const val PARAM_SERVICE_GUIDE_MODE = "service_guide_mode"
