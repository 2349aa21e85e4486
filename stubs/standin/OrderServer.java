// Stand-in for the taxi service's order server (network.WebOrdersAPI), not the real one. Everything is
// kept in memory: SMS-code login (each code is logged and readable through lastCode), sessions, profile,
// place search over places.json, cost from the route, orders (moved on through setOrderStatus), cards
// (bound through completeCardBinding), favourite addresses, settings and a small fleet of free cars.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

/** The order server stand-in; start it with {@link #start(int)}, read codes and move orders on from tests. */
public final class OrderServer extends StandInHttp {
	/** The app's Order.ExecutionStatus names; a new order starts in the first. */
	public static final List<String> STATUSES =
			List.of("WaitingCarSearch", "SearchesForCar", "CarFound", "Running", "Canceled", "Executed");
	private static final List<String> EXTRA_CHARGE_CODES =
			List.of("ANIMAL", "BABY_SEAT", "BAGGAGE", "CONDIT", "COURIER", "ENGLISH", "NO_SMOKE");
	private static final Map<Integer, String> CUSTOM_CHARGE_TITLES =
			new TreeMap<>(Map.of(1, "Child booster seat", 2, "Bicycle rack", 3, "Help with luggage"));
	private static final Map<Integer, Double> CUSTOM_CHARGE_PRICES = Map.of(1, 25.0, 2, 40.0, 3, 30.0);
	private static final List<String> NAME_KEYS = List.of("user_first_name", "user_middle_name", "user_last_name");
	private static final List<String> ADDRESS_KEYS = List.of("route_address_from", "route_address_number_from",
			"route_address_entrance_from", "route_address_apartment_from");
	private static final double BASE_FARE = 40, PER_KM = 12, EXTRA_CHARGE_PRICE = 20, CANCEL_FEE = 30;
	private static final double BONUS_SHARE = 0.05, NEAR_CAR_METERS = 3000;
	private static final int CODES_PER_MINUTE = 3, SEARCH_TIMEOUT_SECONDS = 600;
	/** cancel_reason_index values: the app's Order.CancelReason ordinal minus one. */
	private static final int IN_PROGRESS = -1, DONE = 0, BY_CLIENT = 1, BY_DISPATCHER = 3;
	private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
	private static final DateTimeFormatter ARRIVAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final String CYRILLIC = "абвгґдеєжзиіїйклмнопрстуфхцчшщьюяыэёъ'’";
	private static final String[] LATIN = {"a", "b", "v", "h", "g", "d", "e", "ie", "zh", "z", "y", "i", "i", "i",
			"k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "iu", "ia",
			"y", "e", "e", "", "", ""};
	private static final String QWERTY_KEYS = "qwertyuiop[]asdfghjkl;'zxcvbnm,.";
	private static final String UKRAINIAN_KEYS = "йцукенгшщзхїфівапролджєячсмитьбю";

	private final Random random = new Random();
	private final JsonArray streets;
	private final JsonArray points;
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Account> sessions = new HashMap<>();
	private final Map<String, String> loginCodes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	private final Map<String, Deque<Long>> codeTimes = new HashMap<>();
	private final Map<String, Account> cardBindings = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<Car> cars = new ArrayList<>();

	private static final class Account {
		String phone;
		/** The user_* and route_address_* fields last sent in a profile update. */
		final JsonObject profile = new JsonObject();
		double balance;
		double bonuses;
		String pushToken;
		String newPhone;
		String newPhoneCode;
		final Map<String, String> cards = new LinkedHashMap<>();
		final Map<String, JsonObject> favorites = new LinkedHashMap<>();

		Account(String phone) {
			this.phone = phone;
		}
	}

	private static final class Order {
		final String id = UUID.randomUUID().toString().replace("-", "");
		final String created = ZonedDateTime.now().format(CREATED);
		final Account owner;
		final JsonObject request;
		final JsonArray route;
		final List<String> extraCharges;
		final List<Integer> customCharges;
		final double cost;
		double addCost;
		String status = STATUSES.get(0);
		int cancelReason = IN_PROGRESS;
		String arrival;
		Car car;
		boolean deleted;
		int rating;
		String ratingComment;

		Order(Account owner, JsonObject request, JsonArray route, double cost) {
			this.owner = owner;
			this.request = request;
			this.route = route;
			this.cost = cost;
			this.extraCharges = extraCharges(request);
			this.customCharges = customCharges(request);
		}

