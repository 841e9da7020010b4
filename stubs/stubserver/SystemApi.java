// Stand-in for the app's backend (see StubServer): the start's endpoints: version check, boot
// screen and launch report.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class SystemApi {

    static void register(final StubServer server) {
        final Store store = server.store;
        // The release's package: a placeholder, an empty ZIP archive (the form of an APK); nothing installs here.
        store.placeholder(Store.text(store.setting("app"), "appURL"), new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

        // AppVersionChecker: "ac" is the installed version code; the answer is the latest release
        // under "app", beside the flag. An install older than minCode must update (isForce "1").
        server.route("/mobileapi/v2/system/aPhoneOutput.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject release = store.setting("app");
                JsonObject app = Store.pick(release, "appCode", "appNumber", "appURL", "description", "title", "version");
                int installed = request.intParam("ac", 0);
                app.addProperty("isForce", installed < release.get("minCode").getAsInt() ? "1" : "0");
                JsonObject body = new JsonObject();
                body.addProperty("flag", "001");
                body.add("app", app);
                return new StubServer.Reply(body);
            }
        });

        // SplashPresenter2.loadBootScreen: the boot screens showing now (start/end in unix seconds,
        // either may be absent).
        server.route("/mobileapi/v2/system/bootScreen.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray list = new JsonArray();
                long now = Store.now();
                for (JsonObject screen : store.table("bootScreens")) {
                    if ((!screen.has("start") || screen.get("start").getAsLong() <= now)
                            && (!screen.has("end") || screen.get("end").getAsLong() >= now)) {
                        list.add(Store.pick(screen, "url", "type", "pic"));
                    }
                }
                JsonObject content = new JsonObject();
                content.add("list", list);
                return content;
            }
        });

        // SplashPresenter2.reportAppLaunch: counts the launch of a device ("smdevice") and user.
        server.route("/api/count/index.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject launch = new JsonObject();
                launch.addProperty("uid", request.param("uid"));
                launch.addProperty("smdevice", request.param("smdevice"));
                store.insert("launches", launch);
                JsonObject content = new JsonObject();
                content.addProperty("count", store.count("launches", "smdevice", request.param("smdevice")));
                return content;
            }
        });
    }
}
