/*
 * Pairs each credential state with a string resource for its label and a color resource. NONE
 * carries -1 as its message, and the box adapter checks for NONE before it ever uses
 * getMessageRes.
 */
package com.prilavia.bpass.adapter;

import com.prilavia.bpass.R;

public enum CredentialStatus {
    NONE(-1, R.color.primaryTextColor),
    NOT_ISSUED(R.string.not_issued, R.color.tertiaryTextColor),
    ISSUED(R.string.issued, R.color.redTextColor),
    BEFORE_ISSUED(R.string.before_issued, R.color.tertiaryTextColor),
    WAIT_ISSUED(R.string.wait_issued, R.color.tertiaryTextColor);

    private int messageRes;
    private int colorRes;

    CredentialStatus(int messageRes, int colorRes) {
        this.messageRes = messageRes;
        this.colorRes = colorRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public int getColor() {
        return colorRes;
    }
}
