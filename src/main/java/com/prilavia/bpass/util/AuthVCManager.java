/*
 * Caches the attestation (AA) and service provider registries loaded from RegistryManager and
 * answers lookups on them by name: display titles, card visibility lists, VC lists, issuer, card
 * title, the AA behind a service VP, and whether any of a set of AAs requests a VP. getInstance
 * hands out one process-wide instance, and its maps are filled once in the constructor. Later
 * registry changes therefore show up only through getServiceInfo, which reloads the providers on
 * every call.
 */
package com.prilavia.bpass.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.RequestDataVo;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.api.authAPI.model.VpDataVo;
import com.prilavia.bpass.data.RegistryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthVCManager {

    /**
     * Keyed by AA name. The constructor replaces it with the registry's map, so the empty HashMap
     * here exists only until then.
     */
    private Map<String, AttestationVo> aAInfoData = new HashMap<>();
    private Map<String, ServiceInfoDataVo> serviceInfoData = new HashMap<>();

    private Context ctx;
    private SharedPreferences sharedPreferences;
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static AuthVCManager _authVCManager = null;

    public AuthVCManager(Context ctx) {
        PrintLog.e("AuthVCManager");
        this.ctx = ctx;
        // The secure preferences are obtained through the KeepinPreference singleton.
        this.sharedPreferences = KeepinPreference.getInstance(ctx).getSecureSharedPreferences();

        this.aAInfoData = RegistryManager.getAttestations(ctx);
        this.serviceInfoData = RegistryManager.getServiceProviders(ctx);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static AuthVCManager getInstance(Context ctx) {
            if(_authVCManager == null) {
                _authVCManager = new AuthVCManager(ctx);
            }
        return _authVCManager;
    }

    // 요청한 OAuth의 키 Array를 받아서 VC or VP의 정보를 제공하면서 가능한지 여부 결정
    public ArrayList<String> checkGetVcDataForAAList(String aaName) {
        AttestationVo aaInfo = this.aAInfoData.get(aaName);
        ArrayList<String> missingVc = new ArrayList<>();

        if (aaInfo.getRequest().getVp() != null) {

        }

        return missingVc;
    }

    // TODO : 필요한 VC or VP 리스트를 받아서 데이터를 돌려줌
    public ArrayList<String> checkGetVcDataForAAList(ArrayList<String> aaArr) {

        ArrayList<String> retList = new ArrayList<>();
        return retList;
    }

    // TODO : VP가 필요한 경우에 Payload
    public boolean isNeedVp(ArrayList<String> aaArr) {

        // Unknown names and entries without request data are skipped. The first entry that
        // needs a VP returns true.
        for (String aaName : aaArr) {
            AttestationVo aaInfo = this.aAInfoData.get(aaName);
            if (aaInfo == null) {
                continue;
            }
            RequestDataVo requestData = aaInfo.getRequest();

            if (requestData == null) {
                continue;
            }

            if (requestData.getVp() != null) return true;
        }
        return false;
    }

    /**
     * Returns the aa_vp of the first AA VC entry of the matching VP, or null when the service id
     * or VP name is unknown. Every VP is scanned and a later match overwrites an earlier one, so
     * with two VPs named "x" the second one's value is returned.
     */
    public String getAAName(String serviceID, String vpName) {
        ServiceInfoDataVo serviceInfo = this.serviceInfoData.get(serviceID);
        if (serviceInfo == null) return null;

        String aaName = null;
        for (VpDataVo vpInfo : serviceInfo.getVps()) {
            if (vpInfo.getName().equals(vpName)) {
                aaName = vpInfo.getAa_vcs().get(0).getAa_vp();
            }
        }

        return aaName;
    }

    // Service로 등록된 Credential을 가져온다.
    public ArrayList<String> checkGetVcDataForServiceList(String serviceID, String vpName) {

        ArrayList<String> aaCredentialList = new ArrayList<>();

        ServiceInfoDataVo serviceInfo = this.serviceInfoData.get(serviceID);
        if (serviceInfo == null) return aaCredentialList;
        return aaCredentialList;
    }

    /**
     * 이름에 해당하는 AA의 title을 가져오기
     * @param serviceTitle
     * @return
     */
    public String getAuthTitle(String serviceTitle) {
        // Scans every AA and compares its name, not its map key, with the argument. The first
        // match in HashMap order supplies the title, and null means no AA has that name.
        for (String key : aAInfoData.keySet()) {
            AttestationVo tmpAAInfo = aAInfoData.get(key);
            if (tmpAAInfo.getName().equals(serviceTitle)) {
                return tmpAAInfo.getTitle();
            }
        }

        return null;
    }

    /**
     * VC Card 보이기 용도로 사용되는 값을 받아옴.. 없으면 해당 카드는 보이지 않는다.
     * */
    public List<String> getVCVisiblevcList(String vcName) {

        List<String> visiblevcs = new ArrayList<>();
        // A null or unknown name, or an AA without a card, yields a new empty list.
        if (vcName != null) {
            AttestationVo aaInfo = aAInfoData.get(vcName);

            if (aaInfo != null && aaInfo.getCard() != null) {
                visiblevcs = aaInfo.getCard().getVisible();
            }
        }

        return visiblevcs;
    }

    public List<String> getVcList(String vcName) {
        List<String> vcs = new ArrayList<>();

        if (vcName != null) {
            AttestationVo aaInfo = aAInfoData.get(vcName);

            if (aaInfo != null) {
                vcs = aaInfo.getVcs();
            }
        }

        return vcs;
    }

    public String getIssuer(String vcName) {
        AttestationVo aaInfo = aAInfoData.get(vcName);

        // The issuer shown is the AA's aa_title, not its title field.
        return aaInfo != null ? aaInfo.getAa_title() : null;
    }

    public String getCardName(String vcName)
    {
        AttestationVo aaInfo = aAInfoData.get(vcName);
        return (aaInfo != null && aaInfo.getCard() != null) ? aaInfo.getCard().getTitle() : null;
    }

    /**
     * 서비스 경로에 해당하는 ServiceInfoDataVo 가져오기
     * @param serviceId
     * @return
     */
    public ServiceInfoDataVo getServiceInfo(String serviceId) {
        // Reads the providers from RegistryManager afresh instead of using the serviceInfoData map
        // filled at construction.
        Map<String, ServiceInfoDataVo> service = RegistryManager.getServiceProviders(ctx);
        return service.get(serviceId);
    }
}
