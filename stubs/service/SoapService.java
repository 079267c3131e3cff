/*
 * Stand-in for the MiGods .NET SOAP web service, which can't be had here. A one-file JDK program:
 *   java stubs/service/SoapService.java PORT DATA_DIR
 * It serves, over the rows of DATA_DIR/branches.tsv and DATA_DIR/countries.tsv:
 *   /migods/Service.asmx    SP_TEMPLES (branches filtered by the parameters given, with DISTANCE
 *                           in km from P_LATITUDE/P_LONGITUDE, nearest first) and SelectCountry
 *   /cqforms/Service1.asmx  Select ("select COLUMN from migods where COLUMN='VALUE'")
 * answering as a .NET service does. Clients reach it through an HTTP proxy setting pointed here.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService {
	static List<Map<String, String>> branches;
	static List<Map<String, String>> countries;

	static final Pattern SELECT = Pattern.compile(
			"(?is)\\s*select\\s+(\\w+)\\s+from\\s+migods\\s+where\\s+(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*");

	public static void main(String[] args) throws Exception {
		branches = read(Path.of(args[1], "branches.tsv"));
		countries = read(Path.of(args[1], "countries.tsv"));
		countries.sort(Comparator.comparing(c -> c.get("CountryName")));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/migods/Service.asmx", exchange -> answer(exchange, "SP_TEMPLES SelectCountry"));
		server.createContext("/cqforms/Service1.asmx", exchange -> answer(exchange, "Select"));
		server.start();
		System.out.println("SOAP service on 127.0.0.1:" + args[0]);
	}

	/** Rows of a tab-separated file whose first line names the columns. */
	static List<Map<String, String>> read(Path file) throws Exception {
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		String[] header = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank())
				continue;
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.length; i++)
				row.put(header[i], i < cells.length ? cells[i] : "");
			rows.add(row);
		}
		return rows;
	}

	static void answer(HttpExchange exchange, String operations) {
		String body;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
			Element request = firstElement(envelope.getElementsByTagNameNS("*", "Body").item(0));
			String operation = request.getLocalName();
			if (!(" " + operations + " ").contains(" " + operation + " "))
				throw new IllegalArgumentException("Unknown operation " + operation);
			Map<String, String> params = new LinkedHashMap<>();
			for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					params.put(n.getLocalName(), n.getTextContent().trim());
			String result;
			if (operation.equals("SP_TEMPLES"))
				result = rows(temples(params));
			else if (operation.equals("SelectCountry"))
				result = rows(countries);
			else
				result = escape(select(params.get("SqlQuery")));
			body = "<" + operation + "Response xmlns=\"" + escape(request.getNamespaceURI()) + "\"><" + operation
					+ "Result>" + result + "</" + operation + "Result></" + operation + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		try {
			byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	/** The branches matching every parameter given, each with its DISTANCE, nearest first. */
	static List<Map<String, String>> temples(Map<String, String> p) {
		double lat = Double.parseDouble(p.getOrDefault("P_LATITUDE", "0"));
		double lon = Double.parseDouble(p.getOrDefault("P_LONGITUDE", "0"));
		String location = p.getOrDefault("P_LOCATION", "").toLowerCase();
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> branch : branches) {
			if (!matches(p, "P_COMPANY", branch.get("Company")) || !matches(p, "P_COUNTRY", branch.get("BranchAddressCountryCode"))
					|| !matches(p, "P_CITY", branch.get("BranchAddressCity")) || !matches(p, "P_LOCALITY", branch.get("BranchAdd2"))
					|| !matches(p, "P_CATEGORY", branch.get("Products")) || !matches(p, "P_STATE", branch.get("BranchAddressState"))
					|| !(branch.get("BranchAdd1") + " " + branch.get("BranchAdd2")).toLowerCase().contains(location))
				continue;
			Map<String, String> row = new LinkedHashMap<>(branch);
			row.remove("Company");
			double km = distance(lat, lon, Double.parseDouble(branch.get("Latitude")), Double.parseDouble(branch.get("Longitude")));
			row.put("DISTANCE", String.format(java.util.Locale.ROOT, "%.2f", km));
			found.add(row);
		}
		found.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.get("DISTANCE"))));
		return found;
	}

	static boolean matches(Map<String, String> p, String param, String value) {
		String wanted = p.getOrDefault(param, "");
		return wanted.isEmpty() || wanted.equalsIgnoreCase(value.trim());
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Runs "select COLUMN from migods where COLUMN='VALUE'" over the branches: the first match's value. */
	static String select(String query) {
		Matcher m = SELECT.matcher(query == null ? "" : query);
		if (!m.matches())
			throw new IllegalArgumentException("Unsupported query: " + query);
		String value = m.group(3).replace("''", "'");
		for (Map<String, String> branch : branches)
			if (value.equalsIgnoreCase(column(branch, m.group(2))))
				return column(branch, m.group(1));
		return "";
	}

	static String column(Map<String, String> row, String name) {
		for (Map.Entry<String, String> e : row.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue();
		throw new IllegalArgumentException("Invalid column name '" + name + "'");
	}

	/** One "Table" element a row, a child a field; empty fields are empty elements. */
	static String rows(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> row : rows) {
			sb.append("<Table>");
			for (Map.Entry<String, String> e : row.entrySet())
				sb.append(e.getValue().isEmpty() ? "<" + e.getKey() + " />"
						: "<" + e.getKey() + ">" + escape(e.getValue()) + "</" + e.getKey() + ">");
			sb.append("</Table>");
		}
		return sb.toString();
	}

	static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		throw new IllegalArgumentException("Empty SOAP body");
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
