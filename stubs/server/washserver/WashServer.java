// Stand-in for the app's server (the API/... endpoints), which cannot be had here: a small HTTP
// server on 127.0.0.1 that holds users, codes, addresses, stores and orders in memory and does the
// work of each endpoint. Tests and the start command point CommonUtil.serverUrl at url().
package washserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Serves every request through the synchronized handle: paths under /img/ get a blank 64×48 PNG,
 * and any other path has its query and body form fields merged (body values win), loses its
 * "/API/" prefix and goes to api, whose result becomes the JSON field Data with ErrorCode 0. A
 * thrown Reply instead gives its code and message, with no Data, yet the HTTP status is still the
 * status field. Endpoints after GetBOByDIstance first need an Id and Password matching a stored
 * user. One nextId counter numbers users, addresses and orders alike, so ids never repeat across
 * them.
 */
public class WashServer implements HttpHandler {
	public static class User {
		public int id;
		public String phone, name, password, clientId;
		public final Map<Integer, String> addresses = new LinkedHashMap<Integer, String>();
		public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	}

	static class Reply extends Exception {
		final int code;

		Reply(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final HttpServer http;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final String[] classes = { "衣物", "鞋类", "裤装", "家纺", "其他", "床品", "婚纱礼服", "皮具箱包" };
	/** Catalogue: Id, class Id, Name, Price. */
	private final Object[][] clothes = { { 101, 1, "衬衫", 12 }, { 102, 1, "西装", 30 }, { 103, 1, "羽绒服", 35 },
			{ 201, 2, "运动鞋", 20 }, { 202, 2, "皮鞋", 25 }, { 301, 3, "西裤", 15 }, { 302, 3, "牛仔裤", 15 },
			{ 401, 4, "窗帘", 40 }, { 501, 5, "领带", 8 }, { 601, 6, "被套", 25 }, { 602, 6, "床单", 20 },
			{ 701, 7, "婚纱", 200 }, { 801, 8, "皮包", 80 } };
	/** Stores: Id, Name, Address, Telephone, Mobile, Lat, Lng. */
	private final Object[][] stores = { { 1, "徐汇店", "上海市徐汇区漕溪北路1号", "021-64000001", "13900000001", 31.19, 121.44 },
			{ 2, "静安店", "上海市静安区南京西路2号", "", "13900000002", 31.23, 121.45 },
			{ 3, "浦东店", "上海市浦东新区世纪大道3号", "021-58000003", "13900000003", 31.23, 121.53 } };
	private int nextId = 1;
	public int versionCode = 1;
	/** HTTP status of every reply; a test sets another to stand for a failing server. */
	public int status = 200;
	public final List<String> pushes = new ArrayList<String>();

	public WashServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public User addUser(String phone, String password, String name) {
		User user = new User();
		user.id = nextId++;
		user.phone = phone;
		user.password = password;
		user.name = name;
		users.put(phone, user);
		return user;
	}

	public String code(String phone) {
		return codes.get(phone);
	}

	public User user(String phone) {
		return users.get(phone);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=UTF-8";
		if (path.startsWith("/img/")) {
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			body = png.toByteArray();
			type = "image/png";
		} else {
			Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
			form.putAll(form(new String(readAll(exchange.getRequestBody()), "UTF-8")));
			JsonObject reply = new JsonObject();
			try {
				reply.add("Data", gson.toJsonTree(api(path.replace("/API/", ""), form)));
				reply.addProperty("ErrorCode", 0);
				reply.addProperty("ErrorMessage", "");
			} catch (Reply r) {
				reply.addProperty("ErrorCode", r.code);
				reply.addProperty("ErrorMessage", r.getMessage());
			}
			body = reply.toString().getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object api(String name, Map<String, String> p) throws Reply {
		if (name.equals("Login")) {
			User user = users.get(p.get("PhoneNumber"));
			if (user == null || !user.password.equals(p.get("Password"))) {
				throw new Reply(1001, "手机号或密码错误");
			}
			return userData(user);
		} else if (name.equals("GetCode")) {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(p.get("PhoneNumber"), code);
			System.out.println("SMS to " + p.get("PhoneNumber") + ": 验证码 " + code);
			return null;
		} else if (name.equals("Register")) {
			String phone = p.get("PhoneNumber");
			if (p.get("Code") == null || !p.get("Code").equals(codes.get(phone))) {
				throw new Reply(1002, "验证码错误");
			}
			if (users.containsKey(phone)) {
				throw new Reply(1003, "该手机号已注册");
			}
			codes.remove(phone);
			return userData(addUser(phone, p.get("Password"), p.get("UserName")));
		} else if (name.equals("GetClothesClass")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < classes.length; i++) {
				list.add(map("Id", i + 1, "Name", classes[i]));
			}
			return list;
		} else if (name.equals("GetClothesByClass")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Object[] c : clothes) {
				if (c[1].toString().equals(p.get("Id"))) {
					list.add(map("Id", c[0], "Name", c[2], "Price", c[3], "Discount", 100, "ImgUrl", ""));
				}
			}
			return list;
		} else if (name.equals("GetVersion")) {
			return map("VersionCode", versionCode, "VersionName", "1." + (versionCode - 1), "Url", url() + "/download/washpr.apk");
		} else if (name.equals("TestGeTuiPublishTransmissionMessage")) {
			pushes.add(p.get("clientId"));
			return null;
		} else if (name.equals("GetBOByDIstance")) {
			user(p.get("id"), p.get("password"));
			return nearStores(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng")));
		}
		User user = user(p.get("Id"), p.get("Password"));
		if (name.equals("ChangeClientID")) {
			user.clientId = p.get("ClientId");
		} else if (name.equals("GetAddressList")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map.Entry<Integer, String> a : user.addresses.entrySet()) {
				list.add(map("Id", a.getKey(), "Address", a.getValue()));
			}
			return map("Addresses", list);
		} else if (name.equals("AddAddress") || name.equals("UpdateAddress")) {
			String address = p.get("Address");
			//地址须在区、县之后还有街道门牌
			if (address == null || !address.matches(".*[区县].+")) {
				throw new Reply(6010, "地址无效");
			}
			int id = name.equals("AddAddress") ? nextId++ : ownAddress(user, p.get("AddressId"));
			user.addresses.put(id, address);
			return map("Id", id);
		} else if (name.equals("DelAddress")) {
			user.addresses.remove(ownAddress(user, p.get("AddressId")));
		} else if (name.equals("CreateOrder")) {
			user.orders.add(order(user, gson.fromJson(p.get("Order"), JsonObject.class)));
		} else if (name.equals("GetOrder")) {
			return user.orders;
		} else if (name.equals("AppraiseOrder")) {
			for (Map<String, Object> order : user.orders) {
				if (order.get("Id").toString().equals(p.get("OrderId"))) {
					order.put("Description", p.get("Description"));
					return null;
				}
			}
			throw new Reply(6040, "订单不存在");
		} else {
			throw new Reply(404, "无此接口");
		}
		return null;
	}

	private Map<String, Object> order(User user, JsonObject o) throws Reply {
		String pickUp = user.addresses.get(o.get("PickUpAddressId").getAsInt());
		String delivery = user.addresses.get(o.get("DeliceryAddressId").getAsInt());
		if (pickUp == null || delivery == null) {
			throw new Reply(6020, "请选择有效的取件和送件地址");
		}
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		int total = 0;
		for (JsonElement e : o.getAsJsonArray("OrderDetail")) {
			Object[] item = item(e.getAsJsonObject().get("ClothesId").getAsInt());
			int count = e.getAsJsonObject().get("Count").getAsInt();
			details.add(map("Clothes", item[2], "Count", count, "UnitPrice", item[3]));
			total += count * (Integer) item[3];
		}
		return map("Id", nextId++, "PickUpAddressId", pickUp, "DeliceryAddressId", delivery,
				"PickUpTime", o.get("PickUpTime").getAsString(), "DeliceryTime", o.get("DeliceryTime").getAsString(),
				"OrderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "State", "0",
				"BranchOffice", "", "Cupon", o.get("Cupon").getAsString(), "Point", o.get("MembershipPoint").getAsInt(),
				"TotalPrice", total, "OrderDetail", details);
	}

	private Object[] item(int id) throws Reply {
		for (Object[] c : clothes) {
			if ((Integer) c[0] == id) {
				return c;
			}
		}
		throw new Reply(6030, "没有这件衣物");
	}

	private List<Map<String, Object>> nearStores(final double lat, final double lng) {
		Object[][] sorted = stores.clone();
		Arrays.sort(sorted, (a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object[] s : sorted) {
			list.add(map("Id", s[0], "Name", s[1], "Address", s[2], "Telephone", s[3], "Mobile", s[4],
					"Image", url().substring(7) + "\\img\\store" + s[0] + ".png", "Lat", s[5], "Lng", s[6]));
		}
		return list;
	}

	private static double distance(Object[] store, double lat, double lng) {
		double dLat = (Double) store[5] - lat;
		double dLng = ((Double) store[6] - lng) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLng * dLng;
	}

	private User user(String id, String password) throws Reply {
		for (User user : users.values()) {
			if (String.valueOf(user.id).equals(id) && user.password.equals(password)) {
				return user;
			}
		}
		throw new Reply(1001, "用户名或密码错误");
	}

	private static int ownAddress(User user, String id) throws Reply {
		for (int own : user.addresses.keySet()) {
			if (String.valueOf(own).equals(id)) {
				return own;
			}
		}
		throw new Reply(6050, "地址不存在");
	}

	private static Map<String, Object> userData(User user) {
		return map("Id", user.id, "PhoneNumber", user.phone, "UserName", user.name);
	}

	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
