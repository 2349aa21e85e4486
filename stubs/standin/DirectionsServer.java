// Stand-in for the map directions server (network.MapServiceAPI), not the real one: GET api/directions
// answers the given points joined by straight lines, with evenly spaced points between them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** The directions stand-in: a straight route line through the requested "lat,lng" points. */
public final class DirectionsServer extends StandInHttp {
	/** Roughly one point every STEP_METERS along each straight leg, at most MAX_BETWEEN per leg. */
	private static final double STEP_METERS = 200;
	private static final int MAX_BETWEEN = 20;

	public DirectionsServer() {
		super("directions-server");
	}

	@Override
	protected Reply handle(Request request) {
		if (request.match("GET", "api/directions") == null) throw fail(404, -1, "no such endpoint");
		List<String> given = request.params("point");
		if (given.isEmpty()) throw fail(400, -1, "at least one point=lat,lng is required");
		double[][] points = new double[given.size()][];
		for (int i = 0; i < points.length; i++) {
			String[] latLng = given.get(i).split(",");
			if (latLng.length != 2) throw fail(400, -1, "a point is lat,lng: " + given.get(i));
			points[i] = new double[] {Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())};
		}
		JsonArray line = new JsonArray();
		for (int i = 0; i < points.length; i++) {
			if (i > 0) {
				double[] a = points[i - 1], b = points[i];
				int between = (int) Math.min(MAX_BETWEEN, meters(a[0], a[1], b[0], b[1]) / STEP_METERS);
				for (int k = 1; k <= between; k++) {
					double t = (double) k / (between + 1);
					line.add(point(a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t));
				}
			}
			line.add(point(points[i][0], points[i][1]));
		}
		JsonObject answer = new JsonObject();
		answer.add("points", line);
		return ok(answer);
	}

	private static JsonObject point(double lat, double lng) {
		JsonObject point = new JsonObject();
		point.addProperty("latitude", lat);
		point.addProperty("longitude", lng);
		return point;
	}
}
