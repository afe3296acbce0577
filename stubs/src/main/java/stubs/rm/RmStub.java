package stubs.rm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sysavio.tstv.rcsrminterface.message.config.Config;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigResponse;
import com.sysavio.tstv.rcsrminterface.message.config.Configuration;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigurationResponse;
import com.sysavio.tstv.rcsrminterface.message.config.RmConfigStatus;
import com.sysavio.tstv.rcsrminterface.message.status.RMStatusResponse;
import com.sysavio.tstv.rcsrminterface.model.AdiXmlSite;
import com.sysavio.tstv.rcsrminterface.model.Channel;
import com.sysavio.tstv.rcsrminterface.model.Delete;
import com.sysavio.tstv.rcsrminterface.model.DeleteRequest;
import com.sysavio.tstv.rcsrminterface.model.Pool;
import com.sysavio.tstv.rcsrminterface.model.RM;
import com.sysavio.tstv.rcsrminterface.model.RMStatus;
import com.sysavio.tstv.rcsrminterface.model.RTC;
import com.sysavio.tstv.rcsrminterface.model.RTCStatus;
import com.sysavio.tstv.rcsrminterface.model.RecordingInstance;
import com.sysavio.tstv.rcsrminterface.model.RecordingRequest;
import com.sysavio.tstv.rcsrminterface.model.RecordingResponse;
import com.sysavio.tstv.rcsrminterface.model.RecordingResponseInstance;
import com.sysavio.tstv.rcsrminterface.model.Schedule;
import com.sysavio.tstv.rcsrminterface.model.ScheduleRequest;
import com.sysavio.tstv.rcsrminterface.model.Status;
import com.sysavio.tstv.rcsrminterface.model.Stop;
import com.sysavio.tstv.rcsrminterface.model.StopRequest;
import com.sysavio.tstv.rcsrminterface.message.recordingrequest.helper.RecordingRequestHelper;
import com.sysavio.tstv.rcsrminterface.model.util.XmlBinder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.xml.MarshalException;

/**
 * STAND-IN for an RM (recording manager) server, the host that commands the
 * recorders (RTCs) of its pools. RCS drives it over HTTP with the XML of the
 * rcsrminterface library, which this stand-in reuses. It listens on 127.0.0.1,
 * port from system property <code>rm.stub.port</code> (default 9090), and
 * answers:
 * <ul>
 * <li>POST /RMWeb/RMConfig (E1 configuration update, E2 delete): remembers the
 * RM id, its pools, channels, RTCs and ADI XML sites, and answers status code
 * 100 in both the update and the delete part.</li>
 * <li>POST /RMWeb/RMStatus (E3): code 2000 with the remembered RM id,
 * <code>Up</code> (<code>Down</code> when RCS requested the RM offline), the
 * remembered pools and RTCs (an RTC is <code>Up</code> when RCS requested it
 * online). Before any RMConfig it answers HTTP 503, unless system property
 * <code>rm.stub.rmId</code> gives the id.</li>
 * <li>POST /RMWeb/RMLicense (E4): always refuses (HTTP 403): no RM licence is
 * installed.</li>
 * <li>POST /RMWeb/RecordingRequest (E5 schedule, delete, stop): code 200 with
 * the asset id it was sent; 1415 for a message it cannot read; 1001 when the
 * request names an RM other than the configured one; the code set for the
 * asset with {@link #failAsset} or /RMStub/FailAsset.</li>
 * <li>/RMStub/PostStatus?assetId=..&amp;status=..[&amp;poolId=..&amp;rmId=..
 * &amp;errorDescription=..&amp;contentUrl=..&amp;rcsUrl=..] (trigger): posts
 * an E6 recording status report to RCS (default URL: the rcsUrl of the last
 * RMConfig, else system property <code>rm.stub.rcsUrl</code>; pool and RM
 * default to those the asset was scheduled with) and answers with RCS's HTTP
 * status.</li>
 * <li>/RMStub/FailAsset?assetId=..&amp;code=..[&amp;description=..]
 * (trigger): later recording requests for that asset are answered with that
 * code.</li>
 * </ul>
 * Command line: <code>RmStub</code> runs the server;
 * <code>RmStub post-status rcsUrl assetId poolId rmId status [description]</code>
 * posts one E6 report and exits.
 */
public class RmStub {

	private static final Log log = LogFactory.getLog(RmStub.class);

