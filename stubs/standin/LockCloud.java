/*
 * Stand-in for the lock cloud (part of StandInServer): users and OAuth2 tokens; locks registered
 * from the lock data that the app uploads, each with an admin key for the caller; electronic keys
 * sent, listed, frozen, authorized and deleted; passcodes made (random digits) or added; IC cards,
 * fingerprints, records and gateways. Remote unlock and lock through a gateway are a plain stand-in:
 * they answer for a lock that the caller holds a usable key to.
 */
package standin;

import com.google.gson.reflect.TypeToken;
import com.ttlock.bl.sdk.entity.LockData;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything this class knows is kept in its own maps, and a single counter hands out every id, so
 * all users, tokens, locks, keys and records are gone when the process ends, unlike the lock
 * cloud, which keeps accounts and locks between sessions. Calls are served one at a time through
 * the synchronized handle, which turns each Refusal into an errcode body.
 */
public class LockCloud {

    static final String ADMIN = "110301";
    static final String USER = "110302";
    static final String NORMAL = "110401";
    static final String FROZEN = "110405";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer server;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, LockData> locks = new HashMap<>();
    private final Map<Integer, String> lockAliases = new HashMap<>();
    private final Map<Integer, Map<String, Object>> keys = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> passcodes = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> cards = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> fingerprints = new LinkedHashMap<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> gateways = new LinkedHashMap<>();
    private int nextId = 1;

    /** A refused call: the cloud's error code and message. */
    static class Refusal extends RuntimeException {
        final int errcode;

        Refusal(int errcode, String message) {
            super(message);
            this.errcode = errcode;
        }
    }

    LockCloud(StandInServer server) {
        this.server = server;
    }

    /** Registers a user under a name made from the given one and answers that name. */
    synchronized String registerUser(String name, String passwordMd5) {
        String username = "y5_" + name;
        while (users.containsKey(username)) username = "y5_" + name + nextId++;
        Map<String, Object> user = new HashMap<>();
        user.put("uid", nextId++);
        user.put("username", username);
        user.put("password", passwordMd5);
        users.put(username, user);
        return username;
    }

    /** Signs a user in: a new access token with the OAuth2 fields. */
    synchronized Map<String, Object> token(String username, String passwordMd5) {
        Map<String, Object> user = users.get(username);
        if (user == null || !user.get("password").equals(passwordMd5)) throw new Refusal(10007, "invalid username or password");
        // Tokens are kept in memory and never removed, so a token stays valid for as long as the
        // process runs even though expires_in is answered. The refresh token is not stored, so
        // nothing here can renew a token, unlike OAuth2, where the access token expires and the
        // refresh token gets a new one.
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(accessToken, (Integer) user.get("uid"));
        Map<String, Object> body = new HashMap<>();
        body.put("access_token", accessToken);
        body.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        body.put("uid", user.get("uid"));
        body.put("expires_in", 7776000);
        body.put("scope", "user,key,room");
        return body;
    }

    /**
     * A Wi-Fi or Bluetooth gateway that took a user's configuration (the uid and the MD5 of the
     * user's password); isInitSuccess then finds it. Answers its id, or 0 when the user's
     * credentials don't match.
     */
    public synchronized int addGateway(int uid, String passwordMd5, String gatewayMac, String networkName) {
        String username = usernameOf(uid);
        if (username == null || !users.get(username).get("password").equals(passwordMd5)) return 0;
        for (Map<String, Object> gateway : gateways.values()) {
            if (gateway.get("gatewayMac").equals(gatewayMac)) return (Integer) gateway.get("gatewayId");
        }
        int id = nextId++;
        Map<String, Object> gateway = new LinkedHashMap<>();
        gateway.put("gatewayId", id);
        gateway.put("gatewayMac", gatewayMac);
        gateway.put("networkName", networkName);
        // A gateway is always reported online here, whatever its connection, unlike a real
        // gateway, whose state follows whether it is reachable.
        gateway.put("isOnline", 1);
        gateway.put("uid", uid);
        gateways.put(id, gateway);
        return id;
    }

    synchronized StandInServer.Reply handle(String path, Map<String, String> form) {
        try {
            return StandInServer.ok(answer(path, form));
        } catch (Refusal refusal) {
            Map<String, Object> body = new HashMap<>();
            body.put("errcode", refusal.errcode);
            body.put("errmsg", refusal.getMessage());
            body.put("description", refusal.getMessage());
            return StandInServer.ok(body);
        }
    }

