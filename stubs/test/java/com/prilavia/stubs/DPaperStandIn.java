package com.prilavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the electronic document wallet server (https://dpaper.service.example/,
 * DPaperAPIInfo): person wallets (terms, create, verify, change, close), the enterprise and
 * government address books, the documents issued to each wallet (on the wallet's request, the
 * data file's "issue" kind), their distribution from one wallet to another or by a one-time link
 * (sent, read, returned, cancelled, deleted on either side), the wallet notifications (alarms)
 * and the service notices, plus the document viewer and terms pages the returned URLs point to.
 * Every API request must carry the headers DPaperHMacInterceptor adds: apiKey, a nonce (Unix
 * seconds, within five minutes of now) and sign = hex HMAC-SHA256 with the API secret over
 * method + path?query + apiKey + nonce + body; others get 401. The deviceId header is the phone a
 * wallet is registered on. Query values left empty count as absent. App-level results come in
 * rspnsCode ("100" success, "400" bad request, "404" unknown, "409" state forbids it) with
 * rspnsMssage. State lives in memory, seeded from stubs/test/resources/dpaper.json; the static
 * methods let a test seed and read it (through StandInControl, in the system class loader).
 */
public class DPaperStandIn extends Dispatcher {

    public static final String[] HOSTS = {"dpaper.service.example"};

    /** The API key and secret the app is configured with (DPaperAPI). */
    static final String API_KEY = "YOUR_DPAPER_API_KEY";
    static final String API_SECRET = "REPLACE_WITH_DPAPER_API_SECRET";
    private static final String BASE = "https://dpaper.service.example";
    private static final long NONCE_WINDOW_SECONDS = 300;
    /** A link or a sent document can be presented for at most this many days. */
    private static final int PRESENT_DAYS = 7;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** A wallet: a person's (by CI), an enterprise's or a government office's. */
    static class Wallet {
        String ecdwAdres, kind, nm, ci, birthDe, moblphonNo, email, ntvfrnrSeCode, sexdstnCode;
        String deviceId, useAt = "Y", agrmntAgreDe, registDt, code, fullNm, telno;
    }

    /** A document issued to a wallet. */
    static class Document {
        String docId, owner, docKndCode, docKndNm, issuInsttCode, issuInsttNm, issuNo, issuDt, vaildDt;
        String docCpcty, issuTyCode = "1", applId, applsId;
        boolean deleted;
    }

    /** One document of a package sent by a wallet, to a wallet or by a one-time link. */
    static class Distribution {
        String docPackageId, docId, presentnEcdwAdres, receptEcdwAdres, presentnNm, presentnMoblphon, receptNm;
        String presentnDt, presentnPosblDt, pinNo, dbxStatsCode = "1", resnMessage;
        boolean deletedBySender, deletedByRecipient;
    }

    /** A wallet notification. */
    static class Alarm {
        String ecdwAdres, ntcnMssage, ntcnTyCode, registDt, readDt;
    }

    private static final SecureRandom random = new SecureRandom();
    private static JsonObject data;
    private static String noticeImage;
    private static Map<String, Wallet> wallets;
    private static Map<String, Document> documents;
    private static List<Distribution> distributions;
    private static List<Alarm> alarms;
    /** Viewer page tokens: token → {docId, viewer address}. */
    private static Map<String, String[]> views;
    private static int sequence;
    private static int rejected;

    static {
        reset();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        synchronized (DPaperStandIn.class) {
            if ("GET".equals(request.getMethod())) {
                if (path.startsWith("/viewer/")) {
                    return viewerPage(path.substring("/viewer/".length()));
                }
                if (path.startsWith("/present/")) {
                    return presentPage(path.substring("/present/".length()), url.queryParameter("pin"));
                }
                if (path.startsWith("/terms/")) {
                    return termsPage(path.substring("/terms/".length()));
                }
            }
            String body = request.getBody().clone().readUtf8();
            String refusal = checkSignature(request, body);
            if (refusal != null) {
                rejected++;
                return StandIns.json(401, result("401", refusal).toString());
            }
            String device = request.getHeader("deviceId");
            JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject reply;
            switch (request.getMethod() + " " + path) {
                case "GET /api/v1/verify": reply = checkAddress(q(url, "ecdwAdres")); break;
                case "GET /ecid/api/wallet/v2.0/address/person": reply = walletInfo(url); break;
                case "GET /ecid/api/wallet/v2.0/address/person/notification": reply = alarmList(url, false); break;
                case "GET /ecid/api/wallet/v2.0/address/person/notification/popup": reply = alarmList(url, true); break;
                case "GET /ecid/api/wallet/v2.0/address/person/agreement": reply = agreements(q(url, "agrmntSeCode")); break;
                case "GET /ecid/api/wallet/v2.0/address/person/verify": reply = verify(url, device); break;
                case "POST /ecid/api/wallet/v2.0/address/person": reply = createWallet(json, device); break;
                case "POST /ecid/api/wallet/v2.0/address/person/put": reply = changeWallet(json, device); break;
                case "POST /ecid/api/wallet/v2.0/address/person/delete": reply = closeWallet(json); break;
                case "GET /ecid/api/wallet/v2.0/address/enterprise/search": reply = search(url, "enterprise"); break;
                case "GET /ecid/api/wallet/v2.0/address/government/search": reply = search(url, "government"); break;
                case "POST /ecid/api/issue/v2.0/proof": reply = issueDocument(q(url, "ecdwAdres")); break;
                case "GET /ecid/api/issue/v2.0/proof": reply = documentInfo(url); break;
                case "POST /ecid/api/issue/v2.0/proofs/delete": reply = deleteIssued(json); break;
                case "GET /ecid/api/issue/v2.0/proofs": reply = issuedList(url); break;
                case "GET /ecid/api/issue/v2.0/proof/view/url": reply = viewUrl(url); break;
                case "GET /ecid/api/issue/v2.0/util/notice": reply = notices(url); break;
                case "GET /ecid/api/dist/v2.0/proofs/distribution": reply = distributionList(url); break;
                case "POST /ecid/api/dist/v2.0/proofs/distribution/package/put": reply = changeDistribution(json); break;
                case "POST /ecid/api/dist/v2.0/proofs/distribution/package/delete": reply = deleteDistribution(json); break;
                case "POST /ecid/api/dist/v2.0/proofs/distribution/present": reply = present(json); break;
                default:
                    return StandIns.json(404, result("404", "not found: " + request.getMethod() + " " + path).toString());
            }
            return StandIns.json(200, reply.toString());
        }
    }

    // ---- signature ----

    /** Null when the request is signed as DPaperHMacInterceptor signs it, else the reason it is not. */
    private static String checkSignature(RecordedRequest request, String body) {
        String key = request.getHeader("apiKey");
        String nonce = request.getHeader("nonce");
        String sign = request.getHeader("sign");
        if (key == null || nonce == null || sign == null) {
            return "apiKey, nonce and sign headers are required";
        }
        if (!API_KEY.equals(key)) {
            return "unknown apiKey";
        }
        try {
            if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(nonce)) > NONCE_WINDOW_SECONDS) {
                return "stale nonce";
            }
        } catch (NumberFormatException e) {
            return "bad nonce";
        }
        String expected = hmac(request.getMethod() + request.getPath() + key + nonce + body);
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII), sign.toLowerCase().getBytes(StandardCharsets.US_ASCII))) {
            return "signature mismatch";
        }
        return null;
    }

    /** Hex HMAC-SHA256 of the message with the API secret. */
    static String hmac(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(API_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- wallets ----

    private static JsonObject checkAddress(String adres) {
        Wallet wallet = adres == null ? null : wallets.get(adres);
        if (wallet == null || !"Y".equals(wallet.useAt)) {
            return result("404", "No wallet has the address " + adres + ".");
        }
        return result("100", wallet.ecdwAdres);
    }

    private static JsonObject walletInfo(HttpUrl url) {
        Wallet wallet = findPerson(q(url, "ecdwAdres"), q(url, "ci"));
        if (wallet == null) {
            return result("404", "No wallet found.");
        }
        JsonObject reply = result("100", "OK");
        reply.addProperty("birthDe", wallet.birthDe);
        reply.addProperty("ci", wallet.ci);
        reply.addProperty("email", wallet.email);
        reply.addProperty("moblphonNo", wallet.moblphonNo);
        reply.addProperty("nm", wallet.nm);
        reply.addProperty("ntvfrnrSeCode", wallet.ntvfrnrSeCode);
        reply.addProperty("sexdstnCode", wallet.sexdstnCode);
        reply.addProperty("useAt", wallet.useAt);
        return reply;
    }

    private static JsonObject agreements(String code) {
        JsonArray list = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("agreements")) {
            JsonObject agreement = item.getAsJsonObject();
            if (code == null || agreement.get("agrmntSeCode").getAsString().equals(code)) {
                JsonObject copy = new JsonObject();
                for (String key : new String[]{"agrmntSeCode", "agrmntNm", "agrmntDe", "agrmntCn"}) {
                    copy.add(key, agreement.get(key));
                }
                list.add(copy);
            }
        }
        JsonObject reply = result("100", "OK");
        reply.add("agrmnts", list);
        return reply;
    }

    /**
     * The wallet state of a person (by address, else by CI): "1" in use on this phone, "2" no
     * wallet (never made or closed), "3" registered on another phone, "6" the mobile number
     * changed.
     */
    private static JsonObject verify(HttpUrl url, String device) {
        String adres = q(url, "ecdwAdres");
        String ci = q(url, "ci");
        if (adres == null && ci == null) {
            return result("400", "ecdwAdres or ci is required.");
        }
        Wallet wallet = findPerson(adres, ci);
        JsonObject reply = result("100", "OK");
        String type;
        if (wallet == null || !"Y".equals(wallet.useAt)) {
            type = "2";
        } else if (q(url, "moblphonNo") != null && !q(url, "moblphonNo").equals(wallet.moblphonNo)) {
            type = "6";
        } else if (wallet.deviceId == null || !wallet.deviceId.equals(device)) {
            type = "3";
        } else {
            type = "1";
        }
        reply.addProperty("ecdwTyCode", type);
        if (wallet != null && "Y".equals(wallet.useAt)) {
            reply.addProperty("ecdwAdres", wallet.ecdwAdres);
        }
        return reply;
    }

    private static JsonObject createWallet(JsonObject body, String device) {
        for (String key : new String[]{"ci", "nm", "birthDe", "moblphonNo", "agrmntAgreAt", "agrmntAgreDe"}) {
            if (s(body, key) == null) {
                return result("400", key + " is required.");
            }
        }
        if (!"Y".equals(s(body, "agrmntAgreAt"))) {
            return result("400", "The terms must be agreed to.");
        }
        Wallet existing = findPerson(null, s(body, "ci"));
        if (existing != null && "Y".equals(existing.useAt)) {
            return result("409", "A wallet already exists for this person.");
        }
        Wallet wallet = newWallet("person", s(body, "nm"));
        wallet.ci = s(body, "ci");
        wallet.birthDe = s(body, "birthDe");
        wallet.moblphonNo = s(body, "moblphonNo");
        wallet.email = s(body, "email");
        wallet.ntvfrnrSeCode = s(body, "ntvfrnrSeCode");
        wallet.sexdstnCode = s(body, "sexdstnCode");
        wallet.agrmntAgreDe = s(body, "agrmntAgreDe");
        wallet.deviceId = device;
        alarm(wallet.ecdwAdres, "1", "Your document wallet has been created.");
        JsonObject reply = result("100", "OK");
        reply.addProperty("ecdwAdres", wallet.ecdwAdres);
        return reply;
    }

    /** Re-registers a wallet (on the requesting phone) and updates the fields given. */
    private static JsonObject changeWallet(JsonObject body, String device) {
        Wallet wallet = findPerson(s(body, "ecdwAdres"), s(body, "ci"));
        if (wallet == null) {
            return result("404", "No wallet found.");
        }
        if (s(body, "moblphonNo") != null) wallet.moblphonNo = s(body, "moblphonNo");
        if (s(body, "email") != null) wallet.email = s(body, "email");
        if (s(body, "useAt") != null) wallet.useAt = s(body, "useAt");
        if ("Y".equals(s(body, "agrmntAgreAt")) && s(body, "agrmntAgreDe") != null) wallet.agrmntAgreDe = s(body, "agrmntAgreDe");
        wallet.deviceId = device;
        alarm(wallet.ecdwAdres, "1", "Your document wallet is now registered on this phone.");
        return result("100", "OK");
    }

    private static JsonObject closeWallet(JsonObject body) {
        Wallet wallet = findPerson(s(body, "ecdwAdres"), s(body, "ci"));
        if (wallet == null) {
            return result("404", "No wallet found.");
        }
        wallet.useAt = "N";
        return result("100", "OK");
    }

    /** Enterprise or government wallets whose name (searchSeCode 2) or address (1) holds the word. */
    private static JsonObject search(HttpUrl url, String kind) {
        String word = q(url, "srchwrd");
        if (word == null) {
            return result("400", "srchwrd is required.");
        }
        boolean byAddress = "1".equals(q(url, "searchSeCode"));
        List<JsonObject> found = new ArrayList<>();
        for (Wallet wallet : wallets.values()) {
            String target = byAddress ? wallet.ecdwAdres : wallet.nm;
            if (kind.equals(wallet.kind) && "Y".equals(wallet.useAt) && target.toLowerCase().contains(word.toLowerCase())) {
                found.add(addressEntry(wallet));
            }
        }
        return page(url, "searchResults", found);
    }

    private static JsonObject addressEntry(Wallet wallet) {
        JsonObject entry = new JsonObject();
        entry.addProperty("ecdwAdres", wallet.ecdwAdres);
        entry.addProperty("registDt", wallet.registDt);
        entry.addProperty("odr", "1");
        if ("enterprise".equals(wallet.kind)) {
            entry.addProperty("adresSeCode", "2");
            entry.addProperty("cprNm", wallet.nm);
            entry.addProperty("cprTelno", wallet.telno);
            entry.addProperty("fullInsttNm", wallet.nm);
            entry.addProperty("highestInsttCode", wallet.code);
            entry.addProperty("parentInsttCode", wallet.code);
        } else {
            entry.addProperty("adresSeCode", "3");
            entry.addProperty("lowestInsttNm", wallet.nm);
            entry.addProperty("fullInsttNm", wallet.fullNm);
            entry.addProperty("insttTelno", wallet.telno);
            entry.addProperty("highestInsttCode", wallet.code);
            entry.addProperty("parentInsttCode", wallet.code);
            entry.addProperty("reprsntInsttCode", wallet.code);
        }
        return entry;
    }

    // ---- notifications and notices ----

    /** The wallet's notifications, newest first; the pop-up list holds the unread ones and marks them read. */
    private static JsonObject alarmList(HttpUrl url, boolean popup) {
        Wallet wallet = findPerson(q(url, "ecdwAdres"), q(url, "ci"));
        if (wallet == null) {
            return result("404", "No wallet found.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (int i = alarms.size() - 1; i >= 0; i--) {
            Alarm alarm = alarms.get(i);
            if (!alarm.ecdwAdres.equals(wallet.ecdwAdres) || (popup && alarm.readDt != null)
                    || !inDays(alarm.registDt, q(url, "registBgnde"), q(url, "registEndde"))) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("ntcnMssage", alarm.ntcnMssage);
            entry.addProperty("ntcnTyCode", alarm.ntcnTyCode);
            entry.addProperty("registDt", alarm.registDt);
            entry.addProperty("readDt", alarm.readDt);
            entry.addProperty("ecdwAdres", alarm.ecdwAdres);
            found.add(entry);
            if (popup) {
                alarm.readDt = now();
            }
        }
        return page(url, "searchResults", found);
    }

    private static JsonObject notices(HttpUrl url) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("notices")) {
            all.add(item.getAsJsonObject());
        }
        all.sort(Comparator.comparing((JsonObject n) -> n.get("registDt").getAsString()).reversed());
        for (JsonObject notice : all) {
            if (!inDays(notice.get("registDt").getAsString(), q(url, "registBgnde"), q(url, "registEndde"))) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("noticeNm", notice.get("noticeNm"));
            entry.add("noticeDc", notice.get("noticeDc"));
            entry.add("registDt", notice.get("registDt"));
            entry.addProperty("imageInfo", notice.get("image").getAsBoolean() ? noticeImage : "");
            found.add(entry);
        }
        return page(url, "distributions", found);
    }

    // ---- issued documents ----

    private static JsonObject issuedList(HttpUrl url) {
        String owner = q(url, "ecdwAdres");
        if (owner == null || !wallets.containsKey(owner)) {
            return result("404", "No wallet has the address " + owner + ".");
        }
        List<JsonObject> found = new ArrayList<>();
        List<Document> docs = new ArrayList<>(documents.values());
        docs.sort(Comparator.comparing((Document d) -> d.issuDt).reversed());
        for (Document doc : docs) {
            if (doc.owner.equals(owner) && !doc.deleted
                    && (q(url, "issuTyCode") == null || q(url, "issuTyCode").equals(doc.issuTyCode))
                    && inDays(doc.issuDt, q(url, "issuBgnde"), q(url, "issuEndde"))) {
                JsonObject entry = documentEntry(doc);
                entry.addProperty("presentnPosblDt", doc.vaildDt);
                entry.addProperty("dbxStatsCode", "0");
                found.add(entry);
            }
        }
        return page(url, "proofs", found);
    }

    private static JsonObject documentInfo(HttpUrl url) {
        Document doc = documents.get(q(url, "docId"));
        String reason = access(doc, q(url, "presentnEcdwAdres"), q(url, "receptEcdwAdres"), q(url, "docPackageId"));
        if (reason != null) {
            return result("409", reason);
        }
        JsonObject reply = documentEntry(doc);
        reply.addProperty("rspnsCode", "100");
        reply.addProperty("rspnsMssage", "OK");
        reply.addProperty("elcrtMetaInfo", "Y".equals(q(url, "elcrtMetaInfoReqstAt"))
                ? "{\"docKndCode\":\"" + doc.docKndCode + "\",\"issuNo\":\"" + doc.issuNo + "\"}" : "");
        reply.addProperty("elcrtReqstMetaInfo", "");
        reply.addProperty("issuInsttCode", doc.issuInsttCode);
        return reply;
    }

    private static JsonObject deleteIssued(JsonObject body) {
        String owner = s(body, "ecdwAdres");
        List<Document> targets = new ArrayList<>();
        for (String docId : docIds(body)) {
            Document doc = documents.get(docId);
            if (doc == null || doc.deleted || !doc.owner.equals(owner)) {
                return result("404", "The wallet holds no document " + docId + ".");
            }
            targets.add(doc);
        }
        if (targets.isEmpty()) {
            return result("400", "docIds is required.");
        }
        targets.forEach(doc -> doc.deleted = true);
        return result("100", "OK");
    }

    /** Issues the data file's "issue" document, dated now, to the person wallet in use at the address. */
    private static JsonObject issueDocument(String owner) {
        Wallet wallet = owner == null ? null : findPerson(owner, null);
        if (wallet == null || !"Y".equals(wallet.useAt)) {
            return result("404", "No wallet has the address " + owner + ".");
        }
        JsonObject kind = data.getAsJsonObject("issue");
        Document doc = issue(owner, kind.get("kind").getAsString(), kind.get("issuer").getAsString(),
                kind.get("validDays").getAsInt(), LocalDateTime.now());
        JsonObject reply = result("100", "OK");
        reply.addProperty("docId", doc.docId);
        reply.addProperty("docCpcty", doc.docCpcty);
        return reply;
    }

    /**
     * The viewer URL of a document: the owner's own, or one sent to the reader (reader address and
     * package given). A sent document the recipient opens becomes read, and the sender is told.
     */
    private static JsonObject viewUrl(HttpUrl url) {
        Document doc = documents.get(q(url, "docId"));
        String presenter = q(url, "presentnEcdwAdres");
        String reader = q(url, "receptEcdwAdres");
        String reason = access(doc, presenter, reader, q(url, "docPackageId"));
        if (reason != null) {
            return result("409", reason);
        }
        if (reader != null) {
            Distribution row = find(q(url, "docPackageId"), doc.docId);
            if ("1".equals(row.dbxStatsCode) || "7".equals(row.dbxStatsCode)) {
                row.dbxStatsCode = "2";
                alarm(row.presentnEcdwAdres, "3", name(reader) + " read " + doc.docKndNm + ".");
            }
        }
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        views.put(token, new String[]{doc.docId, reader == null ? presenter : reader});
        JsonObject reply = result("100", "OK");
        reply.addProperty("viewUrl", BASE + "/viewer/" + token
                + "?closeBttonAt=" + orDefault(q(url, "closeBttonAt"), "N") + "&setupBttonAt=" + orDefault(q(url, "setupBttonAt"), "N"));
        return reply;
    }

    /** Null when the presenter owns the document, or sent it to the reader in that package and it is still open. */
    private static String access(Document doc, String presenter, String reader, String packageId) {
        if (doc == null || presenter == null || !doc.owner.equals(presenter)) {
            return "No such document.";
        }
        if (reader == null) {
            return doc.deleted ? "The document was deleted." : null;
        }
        Distribution row = find(packageId, doc.docId);
        if (row == null || !reader.equals(row.receptEcdwAdres) || !presenter.equals(row.presentnEcdwAdres) || row.deletedByRecipient) {
            return "This document was not sent to you.";
        }
        if ("3".equals(row.dbxStatsCode)) return "This document was returned.";
        if ("4".equals(row.dbxStatsCode)) return "The sender cancelled this document.";
        if (row.presentnPosblDt.compareTo(now()) < 0) return "This document can no longer be viewed.";
        return null;
    }

    // ---- distribution ----

    /** Sends documents to a wallet, or (no recipient) makes a one-time link with a PIN. */
    private static JsonObject present(JsonObject body) {
        Wallet sender = wallets.get(s(body, "presentnEcdwAdres"));
        if (sender == null || !"Y".equals(sender.useAt)) {
            return result("404", "The sending wallet does not exist.");
        }
        String to = s(body, "receptEcdwAdres");
        Wallet recipient = to == null ? null : wallets.get(to);
        if (to != null && (recipient == null || !"Y".equals(recipient.useAt))) {
            return result("404", "No wallet has the address " + to + ".");
        }
        if (recipient == sender) {
            return result("400", "A document cannot be sent to its own wallet.");
        }
        List<Document> docs = new ArrayList<>();
        for (String docId : docIds(body)) {
            Document doc = documents.get(docId);
            if (doc == null || doc.deleted || !doc.owner.equals(sender.ecdwAdres)) {
                return result("404", "The wallet holds no document " + docId + ".");
            }
            if (doc.vaildDt.compareTo(now()) < 0) {
                return result("409", doc.docKndNm + " has expired.");
            }
            docs.add(doc);
        }
        if (docs.isEmpty()) {
            return result("400", "docIds is required.");
        }
        String packageId = "PKG" + String.format("%08d", ++sequence);
        String pin = String.format("%06d", random.nextInt(1_000_000));
        String sent = now();
        for (Document doc : docs) {
            Distribution row = new Distribution();
            row.docPackageId = packageId;
            row.docId = doc.docId;
            row.presentnEcdwAdres = sender.ecdwAdres;
            row.receptEcdwAdres = recipient == null ? "" : recipient.ecdwAdres;
            row.presentnNm = sender.nm;
            row.presentnMoblphon = sender.moblphonNo;
            row.receptNm = recipient == null ? sender.nm : recipient.nm;
            row.presentnDt = sent;
            String linkEnd = LocalDateTime.now().plusDays(PRESENT_DAYS).format(STAMP);
            row.presentnPosblDt = linkEnd.compareTo(doc.vaildDt) < 0 ? linkEnd : doc.vaildDt;
            row.pinNo = pin;
            row.dbxStatsCode = recipient == null ? "7" : "1";
            distributions.add(row);
        }
        if (recipient != null) {
            alarm(recipient.ecdwAdres, "2", sender.nm + " sent you " + docs.get(0).docKndNm
                    + (docs.size() > 1 ? " and " + (docs.size() - 1) + " more" : "") + ".");
        }
        JsonObject reply = result("100", "OK");
        reply.addProperty("docPackageId", packageId);
        reply.addProperty("pinCode", pin);
        if (recipient == null) {
            reply.addProperty("instPresentnUrl", BASE + "/present/" + packageId);
        }
        return reply;
    }

    /**
     * Sent ("presentnAt" Y) or received (N) documents of the wallet, newest package first, the
     * documents of one package together; those deleted on that side are left out.
     */
    private static JsonObject distributionList(HttpUrl url) {
        String adres = q(url, "ecdwAdres");
        if (adres == null || !wallets.containsKey(adres)) {
            return result("404", "No wallet has the address " + adres + ".");
        }
        boolean sent = !"N".equals(q(url, "presentnAt"));
        String status = q(url, "dbxStatsCode");
        List<Distribution> rows = new ArrayList<>();
        for (Distribution row : distributions) {
            boolean mine = sent ? row.presentnEcdwAdres.equals(adres) && !row.deletedBySender
                    : row.receptEcdwAdres.equals(adres) && !row.deletedByRecipient;
            if (mine && (status == null || "0".equals(status) || status.equals(row.dbxStatsCode))
                    && (q(url, "docPackageId") == null || q(url, "docPackageId").equals(row.docPackageId))
                    && inDays(row.presentnDt, q(url, "presentnBgnde"), q(url, "presentnEndde"))) {
                rows.add(row);
            }
        }
        Comparator<Distribution> order = Comparator.comparing((Distribution r) -> r.presentnDt).thenComparing(r -> r.docPackageId);
        rows.sort("N".equals(q(url, "dsndngAt")) ? order : order.reversed());
        List<JsonObject> found = new ArrayList<>();
        for (Distribution row : rows) {
            found.add(distributionEntry(row));
        }
        return page(url, "distributions", found);
    }

    /** Cancels (dbxStatsCode 4, by the sender) or returns (3, by the recipient) documents of a package. */
    private static JsonObject changeDistribution(JsonObject body) {
        String state = s(body, "dbxStatsCode");
        if (!"3".equals(state) && !"4".equals(state)) {
            return result("400", "dbxStatsCode must be 3 (return) or 4 (cancel).");
        }
        JsonArray results = new JsonArray();
        for (String docId : docIds(body)) {
            Distribution row = find(s(body, "docPackageId"), docId);
            String code = "100", message = "OK";
            if (row == null || !row.presentnEcdwAdres.equals(s(body, "presentnEcdwAdres"))
                    || !row.receptEcdwAdres.equals(orDefault(s(body, "receptEcdwAdres"), ""))) {
                code = "404";
                message = "No such sent document.";
            } else if ("4".equals(state) && !("1".equals(row.dbxStatsCode) || "7".equals(row.dbxStatsCode))) {
                code = "409";
                message = "Only a document not yet read can be cancelled.";
            } else if ("3".equals(state) && !("1".equals(row.dbxStatsCode) || "2".equals(row.dbxStatsCode))) {
                code = "409";
                message = "This document cannot be returned.";
            } else if (row.presentnPosblDt.compareTo(now()) < 0) {
                code = "409";
                message = "The document has expired.";
            } else {
                row.dbxStatsCode = state;
                row.resnMessage = s(body, "resnMessage");
                Document doc = documents.get(docId);
                if ("4".equals(state) && !row.receptEcdwAdres.isEmpty()) {
                    alarm(row.receptEcdwAdres, "4", row.presentnNm + " cancelled " + doc.docKndNm + ".");
                } else if ("3".equals(state)) {
                    alarm(row.presentnEcdwAdres, "5", row.receptNm + " returned " + doc.docKndNm + ".");
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("docPackageId", s(body, "docPackageId"));
            entry.addProperty("docId", docId);
            entry.addProperty("rspnsCode", code);
            entry.addProperty("rspnsMssage", message);
            results.add(entry);
        }
        JsonObject reply = result("100", "OK");
        reply.add("packages", results);
        return reply;
    }

    /** Deletes documents of a package from the list of the side the address is on; an unread one stays. */
    private static JsonObject deleteDistribution(JsonObject body) {
        String adres = s(body, "ecdwAdres");
        JsonArray results = new JsonArray();
        for (String docId : docIds(body)) {
            Distribution row = find(s(body, "docPackageId"), docId);
            String code = "100", message = "OK";
            boolean sender = row != null && row.presentnEcdwAdres.equals(adres);
            boolean recipient = row != null && row.receptEcdwAdres.equals(adres);
            if (!sender && !recipient) {
                code = "404";
                message = "No such document in this wallet.";
            } else if ("1".equals(row.dbxStatsCode)) {
                code = "409";
                message = sender ? "Cancel the send before deleting it." : "Open the document before deleting it.";
            } else if (sender) {
                row.deletedBySender = true;
            } else {
                row.deletedByRecipient = true;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("docPackageId", s(body, "docPackageId"));
            entry.addProperty("docId", docId);
            entry.addProperty("rspnsCode", code);
            entry.addProperty("rspnsMssage", message);
            results.add(entry);
        }
        JsonObject reply = result("100", "OK");
        reply.add("distributions", results);
        return reply;
    }

    // ---- pages the returned URLs open ----

    private static MockResponse viewerPage(String token) {
        String[] view = views.get(token);
        Document doc = view == null ? null : documents.get(view[0]);
        if (doc == null) {
            return html(404, "<p>This viewer link is not valid.</p>");
        }
        return html(200, "<h1>" + doc.docKndNm + "</h1><p>Issued to " + name(doc.owner) + " by " + doc.issuInsttNm
                + "</p><p>No. " + doc.issuNo + ", issued " + doc.issuDt + ", valid until " + doc.vaildDt + "</p>");
    }

    private static MockResponse presentPage(String packageId, String pin) {
        StringBuilder page = new StringBuilder();
        for (Distribution row : distributions) {
            if (row.docPackageId.equals(packageId) && row.pinNo.equals(pin) && !"4".equals(row.dbxStatsCode)) {
                page.append("<li>").append(documents.get(row.docId).docKndNm).append("</li>");
            }
        }
        return page.length() == 0 ? html(404, "<p>Enter the PIN the sender gave you.</p>")
                : html(200, "<ul>" + page + "</ul>");
    }

    private static MockResponse termsPage(String name) {
        for (JsonElement item : data.getAsJsonArray("agreements")) {
            JsonObject agreement = item.getAsJsonObject();
            if (agreement.get("agrmntCn").getAsString().endsWith("/" + name)) {
                return html(200, "<h1>" + agreement.get("agrmntNm").getAsString() + "</h1><p>" + agreement.get("text").getAsString() + "</p>");
            }
        }
        return html(404, "<p>No such page.</p>");
    }

    private static MockResponse html(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body>" + body + "</body></html>");
    }

    // ---- helpers ----

    /** A query value, null when absent or empty. */
    private static String q(HttpUrl url, String name) {
        String value = url.queryParameter(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /** A body string, null when absent, null or empty. */
    private static String s(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    private static List<String> docIds(JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (body.get("docIds") != null && body.get("docIds").isJsonArray()) {
            for (JsonElement item : body.getAsJsonArray("docIds")) {
                ids.add(item.getAsJsonObject().get("docId").getAsString());
            }
        }
        return ids;
    }

    private static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    private static JsonObject result(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("rspnsCode", code);
        reply.addProperty("rspnsMssage", message);
        return reply;
    }

    /** One page (pgngNo from 1, pgngSize default 10) of the list under the key, with totRow. */
    private static JsonObject page(HttpUrl url, String key, List<JsonObject> all) {
        int size, number;
        try {
            size = Integer.parseInt(orDefault(q(url, "pgngSize"), "10"));
            number = Integer.parseInt(orDefault(q(url, "pgngNo"), "1"));
        } catch (NumberFormatException e) {
            return result("400", "pgngNo and pgngSize must be numbers.");
        }
        if (size < 1 || number < 1) {
            return result("400", "pgngNo and pgngSize start at 1.");
        }
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
            list.add(all.get(i));
        }
        JsonObject reply = result("100", "OK");
        reply.add(key, list);
        reply.addProperty("totRow", String.valueOf(all.size()));
        return reply;
    }

    /** Whether a yyyyMMddHHmmss stamp falls within the yyyyMMdd bounds given (either may be absent). */
    private static boolean inDays(String stamp, String from, String to) {
        String day = stamp.substring(0, 8);
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    private static JsonObject documentEntry(Document doc) {
        JsonObject entry = new JsonObject();
        entry.addProperty("docId", doc.docId);
        entry.addProperty("docKndCode", doc.docKndCode);
        entry.addProperty("docKndNm", doc.docKndNm);
        entry.addProperty("issuInsttNm", doc.issuInsttNm);
        entry.addProperty("issuDt", doc.issuDt);
        entry.addProperty("issuNo", doc.issuNo);
        entry.addProperty("issuTyCode", doc.issuTyCode);
        entry.addProperty("vaildDt", doc.vaildDt);
        entry.addProperty("docCpcty", doc.docCpcty);
        entry.addProperty("applId", doc.applId);
        entry.addProperty("applsId", doc.applsId);
        entry.addProperty("disuseDocAt", doc.deleted ? "Y" : "N");
        return entry;
    }

    private static JsonObject distributionEntry(Distribution row) {
        JsonObject entry = documentEntry(documents.get(row.docId));
        entry.addProperty("docPackageId", row.docPackageId);
        entry.addProperty("presentnEcdwAdres", row.presentnEcdwAdres);
        entry.addProperty("receptEcdwAdres", row.receptEcdwAdres);
        entry.addProperty("presentnNm", row.presentnNm);
        entry.addProperty("presentnMoblphon", row.presentnMoblphon);
        entry.addProperty("receptNm", row.receptNm);
        entry.addProperty("presentnDt", row.presentnDt);
        entry.addProperty("distbDt", row.presentnDt);
        entry.addProperty("presentnPosblDt", row.presentnPosblDt);
        entry.addProperty("pinNo", row.pinNo);
        entry.addProperty("dbxStatsCode", row.dbxStatsCode);
        entry.addProperty("resnMessage", row.resnMessage);
        entry.addProperty("docCnt", "1");
        return entry;
    }

    private static Distribution find(String packageId, String docId) {
        for (Distribution row : distributions) {
            if (row.docPackageId.equals(packageId) && row.docId.equals(docId)) {
                return row;
            }
        }
        return null;
    }

    private static Wallet findPerson(String adres, String ci) {
        if (adres != null) {
            Wallet wallet = wallets.get(adres);
            return wallet != null && "person".equals(wallet.kind) ? wallet : null;
        }
        Wallet found = null;
        for (Wallet wallet : wallets.values()) {
            if ("person".equals(wallet.kind) && ci != null && ci.equals(wallet.ci)) {
                found = wallet; // the latest one made for this person
            }
        }
        return found;
    }

    private static String name(String adres) {
        Wallet wallet = wallets.get(adres);
        return wallet == null ? adres : wallet.nm;
    }

    private static Wallet newWallet(String kind, String name) {
        Wallet wallet = new Wallet();
        wallet.kind = kind;
        wallet.nm = name;
        wallet.registDt = now();
        wallet.ecdwAdres = kind.substring(0, 1).toUpperCase() + String.format("%015d", (random.nextLong() & Long.MAX_VALUE) % 1_000_000_000_000_000L);
        wallets.put(wallet.ecdwAdres, wallet);
        return wallet;
    }

    private static void alarm(String adres, String type, String message) {
        Alarm alarm = new Alarm();
        alarm.ecdwAdres = adres;
        alarm.ntcnTyCode = type;
        alarm.ntcnMssage = message;
        alarm.registDt = now();
        alarms.add(alarm);
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static String json(Object value) {
        return new com.google.gson.Gson().toJson(value);
    }

    // ---- control (tests and runs; system class loader) ----

    /** Reloads the data file: no person wallets, documents, distributions or alarms. */
    public static synchronized void reset() {
        try {
            data = JsonParser.parseString(StandIns.data("dpaper.json")).getAsJsonObject();
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 16; i++) {
                image.setRGB(i % 4, i / 4, i % 2 == 0 ? 0x0056D0 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            noticeImage = Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException("dpaper.json", e);
        }
        wallets = new LinkedHashMap<>();
        documents = new LinkedHashMap<>();
        distributions = new ArrayList<>();
        alarms = new ArrayList<>();
        views = new LinkedHashMap<>();
        sequence = 0;
        rejected = 0;
        for (JsonElement item : data.getAsJsonArray("institutions")) {
            JsonObject institution = item.getAsJsonObject();
            Wallet wallet = newWallet(institution.get("kind").getAsString(), institution.get("name").getAsString());
            wallet.code = institution.get("code").getAsString();
            wallet.telno = institution.get("telno").getAsString();
            wallet.fullNm = institution.has("full") ? institution.get("full").getAsString() : wallet.nm;
        }
    }

    /** Makes a person's wallet, registered on the phone of that device id, and returns its address. */
    public static synchronized String addWallet(String name, String ci, String mobile, String deviceId) {
        Wallet wallet = newWallet("person", name);
        wallet.deviceId = deviceId;
        wallet.ci = ci;
        wallet.moblphonNo = mobile;
        wallet.birthDe = "19900101";
        wallet.agrmntAgreDe = now().substring(0, 8);
        return wallet.ecdwAdres;
    }

    /** The address of the enterprise or government wallet of that name. */
    public static synchronized String institutionAddress(String name) {
        for (Wallet wallet : wallets.values()) {
            if (!"person".equals(wallet.kind) && wallet.nm.equals(name)) {
                return wallet.ecdwAdres;
            }
        }
        throw new IllegalArgumentException("no institution " + name);
    }

    /** The address of the person wallet in use for the CI, or null. */
    public static synchronized String walletOf(String ci) {
        Wallet wallet = findPerson(null, ci);
        return wallet == null || !"Y".equals(wallet.useAt) ? null : wallet.ecdwAdres;
    }

    /** The wallet (JSON of its fields), or null. */
    public static synchronized String wallet(String adres) {
        return wallets.containsKey(adres) ? json(wallets.get(adres)) : null;
    }

    /**
     * Issues a document to the wallet: its kind, the issuing office and how many days it stays
     * valid (negative: already expired). Returns its docId.
     */
    public static synchronized String seedDocument(String adres, String kindName, String issuer, Integer validDays) {
        if (!wallets.containsKey(adres)) {
            throw new IllegalArgumentException("no wallet " + adres);
        }
        return issue(adres, kindName, issuer, validDays, LocalDateTime.now().minusDays(validDays < 0 ? 30 : 1).minusSeconds(sequence + 1)).docId;
    }

    /** Adds a document of that kind and issuer, issued then, to the wallet and tells the wallet. */
    private static Document issue(String adres, String kindName, String issuer, int validDays, LocalDateTime issued) {
        Document doc = new Document();
        doc.docId = "DOC" + String.format("%08d", ++sequence);
        doc.owner = adres;
        doc.docKndNm = kindName;
        doc.docKndCode = String.format("K%04d", Math.abs(kindName.hashCode()) % 10000);
        doc.issuInsttNm = issuer;
        doc.issuInsttCode = String.format("%07d", Math.abs(issuer.hashCode()) % 10_000_000);
        doc.issuNo = String.format("%04d-%04d-%04d", random.nextInt(10000), random.nextInt(10000), random.nextInt(10000));
        doc.issuDt = issued.format(STAMP);
        doc.vaildDt = LocalDateTime.now().plusDays(validDays).format(STAMP);
        doc.docCpcty = "20480";
        doc.applId = "APL" + doc.docId;
        doc.applsId = "APLS" + doc.docId;
        documents.put(doc.docId, doc);
        alarm(adres, "6", issuer + " issued " + kindName + " to your wallet.");
        return doc;
    }

    /** The issued documents the wallet still holds (JSON list). */
    public static synchronized String issued(String adres) {
        List<Document> held = new ArrayList<>();
        for (Document doc : documents.values()) {
            if (doc.owner.equals(adres) && !doc.deleted) held.add(doc);
        }
        return json(held);
    }

    /** The rows the wallet sees sent ("sent") or received ("received"), as JSON. */
    public static synchronized String distributions(String adres, String side) {
        List<Distribution> rows = new ArrayList<>();
        for (Distribution row : distributions) {
            if ("sent".equals(side) ? row.presentnEcdwAdres.equals(adres) && !row.deletedBySender
                    : row.receptEcdwAdres.equals(adres) && !row.deletedByRecipient) {
                rows.add(row);
            }
        }
        return json(rows);
    }

    /** The wallet's notifications, oldest first (JSON). */
    public static synchronized String alarms(String adres) {
        List<Alarm> list = new ArrayList<>();
        for (Alarm alarm : alarms) {
            if (alarm.ecdwAdres.equals(adres)) list.add(alarm);
        }
        return json(list);
    }

    /** How many requests were refused for a missing or wrong signature since the last reset. */
    public static synchronized Integer rejected() {
        return rejected;
    }
}