	public static final String CONFIG_PATH = "/RMWeb/RMConfig";
	public static final String STATUS_PATH = "/RMWeb/RMStatus";
	public static final String LICENSE_PATH = "/RMWeb/RMLicense";
	public static final String RECORDING_REQUEST_PATH = "/RMWeb/RecordingRequest";
	public static final String POST_STATUS_PATH = "/RMStub/PostStatus";
	public static final String FAIL_ASSET_PATH = "/RMStub/FailAsset";

	private static final String VERSION = "RM stand-in 1.0";

	private HttpServer server;

	/** Configuration remembered from RMConfig. */
	private Long rmId = Long.getLong("rm.stub.rmId");
	private String rmName;
	private boolean rmKeepRunning = true;
	private String rcsUrl = System.getProperty("rm.stub.rcsUrl");
	private final Map<Long, Pool> pools = new LinkedHashMap<Long, Pool>();
	private final Map<Long, AdiXmlSite> adiXmlSites = new LinkedHashMap<Long, AdiXmlSite>();

	/** Recording requests received, by asset id. */
	private final Map<String, RecordingInstance> assets = new HashMap<String, RecordingInstance>();
	/** Answers forced for assets. */
	private final Map<String, RecordingResponseInstance> failedAssets = new HashMap<String, RecordingResponseInstance>();

