/*
 * Builds a fresh JSON object on each getParams call, holding the session's appId under "appId" and
 * the user config, copied into a new object, under "config".
 */
package unnamed;

import org.json.JSONObject;

public class AppConfigParams implements ConfigBridge.ParamsProvider {

    public final SdkSession config;
    public final JSONObject extraConfig;

    public AppConfigParams(SdkSession session, JSONObject userConfig) {
        config = session;
        extraConfig = userConfig;
    }

    @Override
    public Object getParams() {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        JsonUtils.copy(extraConfig, params);

        // Any exception from put is swallowed, so the caller can get an object missing "appId",
        // "config" or both instead of an error.
        try {
            jsonObject.put("appId", config.options.appId);
            jsonObject.put("config", params);
        } catch (Throwable ignore) {
        }
        return jsonObject;
    }
}