		boolean finished() {
			return status.equals("Canceled") || status.equals("Executed");
		}

		boolean searching() {
			return status.equals("WaitingCarSearch") || status.equals("SearchesForCar");
		}
	}

	private static final class Car {
		final int id;
		final String driver;
		final String description;
		double lat;
		double lng;
		float direction;
		Order order;

		Car(int id, String driver, String description, double lat, double lng, float direction) {
			this.id = id;
			this.driver = driver;
			this.description = description;
			this.lat = lat;
			this.lng = lng;
			this.direction = direction;
		}
	}

	/** Loads places.json from the classpath (package standin) or else from stubs/standin/. */
	public OrderServer() {
		super("order-server");
		JsonObject places;
		try (InputStream in = OrderServer.class.getResourceAsStream("places.json")) {
			String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: Files.readString(Path.of("stubs", "standin", "places.json"));
			places = GSON.fromJson(text, JsonObject.class);
		} catch (IOException e) {
			throw new UncheckedIOException("places.json is neither on the classpath nor in stubs/standin", e);
		}
		streets = places.getAsJsonArray("streets");
		points = places.getAsJsonArray("points");
		String[] drivers = {"Oleh", "Taras", "Andrii", "Mykola", "Ivan", "Serhii", "Dmytro", "Yurii"};
		String[] models = {"Skoda Octavia, grey", "Toyota Camry, white", "Hyundai Elantra, black", "Kia Optima, blue"};
		for (int i = 0; i < drivers.length; i++) {
			JsonObject at = streets.get(i % streets.size()).getAsJsonObject().getAsJsonArray("houses").get(0).getAsJsonObject();
			cars.add(new Car(i + 1, drivers[i], models[i % models.length] + ", AA " + (1000 + 137 * i) + " KX",
					lat(at) + 0.001, lng(at) - 0.001, 45f * i));
		}
	}

	// Test hooks

	/** The last SMS code issued for the phone (login or phone change), or null. */
	public synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	/** Moves an order to one of {@link #STATUSES}, as the dispatcher and the driver would. */
	public synchronized void setOrderStatus(String orderId, String status) {
		Order order = orders.get(orderId);
		if (order == null) throw new IllegalArgumentException("no order " + orderId);
		if (!STATUSES.contains(status)) throw new IllegalArgumentException("unknown status " + status);
		moveTo(order, status, status.equals("Executed") ? DONE : BY_DISPATCHER);
	}

	/** The orders as GET api/orders/{id} shows them, oldest first, for a test to read what the app sent. */
	public synchronized List<JsonObject> orders() {
		List<JsonObject> list = new ArrayList<>();
		for (Order order : orders.values()) list.add(orderJson(order));
		return list;
	}

	/** Sets the balance of the phone's account (a debt is negative), as GET api/account/profile then reports it. */
	public synchronized void setBalance(String phone, double amount) {
		accounts.computeIfAbsent(phone, Account::new).balance = amount;
	}

	/** The push token last sent for the phone's account (with its login or through push-token), or null. */
	public synchronized String pushToken(String phone) {
		Account account = accounts.get(phone);
		return account == null ? null : account.pushToken;
	}

	/**
	 * Completes a card binding started through api/cards/bind-data, as the payment provider's callback
	 * would: the card is added to that account, masked. Returns the card's id.
	 */
	public synchronized String completeCardBinding(String bindOrderId, String cardNumber) {
		Account account = cardBindings.remove(bindOrderId);
		if (account == null) throw new IllegalArgumentException("no card binding " + bindOrderId);
		String digits = cardNumber.replaceAll("\\D", "");
		if (digits.length() < 12) throw new IllegalArgumentException("not a card number: " + cardNumber);
		String id = UUID.randomUUID().toString();
		account.cards.put(id, digits.substring(0, 6) + "XXXXXX" + digits.substring(digits.length() - 4));
		return id;
	}

	// Endpoints, as WebOrdersAPI declares them