	/** Reports what the stand-in did, on standard output. */
	private static void trace(String message) {
		log.debug(message);
		System.out.println("[RM stand-in] " + message);
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0 && "post-status".equals(args[0])) {
			if (args.length < 6) {
				System.err.println("usage: RmStub post-status rcsUrl assetId poolId rmId status [description]");
				System.exit(2);
			}
			int code = postStatus(args[1], args[2], Long.valueOf(args[3]), Long.valueOf(args[4]),
					Integer.parseInt(args[5]), args.length > 6 ? args[6] : null, null);
			System.out.println("RCS answered HTTP " + code);
			System.exit(code == 200 ? 0 : 1);
		}
		int port = Integer.getInteger("rm.stub.port", 9090);
		start(port);
	}

	/**
	 * Starts a stand-in on 127.0.0.1 at the given port.
	 */
	public static RmStub start(int port) throws IOException {
		RmStub stub = new RmStub();
		stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		stub.server.createContext(CONFIG_PATH, stub.new ConfigHandler());
		stub.server.createContext(STATUS_PATH, stub.new StatusHandler());
		stub.server.createContext(LICENSE_PATH, stub.new LicenseHandler());
		stub.server.createContext(RECORDING_REQUEST_PATH, stub.new RecordingRequestHandler());
		stub.server.createContext(POST_STATUS_PATH, stub.new PostStatusHandler());
		stub.server.createContext(FAIL_ASSET_PATH, stub.new FailAssetHandler());
		stub.server.setExecutor(Executors.newCachedThreadPool());
		stub.server.start();
		trace("listening on http://127.0.0.1:" + stub.getPort() + " (RCS paths " + CONFIG_PATH + ", " + STATUS_PATH
				+ ", " + LICENSE_PATH + ", " + RECORDING_REQUEST_PATH + ")");
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	/** Port the stand-in listens on. */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/** RM id remembered from RMConfig (or rm.stub.rmId), null if none. */
	public synchronized Long getRmId() {
		return rmId;
	}

	/** Whether the ADI XML site is in the configuration RCS sent. */
	public synchronized boolean hasAdiXmlSite(Long siteId) {
		return adiXmlSites.containsKey(siteId);
	}

	/** Last recording request received for the asset (Schedule, Delete or Stop), null if none. */
	public synchronized RecordingInstance getRecordingRequest(String assetId) {
		return assets.get(assetId);
	}

	/**
	 * Makes later recording requests for the asset be answered with the code.
	 */
	public synchronized void failAsset(String assetId, int code, String description) {
		RecordingResponseInstance response = new RecordingResponseInstance();
		response.setCode(code);
		response.setErrorDescription(description);
		failedAssets.put(assetId, response);
	}

	// ---------------------------------------------------------------- E1/E2

	/** Applies a configuration message and returns its answer. */
	synchronized ConfigurationResponse configure(Configuration configuration) {
		if (configuration.getConfigUpdate() != null) {
			update(configuration.getConfigUpdate());
		}
		if (configuration.getConfigDelete() != null) {
			delete(configuration.getConfigDelete());
		}
		RmConfigStatus status = new RmConfigStatus();
		status.setStatusCode(100);
		ConfigResponse update = new ConfigResponse();
		update.setRm(status);
		ConfigResponse delete = new ConfigResponse();
		delete.setRm(status);
		ConfigurationResponse response = new ConfigurationResponse();
		response.setConfigUpdateResponse(update);
		response.setConfigDeleteResponse(delete);
		return response;
	}

	private void update(Config config) {
		RM rm = config.getRm();
		if (rm == null) {
			return;
		}
		if (rm.getId() != null && !rm.getId().equals(rmId)) {
			trace("Configured as RM " + rm.getId());
			rmId = rm.getId();
		}
		if (rm.getRcsUrl() != null) {
			rcsUrl = rm.getRcsUrl();
		}
		// the full RM configuration names the RM and carries its requested state
		if (rm.getName() != null) {
			rmName = rm.getName();
			rmKeepRunning = rm.getKeepRunning();
		}
		for (Pool pool : rm.getPoolSet()) {
			Pool known = pools.get(pool.getId());
			if (known == null) {
				known = new Pool();
				known.setId(pool.getId());
				pools.put(pool.getId(), known);
			}
			if (pool.getName() != null) {
				known.setName(pool.getName());
			}
			for (Channel channel : pool.getChannelSet()) {
				removeChannel(known, channel.getId());
				known.getChannelSet().add(channel);
			}
			for (RTC rtc : pool.getRtcSet()) {
				removeRtc(known, rtc.getId());
				known.getRtcSet().add(rtc);
			}
		}
		for (AdiXmlSite site : rm.getAdiXmlSites()) {
			adiXmlSites.put(site.getId(), site);
		}
		trace("RM " + rmId + " configuration: pools " + pools.keySet() + ", ADI XML sites " + adiXmlSites.keySet());
	}

	private void delete(Config config) {
		RM rm = config.getRm();
		if (rm == null) {
			return;
		}
		if (rm.getPoolSet().isEmpty() && rm.getAdiXmlSites().isEmpty()) {
			trace("RM " + rm.getId() + " deleted");
			rmId = null;
			rmName = null;
			pools.clear();
			adiXmlSites.clear();
			return;
		}
		for (Pool pool : rm.getPoolSet()) {
			Pool known = pools.get(pool.getId());
			if (known == null) {
				continue;
			}
			if (pool.getChannelSet().isEmpty() && pool.getRtcSet().isEmpty()) {
				pools.remove(pool.getId());
				continue;
			}
			for (Channel channel : pool.getChannelSet()) {
				removeChannel(known, channel.getId());
			}
			for (RTC rtc : pool.getRtcSet()) {
				removeRtc(known, rtc.getId());
			}
		}
		for (AdiXmlSite site : rm.getAdiXmlSites()) {
			adiXmlSites.remove(site.getId());
		}
		trace("RM " + rmId + " configuration: pools " + pools.keySet() + ", ADI XML sites " + adiXmlSites.keySet());
	}

	private static void removeChannel(Pool pool, String channelId) {
		for (Iterator<Channel> it = pool.getChannelSet().iterator(); it.hasNext();) {
			if (equal(it.next().getId(), channelId)) {
				it.remove();
			}
		}
	}

	private static void removeRtc(Pool pool, Long rtcId) {
		for (Iterator<RTC> it = pool.getRtcSet().iterator(); it.hasNext();) {
			if (equal(it.next().getId(), rtcId)) {
				it.remove();
			}
		}
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	// ---------------------------------------------------------------- E3

	/** Status of the RM, null when it does not know its id. */
	synchronized RMStatusResponse status() {
		if (rmId == null) {
			return null;
		}
		RM rm = new RM();
		rm.setId(rmId);
		rm.setName(rmName);
		rm.setOperationalState(rmKeepRunning ? RMStatus.Up : RMStatus.Down);
		rm.setVersion(VERSION);
		for (Pool known : pools.values()) {
			Pool pool = new Pool();
			pool.setId(known.getId());
			pool.setName(known.getName());
			pool.setRmId(rmId);
			for (RTC knownRtc : known.getRtcSet()) {
				RTC rtc = new RTC();
				rtc.setId(knownRtc.getId());
				rtc.setName(knownRtc.getName());
				rtc.setPoolId(known.getId());
				rtc.setRmId(rmId);
				rtc.setHostIpAddress(knownRtc.getIpAddress() == null ? "null" : knownRtc.getIpAddress());
				rtc.setOperationalState(knownRtc.getKeepRunning() ? RTCStatus.Up : RTCStatus.Down);
				rtc.setVersion(VERSION);
				pool.getRtcSet().add(rtc);
			}
			rm.getPoolSet().add(pool);
		}
		RMStatusResponse response = new RMStatusResponse();
		response.setCode(2000);
		response.setDescription("OK");
		response.setRm(rm);
		return response;
	}

	// ---------------------------------------------------------------- E5

	/** Answers a recording request (ScheduleRequest, DeleteRequest or StopRequest). */
	synchronized RecordingResponse record(Object request) {
		List<RecordingInstance> items = new ArrayList<RecordingInstance>();
		String action;
		if (request instanceof ScheduleRequest) {
			action = "Schedule";
			for (Schedule schedule : ((ScheduleRequest) request).getSchedules()) {
				RecordingInstance item = new RecordingInstance();
				item.setAssetId(schedule.getAssetId());
				item.setPoolId(schedule.getPoolId());
				item.setRmId(schedule.getRmId());
				items.add(item);
			}
		} else if (request instanceof DeleteRequest) {
			action = "Delete";
			for (Delete delete : ((DeleteRequest) request).getDeletes()) {
				items.add(instance(delete.getAssetId(), delete.getPoolId(), delete.getRmId()));
			}
		} else if (request instanceof StopRequest) {
			action = "Stop";
			for (Stop stop : ((StopRequest) request).getStops()) {
				items.add(instance(stop.getAssetId(), stop.getPoolId(), stop.getRmId()));
			}
		} else {
			trace("Not a recording request: answered 1415");
			return response(1415, "Message format rejected: " + XmlBinder.xmlName(request.getClass()));
		}
		if (items.isEmpty()) {
			trace(action + " request without recording: answered 1415");
			return response(1415, "Message format rejected: " + action + " request without recording");
		}
		RecordingResponse response = new RecordingResponse();
		for (RecordingInstance item : items) {
			RecordingResponseInstance answer;
			RecordingResponseInstance forced = failedAssets.get(item.getAssetId());
			if (forced != null) {
				answer = forced;
			} else if (rmId != null && !rmId.equals(item.getRmId())) {
				answer = response(1001, action + " of asset " + item.getAssetId() + " refused: this is RM " + rmId
						+ ", not RM " + item.getRmId()).getRecordingResponseInstances().get(0);
			} else {
				assets.put(item.getAssetId(), item);
				answer = response(200, action + " of asset " + item.getAssetId() + " accepted by RM " + item.getRmId()
						+ " pool " + item.getPoolId()).getRecordingResponseInstances().get(0);
			}
			trace(action + " of asset " + item.getAssetId() + ": answered " + answer.getCode()
					+ (answer.getErrorDescription() == null ? "" : " (" + answer.getErrorDescription() + ")"));
			response.getRecordingResponseInstances().add(answer);
		}
		return response;
	}

	private static RecordingInstance instance(String assetId, Long poolId, Long rmId) {
		RecordingInstance item = new RecordingInstance();
		item.setAssetId(assetId);
		item.setPoolId(poolId);
		item.setRmId(rmId);
		return item;
	}

	private static RecordingResponse response(int code, String description) {
		RecordingResponseInstance instance = new RecordingResponseInstance();
		instance.setCode(code);
		instance.setErrorDescription(description);
		RecordingResponse response = new RecordingResponse();
		response.getRecordingResponseInstances().add(instance);
		return response;
	}

	// ---------------------------------------------------------------- E6

	/**
	 * Posts a recording status report for one asset to RCS and returns RCS's
	 * HTTP status.
	 */
	public static int postStatus(String rcsUrl, String assetId, Long poolId, Long rmId, int statusCode,
			String errorDescription, String contentUrl) throws Exception {
		Status status = new Status();
		status.setAssetId(assetId);
		status.setPoolId(poolId);
		status.setRmId(rmId);
		status.setStatus(statusCode);
		status.setErrorDescription(errorDescription);
		status.setContentUrl(contentUrl);
		status.setLastStatusUpdate(Calendar.getInstance());
		RecordingRequest report = new RecordingRequest();
		report.getRecordingInstances().add(status);
		StringWriter xml = new StringWriter();
		RecordingRequestHelper.getInstance().marshal(xml, report);

		HttpURLConnection conn = (HttpURLConnection) new URL(rcsUrl).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream os = conn.getOutputStream();
		os.write(xml.toString().getBytes(StandardCharsets.UTF_8));
		os.close();
		int code = conn.getResponseCode();
		conn.disconnect();
		trace("Status " + statusCode + " of asset " + assetId + " posted to " + rcsUrl + ": HTTP " + code);
		return code;
	}

	// ---------------------------------------------------------------- HTTP

	private static String body(HttpExchange exchange, Charset charset) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		return new String(bytes.toByteArray(), charset);
	}

	private static void reply(HttpExchange exchange, int httpStatus, String contentType, String text)
			throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(httpStatus, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void replyXml(HttpExchange exchange, Object message) throws Exception {
		StringWriter xml = new StringWriter();
		XmlBinder.marshal(xml, message);
		reply(exchange, 200, "text/xml", xml.toString());
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String form = "POST".equals(exchange.getRequestMethod()) ? body(exchange, StandardCharsets.UTF_8) : "";
		for (String text : new String[] { query, form }) {
			if (text == null || text.length() == 0) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					parameters.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
		return parameters;
	}

	private static String decode(String text) throws UnsupportedEncodingException {
		return URLDecoder.decode(text, "UTF-8");
	}

	/** Handler that answers HTTP 500 with the error when it fails. */
	private abstract class Handler implements HttpHandler {

		public void handle(HttpExchange exchange) throws IOException {
			try {
				log.debug(exchange.getRequestMethod() + " " + exchange.getRequestURI());
				serve(exchange);
			} catch (Exception e) {
				log.error("Error serving " + exchange.getRequestURI(), e);
				reply(exchange, 500, "text/plain", "RM stand-in error: " + e);
			} finally {
				exchange.close();
			}
		}

		abstract void serve(HttpExchange exchange) throws Exception;
	}

	private class ConfigHandler extends Handler {
		void serve(HttpExchange exchange) throws Exception {
			// RCS writes this body in its platform charset
			String xml = body(exchange, Charset.defaultCharset());
			Configuration configuration = XmlBinder.unmarshal(new StringReader(xml), Configuration.class);
			replyXml(exchange, configure(configuration));
		}
	}

	private class StatusHandler extends Handler {
		void serve(HttpExchange exchange) throws Exception {
			RMStatusResponse response = status();
			if (response == null) {
				trace("Status asked: answered HTTP 503, no RMConfig received yet");
				reply(exchange, 503, "text/plain", "RM not configured: no RMConfig received yet");
			} else {
				trace("Status asked: answered " + response.getCode() + " for RM " + response.getRm().getId() + " "
						+ response.getRm().getOperationalState());
				replyXml(exchange, response);
			}
		}
	}

	private class LicenseHandler extends Handler {
		void serve(HttpExchange exchange) throws Exception {
			trace("Licence asked: refused (HTTP 403), no RM licence installed");
			reply(exchange, 403, "text/plain", "No RM licence installed");
		}
	}

	private class RecordingRequestHandler extends Handler {
		void serve(HttpExchange exchange) throws Exception {
			String xml = body(exchange, StandardCharsets.UTF_8);
			RecordingResponse response;
			try {
				response = record(RecordingRequestHelper.getInstance().unMarshallRequest(new StringReader(xml)));
			} catch (MarshalException e) {
				response = response(1415, "Message format rejected: " + e.getMessage());
				trace("Unreadable recording request: answered 1415");
			}
			replyXml(exchange, response);
		}
	}

	private class PostStatusHandler extends Handler {
		void serve(HttpExchange exchange) throws Exception {
			Map<String, String> p = query(exchange);
			String assetId = p.get("assetId");
			if (assetId == null || p.get("status") == null) {
				reply(exchange, 400, "text/plain", "assetId and status are required");
				return;
			}
			RecordingInstance known = getRecordingRequest(assetId);
			Long poolId = p.get("poolId") != null ? Long.valueOf(p.get("poolId")) : known == null ? null
					: known.getPoolId();
			Long statusRmId = p.get("rmId") != null ? Long.valueOf(p.get("rmId")) : known == null ? getRmId()
					: known.getRmId();
			String url;
			synchronized (RmStub.this) {
				url = p.get("rcsUrl") != null ? p.get("rcsUrl") : rcsUrl;
			}
			if (url == null || poolId == null) {
				reply(exchange, 400, "text/plain", "rcsUrl and poolId unknown: give them as parameters");
				return;
			}
			int code = postStatus(url, assetId, poolId, statusRmId, Integer.parseInt(p.get("status")),
					p.get("errorDescription"), p.get("contentUrl"));
			reply(exchange, 200, "text/plain", "Status " + p.get("status") + " of asset " + assetId + " posted to "
					+ url + ": RCS answered HTTP " + code + "\n");
		}
	}

	private class FailAssetHandler extends Handler {
		void serve(HttpExchange exchange) throws Exception {
			Map<String, String> p = query(exchange);
			String assetId = p.get("assetId");
			if (assetId == null || p.get("code") == null) {
				reply(exchange, 400, "text/plain", "assetId and code are required");
				return;
			}
			failAsset(assetId, Integer.parseInt(p.get("code")), p.get("description"));
			reply(exchange, 200, "text/plain", "Recording requests for asset " + assetId + " will be answered with code "
					+ p.get("code") + "\n");
		}
	}
}
