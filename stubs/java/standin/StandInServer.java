// Stand-in for the app's web services: the real servers cannot be had here, so this one program answers
// every SOAP call the app makes, at every host and path it names, and the files it downloads. The JVM's
// proxy settings (http.proxyHost/http.proxyPort, see useAsProxy) send the app's requests here; the
// request line carries the absolute URL, so the server knows which host was meant. It never connects
// anywhere itself. State lives in memory, seeded from stubs/standin-data.xml (system property
// standin.data); writes change later reads.
// https:// calls come through the https proxy settings as a CONNECT tunnel to a second port. The tunnel
// hands them on to an HTTPS port of the server, whose key and certificate (for every host below) keytool
// makes at start. useAsProxy makes this JVM trust that certificate, and nothing else.
//
// Services (host + path, paths case-insensitive):
//   V  app.example:5050/newappdown/WebService/mobileInfoService.asmx,
//      203.0.113.10:5050/WebService/mobileInfoService.asmx
//   L  letters.example/newProjectWebService/WebService/ZFXXWebService.asmx (any case),
//      {service,mail,govmail}.example/ProjectWebService/WebService/ZFXXWebService.asmx
//   I  interviews.example/zxwzWebService/WebService/WebService.asmx,
//      {service,interview,webservice,question-service,questions}.example/WebService/WebService.asmx
//   M  203.0.113.10 and 203.0.113.22 /messageNotification/WebService/MessageWebService.asmx
//   B  203.0.113.112/MessageBoard/WebService/MessageService.asmx
// Unknown host/path: HTTP 404. Unknown method: SOAP fault (HTTP 500).
//
// Replies: the text inside <MethodResult>, escaped. DECL = <?xml version="1.0" encoding="utf-8" ?>.
// E/A = DECL<elements des="…"><element><attribute id="…">…</attribute>…</element>…</elements>.
// "" = an empty result element, which the app reads as "anyType{}". Lists take pageIndex (from 1) and
// pageSize (no size: every row), newest first. No rows: E/A without <element>, except the interview
// lists marked (0), which give exactly DECL<elements des="访谈信息">0</elements>.
//
// method                        svc reply                                    | refused
// GetVersion                    V   DECL<root><item name version length url  | unknown clientName: ""
//                                   forceUp/></root>, attributes in that order; url = this host + APK path
// GetAllDeptmentInfoByWeb       L   E/A <element des=GROUP>, <attribute id=dept id>duty person</attribute>
// GetQAListByUserId             L   E/A GUID Title DutyPerson ReceiveDate    | myUserInfo sent and not
//                                   content responsecontent responser        |   the user's encryptcode: ""
//                                   responsetime nickname IsSecret ListInfoKey: userId's letters
// GetAllQAListByPage            L   E/A GUID Title DutyPerson ReceiveDate RespDate IsSecret (公开|不公开)
//                                   ListInfoKey: answered letters, searchKey in Title
// GetAllDepartQAListByPage      L   the same, only DutyPerson = departName (or the department with that id)
// AppGetLetterInfoByWeb         L   DECL<elements des><element id=X>… with X = Title FileFrom IsSecret AdGuid
//                                   ReceiveDate DutyPerson isCanGoon isreply ispj SeekCode Content RespDate
//                                   RespContent viewInfoKey; <nextcontent> per follow-up (receivedate content
//                                   dutyperson person respdate respcontent issuestatus, each with its id);
//                                   <attachment><filename id><fileurl id>. Whole for a public letter, for
//                                   its writer (adGuid) or with the right seekCode. SeekCode is filled only
//                                   for the writer or code holder, and ispj is then 1 (may rate without a
//                                   code), else 2. isCanGoon 1 = answered (may follow up); isreply 1 = so,
//                                   for the writer, 2 = for others, 0 = not answered.
//                                   | non-public, no or empty seekCode: the head only (Title FileFrom
//                                   |   IsSecret AdGuid ReceiveDate DutyPerson, isCanGoon/isreply 0, ispj 2)
//                                   | wrong seekCode, unknown letter: ""
// GetDegreeDataByQueGuid        L   DECL<elements><element id="satisfactionDegree">N or empty</element>
//                                   | unknown letter, viewKey sent and wrong: ""
// SaveDegreeData                L   true                                     | false: unknown or unanswered
//                                   |   letter, rated already, degree not 1–5, seekCode sent and wrong,
//                                   |   letterGuid or viewInfoKey sent and not the letter's
// GetQueGuidBySeekCode          L   the letter's guid                        | false
// EncryptCheckAccessCode        L   true: accessCode is a letter's seek code | false
// SaveSubmitDataByWeb           L   the new letter's seek code (8 of A–Z 2–9); its attachments are served
//                                   at the fileurl its reply names            | false: Title, Content or
//                                   |   DutyPerson empty, not XML, bad base64
//                                   with <attribute id="LetterGuid">: a follow-up question to that letter
//                                   (listed in its <nextcontent>), true       | false: unknown letter,
//                                   |   isCanGoon 0 (it or its last follow-up unanswered)
// GetAllQuestionStyleByWeb      L   JSON [{"id":"1","name":"咨询"},…]
// GetLoginUserInfo              L   E/A one element: guid nickname phone     | false: no user with that
//                                   email headpic encryptcode; loginID =      |   loginID, wrong password
//                                   account, phone or email
// GetPhoneCode                  L   true: a 6-digit code is issued (read it   | false: not 1 + 10 digits
//                                   with phoneCode(phone); no SMS is sent)
// CheckPhoneCode                L   true, and the code is used up            | false
// GetInterviewRoomList          I   E/A <element id=sort letter A–Z>, ids roomid roomname roomInfoKey
// GetNewsInterviews             I 0 E/A guid title guestname guestdescribe interviewroomname begintime
//                                   endtime status (在线|问题征集中|已结束) ListInfoKey:
//                                   not finished; roomId or all
// GetInterviewsBySearchKey      I 0 the same: any status, searchKey in title
// GetOverInterviews             I 0 the same: finished; roomId or all
// GetOverInterviewsBySearchKey  I 0 the same: finished; roomId or all; searchKey in title
// GetInterviewsInfoByGuid       I   E/A one such row                         | unknown guid: ""
// GetQuestionAndAnswer          I   E/A guid title interviewTitle nickname content submittime
//                                   responsecontent responser responsetime: interview guid's questions,
//                                   answered or not                          | unknown guid: ""
// GetMyQuestion, GetMyQuestions I   E/A guid title interviewTitle interviewroomName submittime content
//                                   responsecontent responser responsetime (times as yyyy/MM/dd HH:mm)
//                                   nickname: the questions of
//                                   guid / loginId (pageindex, pagesize)     | GetMyQuestions: myUserInfo
//                                   |   sent and not the user's encryptcode: ""
// AppSubmitQuestion             I   true                                     | false: unknown or finished
//                                   |   interview, loginId sent and unknown, empty nickName/title/content
// SetUserCheckLogin             M   true: the device's messages on (type 1)  | false: no deviceID, type
//                                   or off (0, logout) for adGuid             |   not 0 or 1
// GetDeviceInfoByDeviceID       M   E/A one element: deviceID adGuid type (1 = messages on for adGuid)
// GetCollectDataInfo            M   DECL<root><commonts><title/><link/><collectdate/></commonts>…</root>:
//                                   adGuid's favourites, searchTitle in title
// AddMessage                    B   1                                        | a text: 反馈内容不能为空 (empty
//                                   |   content), 提交失败：反馈内容格式不正确 (not XML)
//
// GET: the APK path GetVersion names (over https; size bytes, with Content-Length; not an installable APK),
// /headpic/<user guid>.png (a PNG of the user's colour), /attachments/… (letters' files). Anything
// else: HTTP 404. The server speaks SOAP 1.1.
//
// Push hub (StandInHub): a GET to 203.0.113.10/govSignalRNew/signalr?…&IEMI=<device id> stays open and
// gets one line per message for that device. Messages are given by pushMessage(deviceId, text), or by
// a POST of the text (UTF-8) to /standin/push?IEMI=<device id> at any host: reply "sent" (written to
// the device's connection) or "kept" (it is not connected; sent when it connects). Without IEMI, or
// another method: 400.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import standin.StandInData.Blob;
import standin.StandInData.Rec;

