// Stand-in for the two web services the dealer search calls (the geocoder and the dealer web service): an HTTP proxy, JDK only, answering from stubs/server/places.txt and dealers.txt.
package webservices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Run from the project root: java stubs/server/webservices/StandInServer.java PORT [DATA_FOLDER], then
 * give the app's JVM -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. Plain-http requests then reach
 * this server with their absolute URL; it answers those for the two hosts below and refuses the rest.
 * The data files are read again for every request. Replies have no whitespace between elements.
 */
public class StandInServer
{
	static final String GEOCODER_HOST	= "maps.googleapis.com";
	static final String GEOCODER_PATH	= "/maps/api/geocode/xml";
	static final String DEALER_HOST		= "www.dealers.example";
	static final String DEALER_PATH		= "/webservice/dealerws.asmx";
	static final String DEALER_NS		= "http://www.dealers.example/webservice/";
	static final String SOAP_NS			= "http://schemas.xmlsoap.org/soap/envelope/";
	static final double EARTH_RADIUS_MILES = 3958.8;

	// Request flags in the order of the dealer lines' industry names. Groundcare is the service's name
	// for the generators line.
	static final String[] FLAGS			= { "Agriculture", "Construction", "Groundcare", "Industrial", "LightEquipment", "UtilityProducts" };
	static final String[] INDUSTRIES	= { "agriculture", "construction", "generators", "industrial", "lightequipment", "utilityproducts" };
	static final String[] DAYS			= { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };

	private final HttpServer server;
	private final Path data;

