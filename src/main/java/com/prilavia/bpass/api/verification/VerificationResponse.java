package com.prilavia.bpass.api.verification;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the verification server. errorCode is null on success; otherwise errorCode (e.g.
 * "exceeded_quota", "exceeded_resend", "invalid_code") and errorMessage say what went wrong.
 */
public class VerificationResponse {

    @SerializedName("relation_id")
    private String relationId;

    @SerializedName("error_code")
    private String errorCode;

    @SerializedName("error_message")
    private String errorMessage;

    @SerializedName("expire_duration")
    private long expireDuration;

    @SerializedName("retry_count")
    private int retryCount;

    @SerializedName("vc_list")
    private List<String> vcList;

    /** The id that ties a code request to its later resend and verify calls. */
    public String getRelationId() {
        return relationId;
    }

    /** Null on success, else the error code. */
    public String getErrorCode() {
        return errorCode;
    }

    /** The server's message for the user when errorCode is set. */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** Seconds the sent code stays valid. */
    public long getExpireDuration() {
        return expireDuration;
    }

    /** Wrong codes entered so far for this request. */
    public int getRetryCount() {
        return retryCount;
    }

    /** The VC JWTs issued on a successful verification. */
    public List<String> getVcList() {
        return vcList;
    }
}
