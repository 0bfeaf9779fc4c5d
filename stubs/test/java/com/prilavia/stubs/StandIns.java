package com.prilavia.stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocket;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in servers before the first test (surefire listener) or the app's start run:
 * one HTTPS server on 127.0.0.1:443 answers every host name in stubs/hosts, handing each request
 * to the stand-in registered for its Host. Its certificate is signed by a CA made here, written
 * to the trust store that -Djavax.net.ssl.trustStore names.
 */
public class StandIns extends RunListener {

    /** Stand-in per host name (the Host header without its port). */
    static final Map<String, Dispatcher> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("auth.service.example", new AuthStandIn());
        BlockchainStandIn chain = new BlockchainStandIn();
        ROUTES.put(BlockchainStandIn.NODE_HOST, chain);
        ROUTES.put(BlockchainStandIn.DELEGATOR_HOST, chain);
    }

    private static final List<MockWebServer> servers = new ArrayList<>();

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    /** Starts the servers once per JVM. */
    public static synchronized void start() throws Exception {
        if (!servers.isEmpty()) {
            return;
        }
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("Stand-in CA").build();
        HeldCertificate.Builder server = new HeldCertificate.Builder().signedBy(ca).commonName("localhost")
                .addSubjectAlternativeName("127.0.0.1");
        // The names in stubs/hosts answer at this address (-Dstandin.ip lets two runs share a machine).
        String ip = System.getProperty("standin.ip", "127.0.0.1");
        StringBuilder hosts = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("stubs/hosts"))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && !line.startsWith("#")) {
                server.addSubjectAlternativeName(parts[1]);
                hosts.append(parts[1].equals("localhost") ? "127.0.0.1" : ip).append(' ').append(parts[1]).append('\n');
            }
        }
        Files.write(Paths.get(System.getProperty("jdk.net.hosts.file")), hosts.toString().getBytes("UTF-8"));
        registerStandIns();
        HeldCertificate serverCertificate = server.build();
        writeTrustStore(ca);
        HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                .heldCertificate(serverCertificate).build();
        // Another run that holds port 443 on this address is waited for.
        for (long deadline = System.currentTimeMillis() + 15 * 60_000; ; Thread.sleep(2000)) {
            MockWebServer https = new MockWebServer();
            https.useHttps(certificates.sslSocketFactory(), false);
            https.setDispatcher(new Router());
            try {
                https.start(InetAddress.getByName(ip), 443);
                servers.add(https);
                // One handshake now, before Robolectric puts Conscrypt first among the providers:
                // the JDK's TLS tables initialised under Conscrypt break the server side.
                HandshakeCertificates client = new HandshakeCertificates.Builder()
                        .addTrustedCertificate(ca.certificate()).build();
                try (SSLSocket socket = (SSLSocket) client.sslSocketFactory().createSocket(ip, 443)) {
                    socket.startHandshake();
                }
                return;
            } catch (BindException busy) {
                https.close();
                if (System.currentTimeMillis() > deadline) {
                    throw busy;
                }
            }
        }
    }

    /** Registers each stand-in class of this package that names its hosts in a static HOSTS field. */
    private static void registerStandIns() throws Exception {
        java.io.File dir = new java.io.File(StandIns.class.getResource("StandIns.class").toURI()).getParentFile();
        for (String name : dir.list()) {
            if (!name.endsWith("StandIn.class")) {
                continue;
            }
            Class<?> type = Class.forName(StandIns.class.getPackage().getName() + "." + name.replace(".class", ""));
            try {
                String[] names = (String[]) type.getField("HOSTS").get(null);
                Dispatcher standIn = (Dispatcher) type.getDeclaredConstructor().newInstance();
                for (String host : names) {
                    ROUTES.putIfAbsent(host, standIn);
                }
            } catch (NoSuchFieldException registeredByName) {
                // registered in the static block above
            }
        }
    }

    private static void writeTrustStore(HeldCertificate ca) throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "standin");
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("standin-ca", ca.certificate());
        Files.createDirectories(Paths.get(path).toAbsolutePath().getParent());
        try (FileOutputStream out = new FileOutputStream(path)) {
            store.store(out, password.toCharArray());
        }
    }

    /** The host a request was sent to: HTTP/2 ":authority", else "Host", else the URL's host; no port. */
    static String hostOf(RecordedRequest request) {
        String host = request.getHeader(":authority");
        if (host == null) {
            host = request.getHeader("Host");
        }
        if (host == null) {
            host = request.getRequestUrl().host();
        }
        return host.replaceAll(":\\d+$", "");
    }

    /** Hands each request to the stand-in of its host; 404 where none is registered. */
    static class Router extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            String host = hostOf(request);
            Dispatcher target = ROUTES.get(host);
            if (target == null) {
                return new MockResponse().setResponseCode(404).setBody("no stand-in for " + host);
            }
            return target.dispatch(request);
        }
    }

    /** A JSON reply. */
    public static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** Reads a data file of the stand-ins (stubs/test/resources). */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/test/resources", name)), "UTF-8");
    }
}