    private Object answer(String path, Map<String, String> form) {
        String clientId = form.containsKey("client_id") ? form.get("client_id") : form.get("clientId");
        if (!System.getenv("TTLOCK_CLIENT_ID").equals(clientId)) throw new Refusal(10001, "invalid client");
        // No grant_type is read, so every oauth2/token request is handled as a password sign-in. A
        // refresh-token grant, which OAuth2 defines, arrives without a username and is refused
        // with 10007 as a wrong password.
        if (path.equals("oauth2/token")) {
            if (!System.getenv("TTLOCK_CLIENT_SECRET").equals(form.get("client_secret"))) throw new Refusal(10001, "invalid client");
            return token(form.get("username"), form.get("password"));
        }
        if (path.equals("v3/user/register")) {
            if (!System.getenv("TTLOCK_CLIENT_SECRET").equals(form.get("clientSecret"))) throw new Refusal(10001, "invalid client");
            return fields("username", registerUser(form.get("username"), form.get("password")));
        }
        Integer uid = tokens.get(form.get("accessToken"));
        if (uid == null) throw new Refusal(10003, "invalid token");
        switch (path) {
            case "v3/lock/initialize": {
                LockData data = StandInServer.GSON.fromJson(form.get("lockData"), LockData.class);
                int lockId = nextId++;
                locks.put(lockId, data);
                lockAliases.put(lockId, form.get("lockAlias"));
                int keyId = newKey(lockId, uid, ADMIN, 0, 0, form.get("lockAlias"), 1);
                return fields("lockId", lockId, "keyId", keyId);
            }
            case "v3/key/syncData": {
                long since = Long.parseLong(form.get("lastUpdateDate"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> key : keys.values()) {
                    if (key.get("uid").equals(uid) && (Long) key.get("updateDate") > since) list.add(keyView(key));
                }
                return fields("keyList", list, "lastUpdateDate", System.currentTimeMillis());
            }
            case "v3/lock/listKey": {
                int lockId = adminLock(uid, form);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> key : keys.values()) {
                    if (key.get("lockId").equals(lockId) && USER.equals(key.get("userType"))) {
                        Map<String, Object> item = new LinkedHashMap<>(key);
                        item.put("username", usernameOf((Integer) key.get("uid")));
                        list.add(item);
                    }
                }
                return page(list, form);
            }
            case "v3/lock/deleteAllKey": {
                int lockId = adminLock(uid, form);
                keys.values().removeIf(key -> key.get("lockId").equals(lockId) && USER.equals(key.get("userType")));
                return fields();
            }
            case "v3/lock/rename": {
                int lockId = adminLock(uid, form);
                lockAliases.put(lockId, form.get("lockAlias"));
                touchKeys(lockId);
                return fields();
            }
            case "v3/lock/changeAdminKeyboardPwd":
                locks.get(adminLock(uid, form)).noKeyPwd = form.get("password");
                touchKeys(intOf(form, "lockId"));
                return fields();
            case "v3/lock/changeDeletePwd":
                locks.get(adminLock(uid, form)).deletePwd = form.get("password");
                touchKeys(intOf(form, "lockId"));
                return fields();
            case "v3/lock/updateSpecialValue":
                locks.get(adminLock(uid, form)).specialValue = intOf(form, "specialValue");
                touchKeys(intOf(form, "lockId"));
                return fields();
            case "v3/lock/listKeyboardPwd":
                return page(ofLock(passcodes, adminLock(uid, form)), form);
            case "v3/lock/unlock":
            case "v3/lock/lock": {
                int lockId = intOf(form, "lockId");
                Map<String, Object> key = usableKey(uid, lockId);
                addRecord(lockId, uid, path.endsWith("unlock") ? 3 : 11, null, System.currentTimeMillis());
                return fields("keyId", key.get("keyId"));
            }
            case "v3/key/send": {
                int lockId = adminLock(uid, form);
                Map<String, Object> receiver = users.get(form.get("receiverUsername"));
                if (receiver == null) throw new Refusal(-1003, "receiver not found");
                int keyId = newKey(lockId, (Integer) receiver.get("uid"), USER, longOf(form, "startDate"), longOf(form, "endDate"),
                        form.get("keyName"), intOf(form, "remoteEnable"));
                return fields("keyId", keyId);
            }
            case "v3/key/authorize":
                return setKey(uid, form, "keyRight", 1);
            case "v3/key/unauthorize":
                return setKey(uid, form, "keyRight", 0);
            case "v3/key/freeze":
                return setKey(uid, form, "keyStatus", FROZEN);
            case "v3/key/unfreeze":
                return setKey(uid, form, "keyStatus", NORMAL);
            case "v3/key/delete": {
                Map<String, Object> key = keyOf(form);
                int lockId = (Integer) key.get("lockId");
                if (key.get("uid").equals(uid) && ADMIN.equals(key.get("userType"))) {
                    deleteLock(lockId);
                } else if (key.get("uid").equals(uid) || isAdmin(uid, lockId)) {
                    keys.remove(key.get("keyId"));
                } else {
                    throw new Refusal(-2018, "permission denied");
                }
                return fields();
            }
            case "v3/keyboardPwd/get": {
                int lockId = adminLock(uid, form);
                int type = intOf(form, "keyboardPwdType");
                StringBuilder digits = new StringBuilder();
                // The passcode is random digits: 6 for type 2, otherwise 7 plus nextInt(3), so 7
                // to 9. It is not derived from the lock's keyboard-password data; the
                // keyboardPwdVersion is only stored beside it. A lock would therefore not accept
                // it offline the way it accepts a passcode the cloud generates for that lock.
                for (int i = type == 2 ? 6 : 7 + RANDOM.nextInt(3); i > 0; i--) digits.append(RANDOM.nextInt(10));
                int id = addPasscode(lockId, digits.toString(), form.get("keyboardPwdName"), type, intOf(form, "keyboardPwdVersion"),
                        longOf(form, "startDate"), longOf(form, "endDate"));
                return fields("keyboardPwd", digits.toString(), "keyboardPwdId", id);
            }
            case "v3/keyboardPwd/add": {
                int lockId = adminLock(uid, form);
                long start = longOf(form, "startDate");
                int id = addPasscode(lockId, form.get("keyboardPwd"), form.get("keyboardPwdName"), start == 0 ? 2 : 3,
                        locks.get(lockId).keyboardPwdVersion, start, longOf(form, "endDate"));
                return fields("keyboardPwdId", id);
            }
            case "v3/keyboardPwd/delete":
                return remove(passcodes, adminLock(uid, form), intOf(form, "keyboardPwdId"));
            case "v3/lockRecord/upload": {
                int lockId = intOf(form, "lockId");
                usableKey(uid, lockId);
                List<Map<String, Object>> uploaded = StandInServer.GSON.fromJson(form.get("records"),
                        new TypeToken<List<Map<String, Object>>>() { }.getType());
                for (Map<String, Object> record : uploaded) {
                    Object password = record.get("password");
                    addRecord(lockId, ((Number) record.get("uid")).intValue(), ((Number) record.get("recordType")).intValue(),
                            password == null ? null : password.toString(), ((Number) record.get("operateDate")).longValue());
                }
                return fields();
            }
            case "v3/lockRecord/list": {
                int lockId = intOf(form, "lockId");
                usableKey(uid, lockId);
                long start = longOf(form, "startDate"), end = longOf(form, "endDate");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> record : records) {
                    long date = (Long) record.get("lockDate");
                    if (record.get("lockId").equals(lockId) && date >= start && date <= end) list.add(record);
                }
                list.sort(Comparator.comparing(record -> -(Long) record.get("lockDate")));
                return page(list, form);
            }
            case "v3/gateway/isInitSuccess":
                for (Map<String, Object> gateway : gateways.values()) {
                    if (gateway.get("uid").equals(uid) && gateway.get("gatewayMac").equals(form.get("gatewayNetMac")))
                        return fields("gatewayId", gateway.get("gatewayId"));
                }
                throw new Refusal(-3003, "gateway not initialized");
            case "v3/gateway/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> gateway : gateways.values()) {
                    if (gateway.get("uid").equals(uid)) {
                        Map<String, Object> item = new LinkedHashMap<>(gateway);
                        item.put("lockNum", gatewayLocks(uid).size());
                        list.add(item);
                    }
                }
                return page(list, form);
            }
            case "v3/gateway/delete":
                gatewayOf(uid, form);
                gateways.remove(intOf(form, "gatewayId"));
                return fields();
            case "v3/gateway/listLock":
                gatewayOf(uid, form);
                return fields("list", gatewayLocks(uid));
            case "v3/identityCard/list":
                return page(ofLock(cards, adminLock(uid, form)), form);
            case "v3/identityCard/add": {
                int lockId = adminLock(uid, form);
                int id = nextId++;
                cards.put(id, fields("cardId", id, "lockId", lockId, "cardNumber", form.get("cardNumber"), "cardName", form.get("cardName"),
                        "startDate", longOf(form, "startDate"), "endDate", longOf(form, "endDate"), "createDate", System.currentTimeMillis()));
                return fields("cardId", id);
            }
            case "v3/identityCard/delete":
                return remove(cards, adminLock(uid, form), intOf(form, "cardId"));
            case "v3/identityCard/clear": {
                int lockId = adminLock(uid, form);
                cards.values().removeIf(card -> card.get("lockId").equals(lockId));
                return fields();
            }
            case "v3/fingerprint/list":
                return page(ofLock(fingerprints, adminLock(uid, form)), form);
            case "v3/fingerprint/add": {
                int lockId = adminLock(uid, form);
                int id = nextId++;
                fingerprints.put(id, fields("fingerprintId", id, "lockId", lockId, "fingerprintNumber", form.get("fingerprintNumber"),
                        "fingerprintName", form.get("fingerprintName"), "startDate", longOf(form, "startDate"), "endDate", longOf(form, "endDate"),
                        "createDate", System.currentTimeMillis()));
                return fields("fingerprintId", id);
            }
            case "v3/fingerprint/delete":
                return remove(fingerprints, adminLock(uid, form), intOf(form, "fingerprintId"));
            case "v3/fingerprint/clear": {
                int lockId = adminLock(uid, form);
                fingerprints.values().removeIf(fingerprint -> fingerprint.get("lockId").equals(lockId));
                return fields();
            }
            default:
                throw new Refusal(-1, "no such call: " + path);
        }
    }

    private int newKey(int lockId, int uid, String userType, long startDate, long endDate, String remarks, int remoteEnable) {
        int keyId = nextId++;
        keys.put(keyId, fields("keyId", keyId, "lockId", lockId, "uid", uid, "userType", userType, "keyStatus", NORMAL,
                "keyRight", ADMIN.equals(userType) ? 1 : 0, "startDate", startDate, "endDate", endDate, "remarks", remarks,
                "remoteEnable", remoteEnable, "updateDate", System.currentTimeMillis()));
        return keyId;
    }

    /** A key as ekeySyncData answers it: the key with its lock's data. */
    private Map<String, Object> keyView(Map<String, Object> key) {
        int lockId = (Integer) key.get("lockId");
        LockData lock = locks.get(lockId);
        Map<String, Object> view = new LinkedHashMap<>(key);
        view.put("lockName", lock.lockName);
        view.put("lockAlias", lockAliases.get(lockId));
        view.put("lockMac", lock.lockMac);
        view.put("lockKey", lock.lockKey);
        view.put("lockFlagPos", lock.lockFlagPos);
        view.put("aesKeyStr", lock.aesKeyStr);
        view.put("adminPwd", ADMIN.equals(key.get("userType")) ? lock.adminPwd : "");
        view.put("noKeyPwd", ADMIN.equals(key.get("userType")) ? lock.noKeyPwd : "");
        view.put("deletePwd", ADMIN.equals(key.get("userType")) ? lock.deletePwd : "");
        view.put("electricQuantity", lock.electricQuantity);
        view.put("timezoneRawOffset", lock.timezoneRawOffset);
        view.put("keyboardPwdVersion", lock.keyboardPwdVersion);
        view.put("specialValue", lock.specialValue);
        view.put("lockVersion", lock.lockVersion);
        return view;
    }

    private void touchKeys(int lockId) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> key : keys.values()) {
            if (key.get("lockId").equals(lockId)) key.put("updateDate", now);
        }
    }

    private void deleteLock(int lockId) {
        locks.remove(lockId);
        keys.values().removeIf(key -> key.get("lockId").equals(lockId));
        passcodes.values().removeIf(item -> item.get("lockId").equals(lockId));
        cards.values().removeIf(item -> item.get("lockId").equals(lockId));
        fingerprints.values().removeIf(item -> item.get("lockId").equals(lockId));
    }

    private boolean isAdmin(int uid, int lockId) {
        for (Map<String, Object> key : keys.values()) {
            if (key.get("lockId").equals(lockId) && key.get("uid").equals(uid) && ADMIN.equals(key.get("userType"))) return true;
        }
        return false;
    }

    /** The form's lockId, when the caller is that lock's admin. */
    private int adminLock(int uid, Map<String, String> form) {
        int lockId = intOf(form, "lockId");
        if (!locks.containsKey(lockId)) throw new Refusal(-1003, "lock not found");
        if (!isAdmin(uid, lockId)) throw new Refusal(-2018, "permission denied");
        return lockId;
    }

    /** The caller's key to a lock, when it is neither frozen nor outside its validity. */
    private Map<String, Object> usableKey(int uid, int lockId) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> key : keys.values()) {
            if (!key.get("lockId").equals(lockId) || !key.get("uid").equals(uid)) continue;
            if (FROZEN.equals(key.get("keyStatus"))) throw new Refusal(-4043, "key frozen");
            long start = (Long) key.get("startDate"), end = (Long) key.get("endDate");
            if (start != 0 && (now < start || now > end)) throw new Refusal(-4044, "key out of its validity");
            return key;
        }
        throw new Refusal(-2018, "no key to this lock");
    }

    private Map<String, Object> keyOf(Map<String, String> form) {
        Map<String, Object> key = keys.get(intOf(form, "keyId"));
        if (key == null) throw new Refusal(-1003, "key not found");
        return key;
    }

    private Object setKey(int uid, Map<String, String> form, String field, Object value) {
        Map<String, Object> key = keyOf(form);
        if (!isAdmin(uid, (Integer) key.get("lockId"))) throw new Refusal(-2018, "permission denied");
        key.put(field, value);
        key.put("updateDate", System.currentTimeMillis());
        return fields();
    }

    private int addPasscode(int lockId, String digits, String name, int type, int version, long start, long end) {
        int id = nextId++;
        passcodes.put(id, fields("keyboardPwdId", id, "lockId", lockId, "keyboardPwd", digits, "keyboardPwdName", name,
                "keyboardPwdType", type, "keyboardPwdVersion", version, "startDate", start, "endDate", end, "sendDate", System.currentTimeMillis()));
        return id;
    }

    private void addRecord(int lockId, int uid, int recordType, String password, long date) {
        records.add(fields("recordId", nextId++, "lockId", lockId, "recordType", recordType, "success", 1,
                "username", usernameOf(uid), "keyboardPwd", password, "lockDate", date, "serverDate", System.currentTimeMillis()));
    }

    private String usernameOf(int uid) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("uid").equals(uid)) return (String) user.get("username");
        }
        return null;
    }

    private Map<String, Object> gatewayOf(int uid, Map<String, String> form) {
        Map<String, Object> gateway = gateways.get(intOf(form, "gatewayId"));
        if (gateway == null || !gateway.get("uid").equals(uid)) throw new Refusal(-1003, "gateway not found");
        return gateway;
    }

    /** The locks that a user's gateway reaches: the user's own, each at a signal strength it measured. */
    private List<Map<String, Object>> gatewayLocks(int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> key : keys.values()) {
            if (!key.get("uid").equals(uid) || !ADMIN.equals(key.get("userType"))) continue;
            int lockId = (Integer) key.get("lockId");
            LockData lock = locks.get(lockId);
            list.add(fields("lockId", lockId, "lockMac", lock.lockMac, "lockName", lock.lockName, "lockAlias", lockAliases.get(lockId),
                    "rssi", -40 - Math.floorMod(lock.lockMac.hashCode(), 60), "updateDate", key.get("updateDate")));
        }
        return list;
    }

    private static List<Map<String, Object>> ofLock(Map<Integer, Map<String, Object>> items, int lockId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : items.values()) {
            if (item.get("lockId").equals(lockId)) list.add(item);
        }
        return list;
    }

    private static Object remove(Map<Integer, Map<String, Object>> items, int lockId, int id) {
        Map<String, Object> item = items.get(id);
        if (item == null || !item.get("lockId").equals(lockId)) throw new Refusal(-1003, "not found");
        items.remove(id);
        return fields();
    }

    private static Map<String, Object> page(List<Map<String, Object>> list, Map<String, String> form) {
        int pageNo = form.containsKey("pageNo") ? intOf(form, "pageNo") : 1;
        int pageSize = form.containsKey("pageSize") ? intOf(form, "pageSize") : 20;
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        return fields("list", new ArrayList<>(list.subList(from, to)), "pageNo", pageNo, "pageSize", pageSize, "total", list.size());
    }

    private static int intOf(Map<String, String> form, String name) {
        return Integer.parseInt(form.get(name));
    }

    private static long longOf(Map<String, String> form, String name) {
        return Long.parseLong(form.get(name));
    }

    /** A JSON object of the given name and value pairs, in their order. */
    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
