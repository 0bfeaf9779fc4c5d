/*
 * Declares an empty public class that has no fields, methods or state.
 */
package com.prilavia.bpass.activity.cityhall.model;

public class VisitCardHistoryVo_$$ExternalSynthetic0 {
}
