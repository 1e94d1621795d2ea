/*
 * Stand-in for the platform's app update service, beside StubServer on its HTTP port: the SOAP 1.1
 * web service at /WebService.asmx (namespace http://tempuri.org/) answering QueryVersionByName with
 * the UpdateApp JSON of the "versions" record of the requested Name, and the APK download: a GET of
 * /apk/<file> that a version record's Url names serves that file from apk/ beside the data file
 * (the shipped apk/fht.apk is a placeholder, not an installable package). A relative Url is answered resolved against this server, so the
 * app downloads from here. It is a test tool, not part of the app.
 * App setting: -Dfht.update.url=<getHttpUrl()>WebService.asmx (see StubServer.main).
 */
package cn.zendenor.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

public class UpdateService {

	/** The path of the SOAP service on the server. */
	public static final String SOAP_PATH = "/WebService.asmx";
	/** The download folder, on the server and under the data file's folder. */
	private static final String APK_PATH = "/apk/";
	private static final String NS = "http://tempuri.org/";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final StubServer server;
	private final File dir;

	private UpdateService(StubServer server, File dir) {
		this.server = server;
		this.dir = dir;
	}

	/** Adds the SOAP service and the APK download to the server; files are looked up under dir. */
	public static void install(final StubServer server, File dir) {
		final UpdateService s = new UpdateService(server, dir);
		server.getHttpServer().createContext(SOAP_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.soap(ex);
			}
		});
		server.getHttpServer().createContext(APK_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.apk(ex);
			}
		});
	}

	// ------------------------------------------------------------------ SOAP

	private void soap(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		String method = null;
		try {
			Element call = bodyElement(ex.getRequestBody());
			method = call.getLocalName();
			if (!"POST".equals(ex.getRequestMethod()) || !NS.equals(call.getNamespaceURI())) {
				throw new IllegalArgumentException("not a SOAP call of " + NS);
			}
			// as an .asmx service, the operation is the one the SOAPAction header names exactly
			String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
			if (method.equals("QueryVersionByName") && action.equals(NS + method)) {
				String name = param(call, "Name");
				String json;
				synchronized (server) {
					JSONObject v = version(name);
					json = v == null ? "" : JSON.toJSONString(answer(v));
				}
				body = envelope("<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + escape(json)
						+ "</" + method + "Result></" + method + "Response>");
			} else {
				status = 500;
				body = fault("soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: "
						+ ex.getRequestHeaders().getFirst("SOAPAction") + ".");
			}
		} catch (Exception e) {
			status = 500;
			body = fault("soap:Client", "Bad request: " + e.getMessage());
		}
		if (server.log) {
			System.out.println("SOAP " + method + " -> " + status + " " + body);
		}
		StubServer.respond(ex, status, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static Element bodyElement(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		Document doc = f.newDocumentBuilder().parse(in);
		for (Element e = first(doc.getDocumentElement()); e != null; e = next(e)) {
			if (ENV.equals(e.getNamespaceURI()) && "Body".equals(e.getLocalName()) && first(e) != null) {
				return first(e);
			}
		}
		throw new IllegalArgumentException("no SOAP Body");
	}

	private static String param(Element call, String name) {
		for (Element e = first(call); e != null; e = next(e)) {
			if (name.equals(e.getLocalName())) {
				return e.getTextContent();
			}
		}
		return null;
	}

	/** The version record of this app name, or null. */
	private JSONObject version(String name) {
		for (JSONObject v : StubServer.list(server.getData(), "versions")) {
			if (v.getString("Name").equals(name)) {
				return v;
			}
		}
		return null;
	}

	/** The record as UpdateApp, its Url resolved against this server. */
	private JSONObject answer(JSONObject v) {
		JSONObject o = new JSONObject(true);
		o.putAll(v);
		o.put("Url", url(v.getString("Url")));
		return o;
	}

	private String url(String url) {
		if (url == null || url.isEmpty() || url.matches("(?i)[a-z]+://.*")) {
			return url;
		}
		return server.getHttpUrl() + url.replaceFirst("^/+", "");
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
	}

	private static String fault(String code, String text) {
		return envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
				+ "</faultstring></soap:Fault>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element first(Node parent) {
		return element(parent.getFirstChild());
	}

	private static Element next(Node node) {
		return element(node.getNextSibling());
	}

	/** This node or the first element among its following siblings, or null. */
	private static Element element(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	// ------------------------------------------------------------------ APK

	/** GET of a file under /apk/ that a version record's Url names: the file; else 404. */
	private void apk(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File file = new File(dir, path.substring(1));
		boolean named = false;
		synchronized (server) {
			for (JSONObject v : StubServer.list(server.getData(), "versions")) {
				named |= (server.getHttpUrl() + path.substring(1)).equals(url(v.getString("Url")));
			}
		}
		if (!"GET".equals(ex.getRequestMethod()) || !named || !file.isFile()) {
			if (server.log) {
				System.out.println(ex.getRequestMethod() + " " + path + " -> 404");
			}
			StubServer.respond(ex, 404, null, new byte[0]);
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		if (server.log) {
			System.out.println("GET " + path + " -> 200 " + bytes.length + " bytes");
		}
		StubServer.respond(ex, 200, "application/vnd.android.package-archive", bytes);
	}
}
