/*
 * Reads each stored field from the JSON object by name and checks that every authMethods entry is
 * a string. It then hands all the fields to CloudSessionParser.parse and returns whatever that
 * gives.
 */
package parsing;

import app.obrabex.bridge.CloudSession;

import cloud.CloudSessionParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads back the JSON form CloudSessionStore writes. A stored session that breaks the rules of
 * CloudSessionParser gives null; a missing required field throws JSONException.
 */
public final class SessionParser {
    private SessionParser() {
    }

    public static CloudSession fromJson(JSONObject json) throws JSONException {
        JSONArray methods = json.getJSONArray("authMethods");
        ArrayList authMethods = new ArrayList(methods.length());
        for (int i = 0; i < methods.length(); i++) {
            Object method = methods.get(i);
            // A non-string entry, such as a number, ends parsing with null before
            // CloudSessionParser is called.
            if (!(method instanceof String)) {
                return null;
            }
            authMethods.add(method);
        }
        // email and maskedPhone may be JSON null and are passed on as Java null; every other field
        // is required, and a missing key makes the getter throw JSONException.
        return CloudSessionParser.parse(json.getString("accessToken"), json.getString("accessTokenExpiresAt"),
                json.getString("refreshToken"), json.getString("userId"), json.isNull("email") ? null : json.getString("email"),
                json.getBoolean("emailVerified"), authMethods, json.isNull("maskedPhone") ? null : json.getString("maskedPhone"),
                json.getBoolean("hasPassword"));
    }
}
