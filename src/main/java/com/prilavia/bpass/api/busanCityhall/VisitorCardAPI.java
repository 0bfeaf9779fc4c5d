package com.prilavia.bpass.api.busanCityhall;

import android.content.Context;

import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;

/**
 * The Busan city hall visitor-card service: the endpoints and models of CentapVisitorCardAPI at
 * the city hall's host, with the city hall's stored request id.
 */
public class VisitorCardAPI extends CentapVisitorCardAPI {

    /**
     * Retrofit requires a base URL that ends in "/".
     */
    private static final String URL = "https://api.cityhall-visitorcard.example/";
    private static VisitorCardAPI instance;

    public static synchronized VisitorCardAPI getInstance(Context context) {
        if (instance == null) {
            instance = new VisitorCardAPI(context);
        }
        return instance;
    }

    private VisitorCardAPI(Context context) {
        super(context, URL, CityhallRequestActivity.BusanVisitCardRequestId);
    }
}
