// Stand-in for the services the app and the mediation library call over https: the ad config
// (config.example), the instantiation service, diagnostics and tracking. Test scope only: tests
// and StartApp start it; the JVM reaches it through stubs/hosts and a certificate made at build
// time (pom.xml), on 127.0.0.1:443. Answers come from stubs/data.
package standin;

import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.s2s.v1.proto.S2SEvents;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /**
     * The running server and its records live in the system properties, under this key, as JDK
     * types only: Robolectric loads this class once per sandbox, and every copy must see one
     * server.
     */
    private static final String STATE = "standin.server";
    private static final char[] PASSWORD = "standin".toCharArray();

    private StandInServer() {
    }

    /** Starts the server unless it already runs in this JVM. */
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (state() != null) {
                return;
            }
            HttpsServer server = bind();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/standin.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "stand-in server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.createContext("/", StandInServer::handle);
            server.start();
            Map<String, Object> state = new ConcurrentHashMap<>();
            state.put("server", server);
            state.put("executor", executor);
            state.put("records", new CopyOnWriteArrayList<Object[]>());
            state.put("failConfig", Boolean.FALSE);
            System.getProperties().put(STATE, state);
            System.out.println("[stand-in] listening on https://127.0.0.1:443");
        }
    }

    /** Stops the server and forgets its records. */
    public static void stop() {
        synchronized (System.getProperties()) {
            Map<String, Object> state = state();
            if (state == null) {
                return;
            }
            System.getProperties().remove(STATE);
            ((HttpsServer) state.get("server")).stop(0);
            ((ExecutorService) state.get("executor")).shutdownNow();
        }
    }

    /** While set, the ad config is answered with 500, so the app's config fetch fails. */
    public static void failConfig(boolean fail) {
        state().put("failConfig", fail);
    }

    /** The bodies received on the path so far, in order (the config GETs as empty bodies). */
    @SuppressWarnings("unchecked")
    public static List<byte[]> received(String path) {
        List<byte[]> bodies = new ArrayList<>();
        for (Object[] record : (List<Object[]>) state().get("records")) {
            if (record[0].equals(path)) {
                bodies.add((byte[]) record[1]);
            }
        }
        return bodies;
    }

    /** Waits up to the timeout for a body on the path; returns the first one or null. */
    public static byte[] await(String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received(path).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        List<byte[]> bodies = received(path);
        return bodies.isEmpty() ? null : bodies.get(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        return (Map<String, Object>) System.getProperties().get(STATE);
    }

    /** Another JVM may hold the port for a while (a parallel test run): wait for it. */
    private static HttpsServer bind() throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            ((List<Object[]>) state().get("records")).add(new Object[] {path, body});
            String request = "[stand-in] " + exchange.getRequestMethod() + " "
                    + exchange.getRequestHeaders().getFirst("Host") + path;
            switch (path) {
                case "/ads/config.json":
                    System.out.println(request);
                    if ((Boolean) state().get("failConfig")) {
                        answer(exchange, 500, "text/plain", "config switched off by the test".getBytes(StandardCharsets.UTF_8));
                    } else {
                        answer(exchange, 200, "application/json", Files.readAllBytes(data("config.json")));
                    }
                    return;
                case "/v1/initialize":
                    print(request, Sdk.InitializationRequest.parseFrom(body));
                    answer(exchange, 200, "application/protobuf", initialization().toByteArray());
                    return;
                case "/v1/waterfall":
                    Sdk.ConfigurationRequest configurationRequest = Sdk.ConfigurationRequest.parseFrom(body);
                    print(request, configurationRequest);
                    Sdk.ConfigurationResponse response = configuration(configurationRequest.getAdUnitId());
                    if (response == null) {
                        answer(exchange, 404, "text/plain", ("Ad unit not found: " + configurationRequest.getAdUnitId()).getBytes(StandardCharsets.UTF_8));
                    } else {
                        answer(exchange, 200, "application/protobuf", response.toByteArray());
                    }
                    return;
                case "/api/v2/diagnostic":
                    print(request, DiagnosticEvents.DiagnosticsEvent.parseFrom(body));
                    break;
                case "/api/v1/initializationevent":
                    print(request, TrackingEvents.InitializationEvent.parseFrom(body));
                    break;
                case "/api/v1/adunitevent":
                    print(request, TrackingEvents.AdUnitEvent.parseFrom(body));
                    break;
                case "/api/v1/waterfallevent":
                    print(request, TrackingEvents.WaterfallEvent.parseFrom(body));
                    break;
                case "/api/v1/lineitemevent":
                    print(request, TrackingEvents.LineItemEvent.parseFrom(body));
                    break;
                case "/api/v1/s2sevent":
                    print(request, S2SEvents.S2SEvent.parseFrom(body));
                    break;
                default:
                    System.out.println(request);
                    answer(exchange, 404, "text/plain", new byte[0]);
                    return;
            }
            answer(exchange, 200, "text/plain", new byte[0]);
        } catch (IOException | RuntimeException e) {
            System.out.println("[stand-in] bad request: " + e);
            answer(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Prints the request and its parsed message at once, since requests arrive on several threads. */
    private static void print(String request, MessageLite message) {
        System.out.println(request + message.toString().replaceFirst("^# [^\\n]*", "").replace("\n", "\n  "));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Path data(String name) {
        return Paths.get(System.getProperty("standin.data", "stubs/data"), name);
    }

    private static Properties adUnits() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(data("adunits.properties"))) {
            properties.load(in);
        }
        return properties;
    }

    private static Sdk.InitializationResponse initialization() throws IOException {
        Sdk.InitializationResponse.Builder response = Sdk.InitializationResponse.newBuilder();
        Properties data = adUnits();
        for (String adapter : data.getProperty("adapters").split(",")) {
            String[] parts = adapter.trim().split(":");
            Sdk.InitializationResponse.AdapterClass.Builder adapterClass = Sdk.InitializationResponse.AdapterClass.newBuilder()
                    .setAdnetworkName(Enums.AdNetworkName.valueOf(parts[0]))
                    .setUsageType(Enums.UsageType.valueOf(parts[1]));
            for (String key : data.stringPropertyNames()) {
                if (key.startsWith("adapter." + parts[0] + ".param.")) {
                    adapterClass.putParameters(key.substring(("adapter." + parts[0] + ".param.").length()), data.getProperty(key));
                }
            }
            response.addAdapterClass(adapterClass);
        }
        return response.build();
    }

    /** The configuration of the ad unit from the data file, or null when it has none. */
    private static Sdk.ConfigurationResponse configuration(String adUnitId) throws IOException {
        Properties data = adUnits();
        String unit = "adunit." + adUnitId + ".";
        if (data.getProperty(unit + "format") == null) {
            return null;
        }
        Sdk.ConfigurationResponse.Waterfall.Builder waterfall = Sdk.ConfigurationResponse.Waterfall.newBuilder()
                .setWaterfallId(data.getProperty(unit + "waterfallId"));
        for (String id : data.getProperty(unit + "lineItems").split(",")) {
            String item = "lineitem." + id.trim() + ".";
            long micros = Long.parseLong(data.getProperty(item + "revenueMicros", "0"));
            Sdk.ConfigurationResponse.LineItem.Builder lineItem = Sdk.ConfigurationResponse.LineItem.newBuilder()
                    .setLineItemId(id.trim())
                    .setLineItemName(id.trim())
                    .setAdNetwork(Enums.AdNetworkName.valueOf(data.getProperty(item + "network")))
                    .setLineItemUsageType(Enums.UsageType.valueOf(data.getProperty(item + "usageType")))
                    .setPubRev(micros / 1e6)
                    .setPubRevPerImpressionInMicros(micros)
                    .setPubRevCurrency("USD");
            for (String key : data.stringPropertyNames()) {
                if (key.startsWith(item + "param.")) {
                    lineItem.putItemParameters(key.substring((item + "param.").length()), data.getProperty(key));
                }
            }
            waterfall.addLineItems(lineItem);
        }
        return Sdk.ConfigurationResponse.newBuilder()
                .setAdUnit(Sdk.ConfigurationResponse.AdUnit.newBuilder()
                        .setAdUnitFormat(Enums.AdUnitFormat.valueOf(data.getProperty(unit + "format")))
                        .setAdUnitName(adUnitId)
                        .setWaterfall(waterfall))
                .setIsoCountryCode("US")
                .setInstanceId(UUID.randomUUID().toString())
                .setEnableImpressionReporting(true)
                .build();
    }
}
