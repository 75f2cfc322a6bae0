/*
 * Turns a BindEntry into a shareable text code and back. toBase64 Base64-encodes the UTF-8 bytes
 * of the entry's JSON. fromBase64 reverses those steps and rebuilds the entry with
 * BindEntry.fromJson.
 */
package dev.bradatec.quickbinds.client.persistence;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.bradatec.quickbinds.client.model.BindEntry;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CodecService {
    public static String toBase64(BindEntry bindEntry) {
        String jsonString = bindEntry.toJson().toString();
        // UTF-8 both here and in fromBase64, so a code reads the same on every setup.
        return Base64.getEncoder().encodeToString(jsonString.getBytes(StandardCharsets.UTF_8));
    }

    public static BindEntry fromBase64(String base64) {
        try {
            byte[] decodedBytes = Base64.getDecoder().decode(base64);
            String jsonString = new String(decodedBytes, StandardCharsets.UTF_8);
            JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
            return BindEntry.fromJson(jsonObject);
        } catch (Exception e) {
            // Any failure gives null instead of an exception, whether the Base64 is invalid, the
            // text is not JSON, the JSON is not an object, or fromJson throws, so callers must
            // check for null.
            return null;
        }
    }
}
