/*
 * Part of the tracking-server replacement: turns the seed file into the in-memory state. A field
 * `<name>MinutesAgo` becomes `<name>` in epoch milliseconds counted back from now, so the seed's
 * positions, heartbeats and alarms stay recent whenever the server starts.
 */
package trackserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

class Seed {

    static JsonObject load(JsonObject seed) {
        relative(seed, System.currentTimeMillis());
        return seed;
    }

    private static void relative(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) relative(item, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : new ArrayList<>(o.entrySet())) {
                if (field.getKey().endsWith("MinutesAgo")) {
                    o.remove(field.getKey());
                    o.addProperty(field.getKey().replace("MinutesAgo", ""), now - field.getValue().getAsLong() * 60000L);
                } else {
                    relative(field.getValue(), now);
                }
            }
        }
    }
}