	@Override
	protected Reply handle(Request r) {
		String[] p;
		if (r.match("POST", "api/account/sms-code") != null) return sendCode(r.json(), null);
		if (r.match("POST", "api/account/login") != null) return login(r.json());
		Account me = session(r);
		if (r.match("POST", "api/account/phone/sms-code") != null) return sendCode(r.json(), me);
		if (r.match("PUT", "api/account/phone") != null) return changePhone(me, r.json());
		if (r.match("GET", "api/account/profile") != null) return ok(profile(me));
		if (r.match("PUT", "api/account/profile") != null) return updateProfile(me, r.json());
		if (r.match("GET", "api/account/balance") != null)
			return ok(object("repayment_in_progress", me.balance < 0 && !me.cards.isEmpty()));
		if (r.match("PUT", "api/account/push-token") != null) {
			me.pushToken = r.param("token");
			return done();
		}
		if (r.match("GET", "api/settings") != null) return ok(settings());
		if (r.match("GET", "api/cards") != null) return ok(cards(me));
		if (r.match("GET", "api/cards/bind-data") != null) return ok(bindData(me));
		if ((p = r.match("DELETE", "api/cards/*")) != null) return removed(me.cards.remove(p[0]), "card");
		if (r.match("GET", "api/geodata/search") != null) return ok(search(r));
		if (r.match("GET", "api/geodata/nearest") != null) return ok(nearest(r));
		if (r.match("GET", "api/addresses/recent") != null) return ok(recent(me));
		if (r.match("GET", "api/addresses") != null) return ok(GSON.toJsonTree(me.favorites.values()));
		if (r.match("POST", "api/addresses") != null) return saveFavorite(me, null, r.json());
		if ((p = r.match("PUT", "api/addresses/*")) != null) return saveFavorite(me, p[0], r.json());
		if ((p = r.match("DELETE", "api/addresses/*")) != null) return removed(me.favorites.remove(p[0]), "address");
		if (r.match("GET", "api/drivers/nearby") != null) return ok(nearbyDrivers(r));
		if (r.match("POST", "api/orders/cost") != null) return ok(cost(r.json()));
		if (r.match("POST", "api/orders") != null) return ok(makeOrder(me, r.json()));
		if (r.match("GET", "api/orders") != null) return ok(history(me, r));
		if ((p = r.match("GET", "api/orders/*")) != null) return ok(orderJson(order(me, p[0])));
		if ((p = r.match("DELETE", "api/orders/*")) != null) return deleteOrder(order(me, p[0]));
		if ((p = r.match("POST", "api/orders/*/cancel")) != null) return ok(cancel(order(me, p[0])));
		if ((p = r.match("PUT", "api/orders/*/add-cost")) != null) return addCost(order(me, p[0]), r.json());
		if ((p = r.match("GET", "api/orders/*/car-position")) != null) return ok(carPosition(order(me, p[0])));
		if ((p = r.match("POST", "api/orders/*/rating")) != null) return rate(order(me, p[0]), r.json());
		throw fail(404, -1, "no such endpoint");
	}

	// Account

	private Reply sendCode(JsonObject body, Account changing) {
		String phone = text(body, "phone");
		if (phone == null || phone.isBlank()) throw fail(400, -1, "phone is required");
		long now = System.currentTimeMillis();
		Deque<Long> times = codeTimes.computeIfAbsent(phone, k -> new ArrayDeque<>());
		while (!times.isEmpty() && now - times.peekFirst() > 60_000) times.pollFirst();
		if (times.size() >= CODES_PER_MINUTE) throw fail(429, -1, "too many code requests, wait a minute");
		times.addLast(now);
		String code = String.format("%04d", random.nextInt(10_000));
		if (changing == null) {
			loginCodes.put(phone, code);
		} else {
			changing.newPhone = phone;
			changing.newPhoneCode = code;
		}
		lastCodes.put(phone, code);
		log("SMS code for " + phone + (changing == null ? " (login): " : " (phone change): ") + code);
		return done();
	}

	private Reply login(JsonObject body) {
		String phone = text(body, "phone");
		String code = text(body, "code");
		if (phone == null || code == null || !code.equals(loginCodes.get(phone))) throw fail(400, -1, "wrong code");
		loginCodes.remove(phone);
		Account account = accounts.computeIfAbsent(phone, Account::new);
		if (text(body, "firebase_token") != null) account.pushToken = text(body, "firebase_token");
		return ok(object("session_info", newSession(account)));
	}

