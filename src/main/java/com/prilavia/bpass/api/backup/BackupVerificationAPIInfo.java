package com.prilavia.bpass.api.backup;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the backup server. Every reply is a BackupResponseVo whose result_code
 * tells the outcome: 0 found / done, 1 message to show, 2 expired, 6 not found.
 */
public interface BackupVerificationAPIInfo {

    /**
     * The backup stored under backupId for this DID (its id and creation time).
     */
    @GET("api/v1/backup/{backup_id}/history")
    Call<BackupResponseVo> getBackupHistory(@Path("backup_id") String backupId,
                                            @Query("did") String did);

    /**
     * Whether backupId is taken: 0 = a backup exists, 6 = the id is free.
     */
    @GET("api/v1/backup/{backup_id}/check")
    Call<BackupResponseVo> checkDuplicate(@Path("backup_id") String backupId);

    /**
     * The backup stored under backupId, keystore included, for a restore.
     */
    @GET("api/v1/backup/{backup_id}")
    Call<BackupResponseVo> getBackupData(@Path("backup_id") String backupId);

    /**
     * Stores a backup. body is the JSON of a BackupRequestDataVo, sent byte for byte as signed;
     * signature is the DID management key's signature over those bytes.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v1/backup")
    Call<BackupResponseVo> sendBackup(@Header("SIG") String signature, @Body String body);

    /**
     * Deletes every backup of the DID named by the token. token is an ES256K JWT whose issuer is
     * the DID and whose key id is the management key.
     */
    @DELETE("api/v1/backup")
    Call<BackupResponseVo> deleteBackup(@Header("Authorization") String token);
}
