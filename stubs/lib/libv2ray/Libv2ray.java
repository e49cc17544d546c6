// Stand-in for the libv2ray VPN engine (a native library, not served here). The engine is not
// rebuilt: see V2RayPoint.
package libv2ray;

public abstract class Libv2ray {
  public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet callback) {
    return new V2RayPoint();
  }
}