public final class StandInServer {
	private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NIL_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/** host[:port] + lower-case path → service (see StandInServices.METHODS) */
	private static final Map<String, String> ENDPOINTS = new HashMap<>();

	static {
		ENDPOINTS.put("app.example:5050/newappdown/webservice/mobileinfoservice.asmx", "version");
		ENDPOINTS.put("203.0.113.10:5050/webservice/mobileinfoservice.asmx", "version");
		ENDPOINTS.put("letters.example/newprojectwebservice/webservice/zfxxwebservice.asmx", "letters");
		for (String host : new String[] { "service.example", "mail.example", "govmail.example" }) {
			ENDPOINTS.put(host + "/projectwebservice/webservice/zfxxwebservice.asmx", "letters");
		}
		ENDPOINTS.put("interviews.example/zxwzwebservice/webservice/webservice.asmx", "interviews");
		for (String host : new String[] { "service.example", "interview.example", "webservice.example",
				"question-service.example", "questions.example" }) {
			ENDPOINTS.put(host + "/webservice/webservice.asmx", "interviews");
		}
		ENDPOINTS.put("203.0.113.10/messagenotification/webservice/messagewebservice.asmx", "messages");
		ENDPOINTS.put("203.0.113.22/messagenotification/webservice/messagewebservice.asmx", "messages");
		ENDPOINTS.put("203.0.113.112/messageboard/webservice/messageservice.asmx", "board");
	}

