/*
 * Stands in for com.metadium.vc.Verifiable of Metadium's verifiable-credential library, which no
 * package registry serves: written from the app's calls only.
 */
package com.metadium.vc;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Base of a verifiable credential or presentation (W3C VC data model): its JSON object, held as
 * json-smart objects so nested arrays read as {@link JSONArray}.
 */
public abstract class Verifiable {

  static final String JSON_LD_KEY_CONTEXT = "@context";
  static final String JSON_LD_KEY_ID = "id";
  static final String JSON_LD_KEY_TYPE = "type";
  static final String W3C_CREDENTIALS_CONTEXT = "https://www.w3.org/2018/credentials/v1";

  /** The data-model JSON object (without the parts the JWT carries in registered claims). */
  final JSONObject jsonObject;

  /** A new object with the W3C credentials context and type {@code baseType}. */
  Verifiable(String baseType) {
    jsonObject = new JSONObject();
    JSONArray context = new JSONArray();
    context.add(W3C_CREDENTIALS_CONTEXT);
    jsonObject.put(JSON_LD_KEY_CONTEXT, context);
    JSONArray types = new JSONArray();
    types.add(baseType);
    jsonObject.put(JSON_LD_KEY_TYPE, types);
  }

  /** Wraps a data-model JSON object read from a JWT. */
  Verifiable(JSONObject jsonObject) {
    this.jsonObject = jsonObject;
  }

  /** The JWT claim holding the JSON object: "vc" or "vp". */
  abstract String getJwtClaimName();

  /** The "id" (a JWT's "jti"), or null. */
  public URI getId() {
    Object id = jsonObject.get(JSON_LD_KEY_ID);
    return id == null ? null : URI.create(id.toString());
  }

  /** The "type" values, base type first. */
  public Collection<String> getTypes() {
    List<String> types = new ArrayList<>();
    Object value = jsonObject.get(JSON_LD_KEY_TYPE);
    if (value instanceof Collection) {
      for (Object type : (Collection<?>) value) {
        types.add(String.valueOf(type));
      }
    } else if (value != null) {
      types.add(value.toString());
    }
    return types;
  }

  /** Appends {@code types} to the "type" values. */
  public void addTypes(Collection<String> types) {
    JSONArray values = new JSONArray();
    values.addAll(getTypes());
    values.addAll(types);
    jsonObject.put(JSON_LD_KEY_TYPE, values);
  }
}
