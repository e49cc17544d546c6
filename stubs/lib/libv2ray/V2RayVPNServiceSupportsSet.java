// Stand-in for the libv2ray VPN engine (not served here): the callbacks that the service hands to
// the engine.
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
  long onEmitStatus(long status, String message);

  long prepare();

  long protect(long fd);

  long setup(String parameters);

  long shutdown();
}
