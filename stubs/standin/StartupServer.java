// Stand-in for the white-label startup server (network.WLServerAPI), not the real one. The real server
// is the app's licence check; this stand-in ALWAYS refuses: success true, work_allowed false, with the
// order server stand-in's address as api_url and connection_data. It has no way to allow work.
package standin;

import com.google.gson.JsonObject;

/** The startup stand-in: answers GET api/startup with a refusal that points at the order server. */
public final class StartupServer extends StandInHttp {
	private final String orderServerUrl;

	/** @param orderServerUrl the order server's base URL, ending in '/' */
	public StartupServer(String orderServerUrl) {
		super("startup-server");
		this.orderServerUrl = orderServerUrl;
	}

	@Override
	protected Reply handle(Request request) {
		if (request.match("GET", "api/startup") == null) throw fail(404, -1, "no such endpoint");
		String uid = request.param("uid");
		log("startup check uid=" + uid + " wl_version=" + request.param("wl_version") + " platform="
				+ request.param("platform") + " os_version=" + request.param("os_version") + ": work not allowed");
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		answer.addProperty("work_allowed", false);
		answer.addProperty("api_url", orderServerUrl);
		answer.addProperty("connection_data", orderServerUrl);
		return ok(answer);
	}
}
