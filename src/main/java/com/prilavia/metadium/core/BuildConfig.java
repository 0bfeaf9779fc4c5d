package com.prilavia.metadium.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.prilavia.metadium.core";
  public static final String BUILD_TYPE = "release";
  public static final String NODE_URL = "https://api.sample-node.example/prod";
  public static final String DELEGATOR_SERVER_ENDPOINT = "https://delegator.sample-node.example";
  public static final String DID_SCHEME_PREFIX = "did:meta:";
}
