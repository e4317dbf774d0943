/*
 * Stand-in for the Y5Lock backend (part of StandInServer): users sign up, verify with a one-time
 * code that is written to the log (it stands for the e-mail), sign in (with the lock cloud's
 * credentials that the app keeps), reset their password, are looked up by e-mail or username, and
 * keep push registrations.
 */
package standin;

import com.ttlock.bl.sdk.util.DigitUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Y5LockBackend {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer server;
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<Integer, Map<String, Object>> registrations = new HashMap<>();
    private int nextRegistrationId = 1;

    static class User {
        String email;
        String password;
        boolean verified;
        String code;
        String username;
        String cloudPassword;
    }

    Y5LockBackend(StandInServer server) {
        this.server = server;
    }

    /** The one-time code last sent to this e-mail, as the log shows it; null when none. */
    public synchronized String lastCode(String email) {
        User user = usersByEmail.get(email);
        return user == null ? null : user.code;
    }

    /** The push registrations kept, by id: instanceId, accessToken, lockId. */
    public synchronized Map<Integer, Map<String, Object>> registrations() {
        return new HashMap<>(registrations);
    }

    synchronized StandInServer.Reply handle(String path, Map<String, String> form) {
        String email = form.get("email");
        User user = email == null ? null : usersByEmail.get(email);
        switch (path) {
            case "user/signup":
                if (user != null) return StandInServer.status(409, "Email is already registered");
                user = new User();
                user.email = email;
                user.password = form.get("password");
                user.cloudPassword = UUID.randomUUID().toString();
                user.username = server.cloud.registerUser(email.replaceAll("[^A-Za-z0-9]", ""), DigitUtil.getMD5(user.cloudPassword));
                usersByEmail.put(email, user);
                return StandInServer.ok(answer(user, "Registered"));
            case "user/otp":
                if (user == null) return StandInServer.status(404, "Email is not registered");
                user.code = String.format("%06d", RANDOM.nextInt(1000000));
                StandInServer.LOG.info(String.format("%s for %s: %s", form.get("subject"), email, user.code));
                return StandInServer.ok(answer(user, "Code sent"));
            case "user/verify":
                if (user == null) return StandInServer.status(404, "Email is not registered");
                if (user.code == null || !user.code.equals(form.get("code"))) return StandInServer.status(400, "Invalid code");
                user.verified = true;
                user.code = null;
                return StandInServer.ok(answer(user, "Verified"));
            case "user/reset":
                if (user == null) return StandInServer.status(404, "Email is not registered");
                if (user.code == null || !user.code.equals(form.get("code"))) return StandInServer.status(400, "Invalid code");
                user.password = form.get("password");
                user.code = null;
                return StandInServer.ok(answer(user, "Password changed"));
            case "user/signin": {
                if (user == null) return StandInServer.status(404, "Email is not registered");
                if (!user.verified) return StandInServer.status(403, "Email is not verified");
                if (!user.password.equals(form.get("password"))) return StandInServer.status(401, "Wrong password");
                Map<String, Object> token = server.cloud.token(user.username, DigitUtil.getMD5(user.cloudPassword));
                Map<String, Object> body = new HashMap<>();
                body.put("email", user.email);
                body.put("username", user.username);
                body.put("password", user.cloudPassword);
                body.put("token", UUID.randomUUID().toString());
                body.put("uid", token.get("uid"));
                body.put("accessToken", token.get("access_token"));
                body.put("refreshToken", token.get("refresh_token"));
                body.put("expiresIn", token.get("expires_in"));
                body.put("scope", token.get("scope"));
                return StandInServer.ok(body);
            }
            case "user/get/by_email":
                if (user == null) return StandInServer.status(404, "Email is not registered");
                return StandInServer.ok(answer(user, null));
            case "user/get/by_username":
                for (User each : usersByEmail.values()) {
                    if (each.username.equals(form.get("username"))) return StandInServer.ok(answer(each, null));
                }
                return StandInServer.status(404, "User not found");
            case "user/remove":
                if (user == null) return StandInServer.status(404, "Email is not registered");
                if (!user.password.equals(form.get("password"))) return StandInServer.status(401, "Wrong password");
                usersByEmail.remove(email);
                return StandInServer.ok(answer(user, "Removed"));
            case "firebase/register": {
                Map<String, Object> registration = new HashMap<>();
                registration.put("instanceId", form.get("instanceId"));
                registration.put("accessToken", form.get("accessToken"));
                registration.put("lockId", Integer.parseInt(form.get("lockId")));
                int id = nextRegistrationId++;
                registrations.put(id, registration);
                Map<String, Object> body = new HashMap<>();
                body.put("id", id);
                return StandInServer.ok(body);
            }
            case "firebase/unregister": {
                int id = Integer.parseInt(form.get("id"));
                if (registrations.remove(id) == null) return StandInServer.status(404, "No such registration");
                Map<String, Object> body = new HashMap<>();
                body.put("id", id);
                return StandInServer.ok(body);
            }
            default:
                return StandInServer.status(404, "No such call: " + path);
        }
    }

    private static Map<String, Object> answer(User user, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", user.email);
        body.put("username", user.username);
        if (message != null) body.put("message", message);
        return body;
    }
}