	private Reply changePhone(Account me, JsonObject body) {
		String phone = text(body, "phone");
		if (phone == null || !phone.equals(me.newPhone) || !me.newPhoneCode.equals(text(body, "code")))
			throw fail(400, -1, "wrong code");
		Account other = accounts.get(phone);
		if (other != null && other != me) throw fail(409, -1, "the phone belongs to another account");
		accounts.remove(me.phone);
		me.phone = phone;
		accounts.put(phone, me);
		me.newPhone = me.newPhoneCode = null;
		sessions.values().removeIf(account -> account == me);
		return ok(object("session_info", newSession(me)));
	}

	private String newSession(Account account) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, account);
		return token;
	}

	private Account session(Request r) {
		String auth = r.header("Authorization");
		Account account = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
		if (account == null) throw fail(401, -1, "Authorization: Bearer <session token> is required");
		return account;
	}

	private JsonObject profile(Account me) {
		JsonObject profile = new JsonObject();
		for (String key : NAME_KEYS) if (me.profile.has(key)) profile.add(key, me.profile.get(key));
		profile.addProperty("user_phone", me.phone);
		profile.addProperty("user_balance", me.balance);
		profile.addProperty("client_bonuses", me.bonuses);
		return profile;
	}

	private Reply updateProfile(Account me, JsonObject body) {
		String patch = text(body, "patch");
		List<String> keys = "NAME".equals(patch) ? NAME_KEYS : "ADDRESS".equals(patch) ? ADDRESS_KEYS : null;
		if (keys == null) throw fail(400, -1, "patch is NAME or ADDRESS");
		for (String key : keys) if (body.has(key)) me.profile.add(key, body.get(key));
		return done();
	}

	private JsonObject settings() {
		JsonObject settings = new JsonObject();
		settings.addProperty("card_payment_permitted", true);
		settings.add("extra_charge_codes", GSON.toJsonTree(EXTRA_CHARGE_CODES));
		JsonArray custom = new JsonArray();
		CUSTOM_CHARGE_TITLES.forEach((id, title) -> {
			JsonObject charge = object("id", id);
			charge.addProperty("title", title);
			custom.add(charge);
		});
		settings.add("custom_extra_charges", custom);
		settings.addProperty("show_custom_extra_charges_before_system", false);
		return settings;
	}

	// Cards

	private JsonArray cards(Account me) {
		JsonArray cards = new JsonArray();
		me.cards.forEach((id, number) -> {
			JsonObject card = object("id", id);
			card.addProperty("card_number", number);
			cards.add(card);
		});
		return cards;
	}

	private JsonObject bindData(Account me) {
		String orderId = "bind-" + UUID.randomUUID();
		cardBindings.put(orderId, me);
		log("card binding " + orderId + " started for " + me.phone);
		JsonObject data = object("merchant_id", 1396424);
		data.addProperty("amount", 100);
		data.addProperty("currency", "UAH");
		data.addProperty("order_id", orderId);
		data.addProperty("order_desc", "Card binding");
		data.addProperty("preauth", "Y");
		data.addProperty("required_rectoken", "Y");
		return data;
	}

	private static Reply removed(Object removed, String what) {
		if (removed == null) throw fail(404, -1, "no such " + what);
		return done();
	}

	// Addresses

	private JsonObject search(Request r) {
		String query = r.param("q").trim().toLowerCase(Locale.ROOT);
		int offset = Integer.parseInt(r.param("offset"));
		int limit = Integer.parseInt(r.param("limit"));
		List<String> wanted = new ArrayList<>();
		if (!query.isEmpty()) {
			wanted.add(query);
			if (Boolean.parseBoolean(r.param("transliteration"))) wanted.add(transliterate(query));
			if (Boolean.parseBoolean(r.param("qwerty_switcher"))) wanted.add(transliterate(switchLayout(query)));
		}
		Predicate<JsonObject> named = place -> {
			String name = text(place, "name").toLowerCase(Locale.ROOT);
			return wanted.stream().anyMatch(name::contains);
		};
		return places(named, house -> true, named, offset, limit);
	}

	private JsonObject nearest(Request r) {
		double lat = Double.parseDouble(r.param("lat"));
		double lng = Double.parseDouble(r.param("lng"));
		double radius = Double.parseDouble(r.param("radius"));
		Predicate<JsonObject> near = place -> meters(lat, lng, lat(place), lng(place)) <= radius;
		return places(street -> true, near, near, 0, Integer.MAX_VALUE);
	}

	/** Streets (with their chosen houses, if any) and points that pass the filters, as NearbyPlacesResponse. */
	private JsonObject places(Predicate<JsonObject> streetFilter, Predicate<JsonObject> houseFilter,
							  Predicate<JsonObject> pointFilter, int offset, int limit) {
		List<JsonObject> routes = new ArrayList<>();
		for (JsonElement element : streets) {
			JsonObject street = element.getAsJsonObject();
			if (!streetFilter.test(street)) continue;
			JsonArray houses = new JsonArray();
			for (JsonElement house : street.getAsJsonArray("houses")) {
				if (!houseFilter.test(house.getAsJsonObject())) continue;
				JsonObject point = object("house", text(house.getAsJsonObject(), "house"));
				point.addProperty("latitude", lat(house.getAsJsonObject()));
				point.addProperty("longitude", lng(house.getAsJsonObject()));
				houses.add(point);
			}
			if (houses.size() == 0) continue;
			JsonObject route = object("name", text(street, "name"));
			route.add("route_points", houses);
			routes.add(route);
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement element : points) {
			JsonObject place = element.getAsJsonObject();
			if (!pointFilter.test(place)) continue;
			JsonObject point = object("name", text(place, "name"));
			point.addProperty("latitude", lat(place));
			point.addProperty("longitude", lng(place));
			found.add(point);
		}
		JsonObject answer = new JsonObject();
		answer.add("routes", object("items", page(routes, offset, limit)));
		answer.add("points", object("items", page(found, offset, limit)));
		return answer;
	}

	private static <T> List<T> page(List<T> list, int offset, int limit) {
		int from = Math.min(Math.max(offset, 0), list.size());
		return list.subList(from, (int) Math.min(list.size(), (long) from + Math.max(limit, 0)));
	}

	private static String transliterate(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			int i = CYRILLIC.indexOf(c);
			out.append(i < 0 ? String.valueOf(c) : LATIN[i]);
		}
		return out.toString();
	}

	/** The text as it was meant when typed with the Latin layout on instead of the Ukrainian one. */
	private static String switchLayout(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			int i = QWERTY_KEYS.indexOf(c);
			out.append(i < 0 ? c : UKRAINIAN_KEYS.charAt(i));
		}
		return out.toString();
	}

	/** Distinct route points of the user's orders, newest first. */
	private JsonArray recent(Account me) {
		Map<String, JsonObject> recent = new LinkedHashMap<>();
		List<Order> mine = new ArrayList<>(orders.values());
		Collections.reverse(mine);
		for (Order order : mine) {
			if (order.owner != me || order.deleted) continue;
			for (JsonElement element : order.route) {
				JsonObject point = element.getAsJsonObject();
				String street = text(point, "name");
				String house = text(point, "number") == null ? "" : text(point, "number");
				if (street == null || recent.containsKey(street + "|" + house)) continue;
				JsonObject address = object("street", street);
				address.addProperty("house", house);
				address.addProperty("latitude", lat(point));
				address.addProperty("longitude", lng(point));
				recent.put(street + "|" + house, address);
			}
		}
		return GSON.toJsonTree(recent.values()).getAsJsonArray();
	}

	/** Saves a new favourite (uid null) or replaces one; there is at most one home and one work address. */
	private Reply saveFavorite(Account me, String uid, JsonObject body) {
		if (uid != null && !me.favorites.containsKey(uid)) throw fail(404, -1, "no such address");
		if (!body.has("address") || !body.get("address").isJsonObject()) throw fail(400, -1, "address is required");
		String id = uid != null ? uid : UUID.randomUUID().toString();
		String type = text(body, "type");
		if ("home".equals(type) || "work".equals(type))
			me.favorites.values().removeIf(saved -> type.equals(text(saved, "type")) && !id.equals(text(saved, "uid")));
		JsonObject saved = body.deepCopy();
		saved.addProperty("uid", id);
		me.favorites.put(id, saved);
		return done();
	}

	private JsonArray nearbyDrivers(Request r) {
		double lat = Double.parseDouble(r.param("lat"));
		double lng = Double.parseDouble(r.param("lng"));
		int radius = Integer.parseInt(r.param("radius"));
		int limit = Integer.parseInt(r.param("limit"));
		JsonArray nearby = new JsonArray();
		cars.stream()
				.filter(car -> car.order == null && meters(lat, lng, car.lat, car.lng) <= radius)
				.sorted(Comparator.comparingDouble(car -> meters(lat, lng, car.lat, car.lng)))
				.limit(Math.max(limit, 0))
				.forEach(car -> {
					JsonObject position = object("latitude", car.lat);
					position.addProperty("longitude", car.lng);
					position.addProperty("direction", car.direction);
					nearby.add(position);
				});
		return nearby;
	}

	// Orders

	private JsonObject cost(JsonObject request) {
		JsonArray route = resolveRoute(request);
		double base = baseCost(request, route);
		JsonObject cost = object("base_cost", base);
		cost.addProperty("extra_cost", number(request, "add_cost"));
		JsonObject pickup = route.get(0).getAsJsonObject();
		boolean carNear = freeCarNearest(lat(pickup), lng(pickup), NEAR_CAR_METERS) != null;
		cost.addProperty("recommended_extra_cost", carNear ? 0 : Math.round(base * 0.2));
		return cost;
	}

	/** The route with every point's coordinates, looked up in places.json where the app sent none. */
	private JsonArray resolveRoute(JsonObject request) {
		JsonArray route = new JsonArray();
		JsonArray sent = request.has("route") ? request.getAsJsonArray("route") : new JsonArray();
		for (JsonElement element : sent) {
			JsonObject point = element.getAsJsonObject().deepCopy();
			if (text(point, "lat") == null || text(point, "lng") == null) {
				JsonObject place = findPlace(text(point, "name"), text(point, "number"));
				if (place == null) throw fail(400, -21, "no such address: " + point);
				point.addProperty("lat", lat(place));
				point.addProperty("lng", lng(place));
			}
			route.add(point);
		}
		if (route.size() < (flag(request, "taximeter") ? 1 : 2)) throw fail(400, -21, "the route has too few points");
		return route;
	}

	private JsonObject findPlace(String name, String number) {
		for (JsonElement element : streets) {
			JsonObject street = element.getAsJsonObject();
			if (!text(street, "name").equalsIgnoreCase(String.valueOf(name))) continue;
			for (JsonElement house : street.getAsJsonArray("houses"))
				if (number == null || text(house.getAsJsonObject(), "house").equalsIgnoreCase(number))
					return house.getAsJsonObject();
		}
		for (JsonElement element : points)
			if (text(element.getAsJsonObject(), "name").equalsIgnoreCase(String.valueOf(name)))
				return element.getAsJsonObject();
		return null;
	}

	/** Base fare plus the straight-line distance through the route points, car class and extras. */
	private static double baseCost(JsonObject request, JsonArray route) {
		double km = 0;
		for (int i = 1; i < route.size(); i++) {
			JsonObject a = route.get(i - 1).getAsJsonObject(), b = route.get(i).getAsJsonObject();
			km += meters(lat(a), lng(a), lat(b), lng(b)) / 1000;
		}
		double cost = BASE_FARE + PER_KM * km;
		if (flag(request, "premium")) cost *= 1.5;
		if (flag(request, "minibus")) cost *= 1.3;
		if (flag(request, "wagon")) cost *= 1.2;
		cost += EXTRA_CHARGE_PRICE * extraCharges(request).size();
		for (int id : customCharges(request)) cost += CUSTOM_CHARGE_PRICES.get(id);
		return Math.round(cost);
	}

	private static List<String> extraCharges(JsonObject request) {
		List<String> codes = new ArrayList<>();
		if (request.has("extra_charges"))
			for (JsonElement code : request.getAsJsonArray("extra_charges"))
				if (EXTRA_CHARGE_CODES.contains(code.getAsString())) codes.add(code.getAsString());
		return codes;
	}

	private static List<Integer> customCharges(JsonObject request) {
		List<Integer> ids = new ArrayList<>();
		if (request.has("custom_extra_charges"))
			for (JsonElement id : request.getAsJsonArray("custom_extra_charges"))
				if (CUSTOM_CHARGE_PRICES.containsKey(id.getAsInt())) ids.add(id.getAsInt());
		return ids;
	}

	private JsonObject makeOrder(Account me, JsonObject request) {
		JsonArray route = resolveRoute(request);
		Order order = new Order(me, request, route, baseCost(request, route));
		order.addCost = number(request, "add_cost");
		int payment = (int) number(request, "payment_type");
		if (payment == 1 && !me.cards.containsKey(String.valueOf(text(request, "card_id"))))
			throw fail(400, -52, "no such card");
		if (payment == 2 && me.bonuses < order.cost + order.addCost) throw fail(403, -51, "not enough bonuses");
		if (flag(request, "reservation")) {
			String time = text(request, "required_time");
			if (time == null) throw fail(400, -52, "a reservation needs required_time");
			order.arrival = LocalDateTime.parse(time).format(ARRIVAL);
		} else {
			// An urgent order is searched for at once; a reservation waits for its time.
			order.status = "SearchesForCar";
		}
		orders.put(order.id, order);
		log("order " + order.id + " of " + me.phone + " created: " + order.status + ", price " + (order.cost + order.addCost));
		return object("dispatching_order_uid", order.id);
	}

	private Order order(Account me, String id) {
		Order order = orders.get(id);
		if (order == null || order.owner != me || order.deleted) throw fail(404, -1, "no such order");
		return order;
	}

	private JsonObject orderJson(Order order) {
		JsonObject request = order.request;
		String firstName = order.owner.profile.has("user_first_name") ? text(order.owner.profile, "user_first_name") : null;
		int payment = (int) number(request, "payment_type");
		JsonObject json = object("dispatching_order_uid", order.id);
		json.addProperty("price", order.cost + order.addCost);
		// The app reads "distance" as the cost added to the price (CarPricePresenter, PriceView).
		json.addProperty("distance", order.addCost);
		json.addProperty("execution_status", order.status);
		json.addProperty("waiting_time", 0);
		json.add("route", order.route);
		json.addProperty("urgent", !flag(request, "reservation"));
		json.addProperty("route_address_entrance_from", text(request, "entrance"));
		json.addProperty("car_description", order.car == null ? null : order.car.description);
		json.add("extra_charge_codes", GSON.toJsonTree(order.extraCharges));
		json.add("custom_extra_charge_codes", GSON.toJsonTree(order.customCharges));
		json.addProperty("search_timeout", SEARCH_TIMEOUT_SECONDS);
		json.addProperty("arrival_delay", 0);
		json.addProperty("expected_arrival_time", order.arrival);
		json.addProperty("scheduled", flag(request, "reservation"));
		json.addProperty("cancel_reason_index", order.cancelReason);
		json.addProperty("create_date_time", order.created);
		// The app reads "pet_friendly", "non_smoking" and "premium" as the car class's wagon, minibus and
		// premium flags (WebOrderMapper); the extras stay in "extra_charge_codes".
		json.addProperty("premium", flag(request, "premium"));
		json.addProperty("pet_friendly", flag(request, "wagon"));
		json.addProperty("non_smoking", flag(request, "minibus"));
		json.addProperty("user_full_name", text(request, "user_name") != null ? text(request, "user_name")
				: firstName != null ? firstName : "");
		json.addProperty("user_phone", text(request, "user_phone") != null ? text(request, "user_phone") : order.owner.phone);
		json.addProperty("comment", text(request, "comment") != null ? text(request, "comment") : "");
		json.addProperty("corporate", payment == 3);
		json.addProperty("payment_type", payment);
		// The app reads "promo_code" as the driver's phone, "driver_id" and "driver_name" as the trip's rating and its comment.
		if (order.car != null) json.addProperty("promo_code", String.format("38067%07d", order.car.id));
		if (order.rating > 0) {
			json.addProperty("driver_id", order.rating);
			json.addProperty("driver_name", order.ratingComment);
		}
		return json;
	}

	/** The user's orders in the listed statuses (comma-separated; empty for all), newest first. */
	private JsonArray history(Account me, Request r) {
		int limit = Integer.parseInt(r.param("limit"));
		int offset = Integer.parseInt(r.param("offset"));
		List<String> wanted = new ArrayList<>();
		for (String status : r.param("statuses").split(",")) if (!status.isBlank()) wanted.add(status.trim());
		List<JsonObject> list = new ArrayList<>();
		for (Order order : orders.values())
			if (order.owner == me && !order.deleted && (wanted.isEmpty() || wanted.contains(order.status)))
				list.add(orderJson(order));
		Collections.reverse(list);
		return GSON.toJsonTree(page(list, offset, limit)).getAsJsonArray();
	}

	/** CancelOrderResponse status: 1 cancelled, 0 refused (car on the way with the client or done), 2 already cancelled. */
	private JsonObject cancel(Order order) {
		int status;
		if (order.status.equals("Canceled")) {
			status = 2;
		} else if (order.status.equals("Running") || order.status.equals("Executed")) {
			status = 0;
		} else {
			if (order.status.equals("CarFound")) order.owner.balance -= CANCEL_FEE;
			moveTo(order, "Canceled", BY_CLIENT);
			status = 1;
		}
		return object("status", status);
	}

	private Reply deleteOrder(Order order) {
		if (!order.finished()) throw fail(409, -1, "an active order can't be deleted");
		order.deleted = true;
		return done();
	}

	private Reply addCost(Order order, JsonObject body) {
		if (text(body, "id") != null && !order.id.equals(text(body, "id"))) throw fail(400, -1, "id differs from the path");
		double amount = number(body, "amount");
		if (amount < 0) throw fail(400, -1, "amount can't be negative");
		if (!order.searching()) throw fail(409, -1, "the price changes only while a car is searched for");
		order.addCost = amount;
		return done();
	}

	private JsonObject carPosition(Order order) {
		boolean tracked = order.car != null && order.car.order == order;
		JsonObject pickup = order.route.get(0).getAsJsonObject();
		JsonObject position = object("latitude", tracked ? order.car.lat : lat(pickup));
		position.addProperty("longitude", tracked ? order.car.lng : lng(pickup));
		position.addProperty("bearing", tracked ? order.car.direction : 0);
		position.addProperty("status", tracked ? "gpsOk" : "gpsUnavailable");
		return position;
	}

	private Reply rate(Order order, JsonObject body) {
		int rating = (int) number(body, "rating");
		if (rating < 1 || rating > 5) throw fail(400, -1, "rating is 1 to 5");
		if (!order.status.equals("Executed")) throw fail(409, -1, "only an executed order can be rated");
		order.rating = rating;
		order.ratingComment = text(body, "rating_comment");
		log("order " + order.id + " rated " + rating);
		return done();
	}

	/** Moves an order on: a car is assigned near the pickup once found and freed when the order ends. */
	private void moveTo(Order order, String status, int cancelReason) {
		if (order.finished()) throw new IllegalStateException("order " + order.id + " is already " + order.status);
		JsonObject pickup = order.route.get(0).getAsJsonObject();
		if (!status.equals("Canceled") && !STATUSES.subList(0, 2).contains(status) && order.car == null) {
			Car car = freeCarNearest(lat(pickup), lng(pickup), Double.MAX_VALUE);
			if (car == null) throw new IllegalStateException("no free car");
			car.order = order;
			car.lat = lat(pickup) + 0.0015;
			car.lng = lng(pickup) + 0.0015;
			car.direction = 225;
			order.car = car;
			if (order.arrival == null) order.arrival = LocalDateTime.now().plusMinutes(5).format(ARRIVAL);
		}
		order.status = status;
		if (order.searching() && order.car != null) {
			order.car.order = null;
			order.car = null;
		}
		if (status.equals("Running")) {
			order.car.lat = lat(pickup);
			order.car.lng = lng(pickup);
		}
		if (order.finished()) {
			order.cancelReason = cancelReason;
			if (order.car != null) order.car.order = null;
		}
		if (status.equals("Executed")) {
			JsonObject last = order.route.get(order.route.size() - 1).getAsJsonObject();
			order.car.lat = lat(last);
			order.car.lng = lng(last);
			double price = order.cost + order.addCost;
			Account owner = order.owner;
			owner.bonuses = number(order.request, "payment_type") == 2 ? Math.max(0, owner.bonuses - price)
					: owner.bonuses + Math.round(price * BONUS_SHARE * 100) / 100.0;
		}
		log("order " + order.id + " is now " + status);
	}

	private Car freeCarNearest(double lat, double lng, double withinMeters) {
		return cars.stream()
				.filter(car -> car.order == null && meters(lat, lng, car.lat, car.lng) <= withinMeters)
				.min(Comparator.comparingDouble(car -> meters(lat, lng, car.lat, car.lng)))
				.orElse(null);
	}

	// JSON helpers

	private static JsonObject object(String key, Object value) {
		JsonObject object = new JsonObject();
		object.add(key, GSON.toJsonTree(value));
		return object;
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static double number(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
	}

	private static boolean flag(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value != null && !value.isJsonNull() && value.getAsBoolean();
	}

	private static double lat(JsonObject place) {
		return number(place, place.has("lat") ? "lat" : "latitude");
	}

	private static double lng(JsonObject place) {
		return number(place, place.has("lng") ? "lng" : "longitude");
	}
}