	public static void main(String[] args) throws IOException
	{
		StandInServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("Stand-in web services on 127.0.0.1:" + server.port()
				+ "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
	}

	/** Port 0 takes a free port. */
	public static StandInServer start(int port, Path data) throws IOException
	{
		return new StandInServer(port, data);
	}

	private StandInServer(int port, Path data) throws IOException
	{
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null)
				host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String method = exchange.getRequestMethod();

			if (host.equals(GEOCODER_HOST) && uri.getPath().equals(GEOCODER_PATH) && method.equals("GET"))
				reply(exchange, 200, "application/xml", geocode(uri.getRawQuery()));
			else if (host.equals(DEALER_HOST) && uri.getPath().equals(DEALER_PATH) && method.equals("POST"))
			{
				byte[] body = exchange.getRequestBody().readAllBytes();
				String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
				String response;
				try
				{
					response = dealers(action, new ByteArrayInputStream(body));
				}
				catch (Exception e)
				{
					reply(exchange, 500, "text/xml", fault(String.valueOf(e.getMessage())));
					return;
				}
				reply(exchange, 200, "text/xml", response);
			}
			else
				reply(exchange, 502, "text/plain", "This stand-in serves only http://"
						+ GEOCODER_HOST + GEOCODER_PATH + " (GET) and http://" + DEALER_HOST + DEALER_PATH + " (POST).\n");
		}
		catch (Exception e)
		{
			reply(exchange, 500, "text/plain", "Stand-in failed: " + e + "\n");
		}
	}

	// GEOCODER

	/** Every place whose name contains the address (quotes stripped, any letter case). */
	String geocode(String rawQuery) throws IOException
	{
		String address = "";
		// Only address is read; other query parameters, such as key or region, are ignored, where
		// the Google Geocoding API acts on them.
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&"))
			if (pair.startsWith("address="))
				address = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
		address = address.replace("'", "").trim().toLowerCase(Locale.ROOT);

		if (address.isEmpty())
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse><status>INVALID_REQUEST</status>"
					+ "<error_message>Missing the 'address' parameter.</error_message></GeocodeResponse>\n";

		StringBuilder results = new StringBuilder();
		for (String[] place : lines("places.txt", 4))
		{
			// A name match over the lines of places.txt stands in for real geocoding: an address
			// of ford would match names such as Oxford and Stafford, in file order, where the
			// Geocoding API ranks its results.
			if (place[0].toLowerCase(Locale.ROOT).contains(address) == false)
				continue;
			// Each result has only a type, formatted_address and location, always typed locality
			// and APPROXIMATE; the API's results also carry address_component and viewport
			// elements and vary in type.
			results.append("<result><type>locality</type>")
				.append(element("formatted_address", place[1]))
				.append("<geometry><location>").append(element("lat", place[2])).append(element("lng", place[3]))
				.append("</location><location_type>APPROXIMATE</location_type></geometry></result>");
		}
		String status = (results.length() == 0) ? "ZERO_RESULTS" : "OK";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse><status>" + status + "</status>"
				+ results + "</GeocodeResponse>\n";
	}

	// DEALER WEB SERVICE

	/**
	 * RetrieveDealers: the dealers that have every requested industry, nearest first, at most
	 * numberOfDealers of them, each with its distance in miles from the point. Parameters are read in
	 * the service's namespace, as a .NET service reads them.
	 */
	String dealers(String action, InputStream request) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = factory.newDocumentBuilder().parse(request);

		Node body = document.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
		Node operation = (body == null) ? null : body.getFirstChild();
		while (operation != null && operation.getNodeType() != Node.ELEMENT_NODE)
			operation = operation.getNextSibling();
		if (operation == null || DEALER_NS.equals(operation.getNamespaceURI()) == false
				|| operation.getLocalName().equals("RetrieveDealers") == false || action.equals(DEALER_NS + "RetrieveDealers") == false)
			throw new Exception("Unknown operation or SOAPAction '" + action + "'");

		Element call = (Element)operation;
		double latitude = Double.parseDouble(parameter(call, "Latitude"));
		double longitude = Double.parseDouble(parameter(call, "Longitude"));
		int count = Integer.parseInt(parameter(call, "numberOfDealers"));
		List<String> required = new ArrayList<String>();
		for (int i = 0; i < FLAGS.length; i++)
			if (parameter(call, FLAGS[i]).equals("1"))
				required.add(INDUSTRIES[i]);

		List<String[]> found = new ArrayList<String[]>();
		for (String[] dealer : lines("dealers.txt", 15))
		{
			if (Arrays.asList(dealer[10].split(",")).containsAll(required) == false)
				continue;
			double miles = miles(latitude, longitude, Double.parseDouble(dealer[12]), Double.parseDouble(dealer[13]));
			String[] withDistance = Arrays.copyOf(dealer, 16);
			withDistance[15] = String.format(Locale.ROOT, "%.2f", miles);
			found.add(withDistance);
		}
		found.sort(Comparator.comparingDouble((String[] dealer) -> Double.parseDouble(dealer[15])));

		StringBuilder rows = new StringBuilder();
		for (String[] dealer : found.subList(0, Math.max(0, Math.min(count, found.size()))))
			rows.append(dealerElement(dealer));
		return envelope("<RetrieveDealersResponse xmlns=\"" + DEALER_NS + "\"><RetrieveDealersResult>"
				+ rows + "</RetrieveDealersResult></RetrieveDealersResponse>");
	}

	private static String parameter(Element call, String name) throws Exception
	{
		NodeList nodes = call.getElementsByTagNameNS(DEALER_NS, name);
		if (nodes.getLength() == 0)
			throw new Exception("Missing parameter " + name);
		return nodes.item(0).getTextContent().trim();
	}

	private static String dealerElement(String[] dealer)
	{
		List<String> industries = Arrays.asList(dealer[10].split(","));
		StringBuilder xml = new StringBuilder("<JCBDealers>");
		String[] names = { "DealerName", "Address1", "Address2", "TownCity", "CountyState", "Postcode", "Telephone", "Fax", "Web", "Email" };
		for (int i = 0; i < names.length; i++)
			xml.append(element(names[i], dealer[i]));
		String[] industryElements = { "Agriculture", "Construction", "Generators", "Industrial", "LightEquipment", "UtilityProducts" };
		for (int i = 0; i < industryElements.length; i++)
			xml.append(element(industryElements[i], String.valueOf(industries.contains(INDUSTRIES[i]))));
		xml.append(element("OfferCallout", String.valueOf(dealer[11].equals("yes"))));
		xml.append(element("Latitude", dealer[12])).append(element("Longitude", dealer[13])).append(element("Dist", dealer[15]));
		String[] hours = dealer[14].split(",");
		for (int day = 0; day < DAYS.length; day++)
		{
			String[] openClose = hours[day].equals("closed") ? new String[] { "Closed", "Closed" } : hours[day].split("-");
			xml.append(element(DAYS[day] + "Open", openClose[0])).append(element(DAYS[day] + "Close", openClose[1]));
		}
		return xml.append("</JCBDealers>").toString();
	}

	/** Great-circle distance (haversine). */
	static double miles(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
	}

	private static String fault(String message)
	{
		return envelope("<soap:Fault><faultcode>soap:Client</faultcode>" + element("faultstring", message) + "</soap:Fault>");
	}

	private static String envelope(String body)
	{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>\n";
	}

	// HELPERS

	/** The data lines of a file, split on '|'; the first line (what the file is) and blank lines are skipped. */
	private List<String[]> lines(String file, int fields) throws IOException
	{
		List<String[]> rows = new ArrayList<String[]>();
		List<String> lines = Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size()))
		{
			if (line.isBlank())
				continue;
			String[] row = line.split("\\|", -1);
			if (row.length != fields)
				throw new IOException(file + ": expected " + fields + " fields in: " + line);
			rows.add(row);
		}
		return rows;
	}

	private static String element(String name, String text)
	{
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + escaped + "</" + name + ">";
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
