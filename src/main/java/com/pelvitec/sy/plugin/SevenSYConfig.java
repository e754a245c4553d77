/*
 * Loads the agentId and subParams settings from the asset "seven_sy_config.json" into static
 * fields; initGameInfo must run before these fields are read. A missing, empty or malformed file
 * leaves the defaults in place without raising any error.
 */
package com.pelvitec.sy.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenSYConfig {
    /**
     * Defaults that stay in place whenever initGameInfo fails or the keys are absent.
     */
    public static String agentId = "0";
    public static String subParams = "unknown";
    public static void initGameInfo(Context context) {
        AssetManager am = context.getAssets();
        try {
            String cfgFile = "seven_sy_config.json";
            // A missing asset makes open throw, and the outer catch swallows it silently.
            InputStream is = am.open(cfgFile);
            if (is == null) return;
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder retStrBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, which still parses as JSON but would merge
                // tokens split across lines.
                retStrBuilder.append(line);
            }
            String jsonStr = retStrBuilder.toString();
            if (TextUtils.isEmpty(jsonStr)) return;
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Stored as the text of an int: {"agentId": 12} gives "12", while a missing or
                // non-numeric value gives "0".
                agentId = jsonObject.optInt("agentId", 0) + "";
                subParams = jsonObject.optString("subParams", "unknown");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }
}