	private static SSLContext tls;

	private final HttpServer server;
	private final HttpsServer https;
	private final ServerSocket tunnel;
	private final ExecutorService executor;
	private final StandInData data;
	private final StandInServices services;
	private final StandInHub hub = new StandInHub();
	private byte[] apk;
	private volatile boolean log;

	private StandInServer(HttpServer server, StandInData data) throws IOException {
		this.server = server;
		InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
		this.https = HttpsServer.create(loopback, 0);
		this.tunnel = new ServerSocket();
		tunnel.bind(loopback);
		this.data = data;
		this.services = new StandInServices(data);
		this.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.setExecutor(executor);
		https.createContext("/", this::handle);
	}

	/** starts a server on this port of 127.0.0.1 (0 = any free port), its threads daemons */
	public static StandInServer start(int port) throws IOException {
		File file = new File(System.getProperty("standin.data", "stubs/standin-data.xml"));
		StandInData data;
		try {
			data = new StandInData(file);
		} catch (Exception e) {
			throw new IOException("cannot read the stand-in data " + file.getAbsolutePath(), e);
		}
		synchronized (StandInServer.class) {
			if (tls == null) {
				tls = tls();
			}
		}
		StandInServer s = new StandInServer(
				HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), data);
		// the dispatcher threads take their daemon state from the thread that starts them
		Thread starter = new Thread(() -> {
			s.server.start();
			s.https.start();
		}, "standin-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		s.executor.execute(s::tunnel);
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// closed already
		}
		executor.shutdownNow();
	}

	/** sends this JVM's HTTP and HTTPS requests through the stand-in, which it trusts as every host it serves */
	public static void useAsProxy(StandInServer s) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	/** the SMS code GetPhoneCode last issued to this phone and not yet checked, or null */
	public String phoneCode(String phone) {
		synchronized (data) {
			return data.phoneCodes.get(phone);
		}
	}

	/** the texts of the feedback messages (AddMessage), oldest first */
	public List<String> feedback() {
		synchronized (data) {
			return data.all("message").stream().map(m -> m.text).collect(Collectors.toList());
		}
	}

	/** gives the push hub a message for this device: true if sent, false if kept until it connects */
	public boolean pushMessage(String deviceId, String text) {
		say("push " + deviceId + ": " + text);
		return hub.push(deviceId, text);
	}

	/** ends this device's push connection, as a network drop would */
	public void dropPushConnection(String deviceId) {
		hub.drop(deviceId);
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		s.log = true;
		System.out.println("stand-in server on 127.0.0.1:" + s.port() + " (use it as the HTTP proxy)");
		new CountDownLatch(1).await();
	}

	// --- HTTPS ---

	/** a key and certificate for every host of ENDPOINTS, made by keytool in a temporary key store */
	private static SSLContext tls() throws IOException {
		Set<String> names = new TreeSet<>();
		for (String endpoint : ENDPOINTS.keySet()) {
			String host = endpoint.replaceFirst("[:/].*", "");
			names.add((Character.isDigit(host.charAt(0)) ? "ip:" : "dns:") + host);
		}
		File store = File.createTempFile("standin", ".p12");
		store.delete();
		store.deleteOnExit();
		char[] password = "standin".toCharArray();
		try {
			Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
					"-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "standin",
					"-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname",
					"CN=stand-in", "-ext", "SAN=" + String.join(",", names)).redirectErrorStream(true).start();
			String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool: " + out);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new java.io.FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(keys, password);
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(keys);
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("cannot make the stand-in's key", e);
		}
	}

	/** takes CONNECT host:port and joins the connection to the HTTPS port, which ends the TLS */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			Socket client;
			try {
				client = tunnel.accept();
			} catch (IOException e) {
				return;
			}
			executor.execute(() -> {
				try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
					StringBuilder head = new StringBuilder();
					InputStream in = c.getInputStream();
					for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1;) {
						head.append((char) b);
					}
					if (!head.toString().startsWith("CONNECT ")) {
						c.getOutputStream().write(bytes("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"));
						return;
					}
					say(head.substring(0, head.indexOf("\r")));
					c.getOutputStream().write(bytes("HTTP/1.1 200 Connection established\r\n\r\n"));
					executor.execute(() -> pipe(target, c));
					pipe(c, target);
				} catch (IOException e) {
					// the client or the server closed the tunnel
				}
			});
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
	}

	// --- HTTP ---

	private void handle(HttpExchange ex) throws IOException {
		String iemi = StandInHub.iemi(ex.getRequestURI());
		if ("GET".equals(ex.getRequestMethod()) && iemi != null
				&& StandInHub.PATH.equals(host(ex) + ex.getRequestURI().getPath().toLowerCase())) {
			say("GET hub, IEMI=" + iemi);
			hub.connect(ex, iemi); // the reply stays open
			return;
		}
		try {
			String host = host(ex);
			String path = ex.getRequestURI().getPath();
			boolean push = "/standin/push".equalsIgnoreCase(path);
			if (push && iemi != null && "POST".equals(ex.getRequestMethod())) {
				String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				send(ex, 200, "text/plain; charset=utf-8", bytes(pushMessage(iemi, text) ? "sent" : "kept"));
			} else if (push || StandInHub.PATH.equals(host + path.toLowerCase())) {
				send(ex, 400, "text/plain; charset=utf-8", bytes("POST a message, or GET the hub, with IEMI=<device id>"));
			} else if ("POST".equals(ex.getRequestMethod())) {
				soap(ex, host, path);
			} else if ("GET".equals(ex.getRequestMethod())) {
				file(ex, path);
			} else {
				send(ex, 405, "text/plain; charset=utf-8", bytes("method not allowed"));
			}
		} catch (Exception e) {
			if (log) {
				e.printStackTrace();
			}
			send(ex, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	/** host[:port] from the absolute request URI, else from the Host header; port 80 left out */
	private static String host(HttpExchange ex) {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
				: String.valueOf(ex.getRequestHeaders().getFirst("Host"));
		host = host.toLowerCase();
		return host.endsWith(":80") ? host.substring(0, host.length() - 3) : host;
	}

	private void soap(HttpExchange ex, String host, String path) throws IOException {
		String service = ENDPOINTS.get(host + path.toLowerCase());
		if (service == null) {
			say("POST " + host + path + " -> 404");
			send(ex, 404, "text/plain; charset=utf-8", bytes("no service at " + host + path));
			return;
		}
		try (InputStream in = ex.getRequestBody()) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			javax.xml.parsers.DocumentBuilder builder = f.newDocumentBuilder();
			builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
			Element envelope = builder.parse(in).getDocumentElement();
			Element body = child(envelope, "Body");
			Element call = body == null ? null : child(body, null);
			if (call == null) {
				fault(ex, "no call in the SOAP body");
				return;
			}
			Map<String, String> params = new HashMap<>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && !"true".equals(((Element) n).getAttributeNS(NIL_NS, "nil"))) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			String method = call.getLocalName();
			String reply = services.call(host, service, method, params);
			say("POST " + host + path + " " + method + params.keySet() + " -> "
					+ (reply == null ? "fault" : reply.length() > 120 ? reply.substring(0, 120) + "…" : reply));
			if (reply == null) {
				fault(ex, "no method " + method + " at " + host + path);
				return;
			}
			String tns = call.getNamespaceURI() == null ? "http://tempuri.org/" : call.getNamespaceURI();
			String result = reply.isEmpty() ? "<" + method + "Result />"
					: "<" + method + "Result>" + escape(reply) + "</" + method + "Result>";
			send(ex, 200, "text/xml; charset=utf-8", bytes(envelope("<" + method + "Response xmlns=\"" + tns + "\">" + result
					+ "</" + method + "Response>")));
		} catch (org.xml.sax.SAXException e) {
			fault(ex, "not a SOAP envelope: " + e.getMessage());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private void fault(HttpExchange ex, String reason) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", bytes(envelope(
				"<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(reason) + "</faultstring></soap:Fault>")));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP11
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private void file(HttpExchange ex, String path) throws Exception {
		String lower = path.toLowerCase();
		Blob blob;
		synchronized (data) {
			Rec version = data.all("version").stream().filter(v -> v.get("path").equalsIgnoreCase(path)).findFirst()
					.orElse(null);
			Rec user = lower.startsWith("/headpic/") && lower.endsWith(".png")
					? data.user(path.substring(9, path.length() - 4)) : null;
			if (version != null) {
				if (apk == null || apk.length != Integer.parseInt(version.get("size"))) {
					apk = StandInData.apk(version);
				}
				blob = new Blob("application/vnd.android.package-archive", apk);
			} else if (user != null) {
				blob = new Blob("image/png", StandInData.headPicture(user));
			} else {
				blob = data.files.get(lower);
			}
		}
		if (blob == null) {
			say("GET " + ex.getRequestURI() + " -> 404");
			send(ex, 404, "text/plain; charset=utf-8", bytes("nothing at " + path));
			return;
		}
		say("GET " + ex.getRequestURI() + " -> " + blob.type + ", " + blob.bytes.length + " bytes");
		send(ex, 200, blob.type, blob.bytes);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private void say(String line) {
		if (log) {
			System.out.println(line);
		}
	}
}
