package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/** The endpoints the app's core screens call: login. */
class CoreRoutes {

    static void register(Backend backend) {
        backend.route("/user/login", CoreRoutes::login);
    }

    /** The phone and password of a user give the user's token (made at the first login) and id. */
    private static Object login(Call call) {
        String phone = call.param("phone");
        String password = call.param("password");
        JsonObject user = phone == null || phone.isEmpty() ? null : call.store.find("users", "phone", phone);
        if (user == null || password == null || !password.equals(user.get("password").getAsString())) {
            throw new Backend.Fail("手机号或密码错误");
        }
        if (!user.has("token") || user.get("token").isJsonNull()) {
            user.addProperty("token", UUID.randomUUID().toString());
        }
        JsonObject data = new JsonObject();
        data.add("token", user.get("token"));
        data.add("userId", user.get("id"));
        return data;
    }
}
