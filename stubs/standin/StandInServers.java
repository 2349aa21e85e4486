// Starts the stand-ins for the three servers the app calls (not the real servers) on 127.0.0.1: the
// order server, the directions server and the startup server, which always refuses work.
package standin;

import java.io.IOException;

/** The three stand-ins together; main starts them and prints how to point the app at them. */
public final class StandInServers {
	public final OrderServer orders = new OrderServer();
	public final DirectionsServer directions = new DirectionsServer();
	public final StartupServer startup;

	/** Starts the three on the given loopback ports (0 for free ones). */
	public StandInServers(int orderPort, int directionsPort, int startupPort) throws IOException {
		orders.start(orderPort);
		directions.start(directionsPort);
		startup = new StartupServer(orders.baseUrl());
		startup.start(startupPort);
	}

	/** The system properties the app reads: wls.url for the startup server, maps.url for directions. */
	public String appProperties() {
		return "-Dwls.url=" + startup.baseUrl() + " -Dmaps.url=" + directions.baseUrl();
	}

	public void stop() {
		startup.stop();
		directions.stop();
		orders.stop();
	}

	/** Arguments: [orderPort directionsPort startupPort], by default 8081 8082 8083. */
	public static void main(String[] args) throws IOException {
		int[] ports = {8081, 8082, 8083};
		for (int i = 0; i < Math.min(args.length, ports.length); i++) ports[i] = Integer.parseInt(args[i]);
		StandInServers servers = new StandInServers(ports[0], ports[1], ports[2]);
		Runtime.getRuntime().addShutdownHook(new Thread(servers::stop));
		System.out.println("Stand-in order server:      " + servers.orders.baseUrl());
		System.out.println("Stand-in directions server: " + servers.directions.baseUrl());
		System.out.println("Stand-in startup server:    " + servers.startup.baseUrl() + " (always refuses work)");
		System.out.println("Point the app at them with: " + servers.appProperties());
		System.out.println("SMS codes are printed below as they are issued. Stop with Ctrl+C.");
	}
}
