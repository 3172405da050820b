// Replacement of the company's backend, written for this project (the real backend can't be had).
// Push: the push binding of a user (the alias and the push channel the app registered) and the
// status of a server-started call (a call request that the "call" push carries).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

final class Push {
    private Push() {
    }

    static void routes() {
        // PushUtils.updatePushType: code = "<push type>-<alias>", kept on the user's staff row
        Backend.route("callrecord/updatUserID", (backend, req) -> {
            String code = req.p("code");
            int dash = code.indexOf('-');
            if (dash <= 0 || dash == code.length() - 1) {
                return Backend.fail(0, "推送标识无效");
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("push_type", code.substring(0, dash));
            fields.addProperty("push_alias", code.substring(dash + 1));
            backend.store().update("staff", Store.text(req.user.get("customer_id")), fields);
            return Backend.ok("绑定成功", new JsonPrimitive(code));
        });
        // a "call" push reached the phone: the call request it names (its id, else the user's
        // latest open request to called_num) takes the status the phone sends
        Backend.route("call/updateCallStatus", (backend, req) -> {
            JsonObject call = req.p("id").isEmpty() ? latestOpen(backend, req) : backend.store().row("calls", req.p("id"));
            if (call == null || !Backend.sameCompany(req, call)) {
                return Backend.fail(0, "数据不存在");
            }
            JsonObject fields = new JsonObject();
            fields.add("status", req.params.get("status"));
            fields.addProperty("update_time", Store.now());
            return Backend.ok("修改成功", backend.store().update("calls", Store.text(call.get("id")), fields));
        });
    }

    private static JsonObject latestOpen(Backend backend, Backend.Req req) {
        List<JsonObject> calls = backend.store().rows("calls");
        for (int i = calls.size() - 1; i >= 0; i--) {
            JsonObject c = calls.get(i);
            if (req.p("called_num").equals(Store.text(c.get("called_num")))
                    && Store.text(req.user.get("customer_id")).equals(Store.text(c.get("caller_id")))
                    && "0".equals(Store.text(c.get("status")))) {
                return c;
            }
        }
        return null;
    }
}
