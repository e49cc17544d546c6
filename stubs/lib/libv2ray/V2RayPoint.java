// Stand-in for the libv2ray VPN engine (a native library, not served here). No traffic is
// proxied: it keeps the settings and the config it is given, runLoop() starts it when the config
// is a JSON object and refuses an empty or malformed one, and stopLoop() stops it.
package libv2ray;

import org.json.JSONException;
import org.json.JSONObject;

public class V2RayPoint {
  public String packageName;
  public String packageCodePath;
  public String domainName;
  public boolean enableLocalDNS;
  public boolean forwardIpv6;
  public boolean proxyOnly;
  private String configureFileContent;
  private volatile boolean running;

  V2RayPoint() {
  }

  public void setConfigureFileContent(String content) {
    configureFileContent = content;
  }

  public boolean isRunning() {
    return running;
  }

  public void runLoop() throws Exception {
    if (configureFileContent == null || configureFileContent.trim().isEmpty()) {
      throw new Exception("empty config");
    }
    try {
      new JSONObject(configureFileContent);
    } catch (JSONException e) {
      throw new Exception("config is not JSON: " + e.getMessage(), e);
    }
    running = true;
  }

  public void stopLoop() {
    running = false;
  }
}
