package dev.bradatec.quickbinds.client.action;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class PlaceholderParser {
    /**
     * Stands in for each brace of an inserted name or text until parse returns; U+FFFF is a
     * noncharacter, kept for such internal use.
     */
    private static final char HELD_BRACE = '\uFFFF';

    /**
     * Returns the text unchanged when there is no player or world. Each placeholder is replaced
     * literally, in the order listed; the braces of inserted names and texts are held back until
     * the end, so such a value never becomes a placeholder or a sum itself.
     */
    public static String parse(String text, class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return text;
        String t = text;
        // Coordinates are truncated toward zero by the int cast, so -0.7 becomes 0.
        t = t.replace("{x}", String.valueOf((int) client.field_1724.method_23317()));
        t = t.replace("{y}", String.valueOf((int) client.field_1724.method_23318()));
        t = t.replace("{z}", String.valueOf((int) client.field_1724.method_23321()));
        t = t.replace("{dimension}", client.field_1687.method_27983().method_29177().method_12832());
        t = t.replace("{nickname}", held(client.field_1724.method_5477().getString()));
        t = t.replace("{health}", String.valueOf((int) client.field_1724.method_6032()));
        t = t.replace("{held_item}", held(client.field_1724.method_6047().method_7964().getString()));
        t = t.replace("{armor}", String.valueOf(client.field_1724.method_6096()));
        t = t.replace("{food}", String.valueOf(client.field_1724.method_7344().method_7586()));
        t = t.replace("{xp_level}", String.valueOf(client.field_1724.field_7520));
        // Remaining durability is maximum minus damage; an undamageable item usually gives 0 - 0 =
        // 0.
        t = t.replace("{durability}", String.valueOf(client.field_1724.method_6047().method_7936() - client.field_1724.method_6047().method_7919()));
        t = t.replace("{held_amount}", String.valueOf(client.field_1724.method_6047().method_7947()));

        // Biome
        t = t.replace("{biome}", client.field_1687.method_23753(client.field_1724.method_24515()).method_40230().map(k -> k.method_29177().toString()).orElse("unknown"));

        // Direction caption
        t = t.replace("{direction}", client.field_1724.method_5735().method_15434());

        // Server IP
        if (client.method_1558() != null) {
            t = t.replace("{server_ip}", held(client.method_1558().field_3761));
            t = t.replace("{ping}", String.valueOf(client.method_1558().field_3758));
        } else {
            t = t.replace("{server_ip}", "Singleplayer");
            t = t.replace("{ping}", "0");
        }
        
        // FPS
        t = t.replace("{fps}", String.valueOf(client.method_47599()));
        
        // Offhand Item
        t = t.replace("{offhand_item}", held(client.field_1724.method_6079().method_7964().getString()));
        
        // Game Mode
        t = t.replace("{gamemode}", client.field_1761.method_2920().toString());
        
        // Clipboard
        try {
            // Any clipboard failure leaves {clipboard} in the text as it was.
            String clip = client.field_1774.method_1460();
            t = t.replace("{clipboard}", held(clip));
        } catch (Exception e) {
            // Ignore clipboard errors
        }

        // Simple Math
        Pattern p = Pattern.compile("\\{(\\d+)\\s*([+\\-*/])\\s*(\\d+)\\}");
        // Matches integer expressions such as {3 + 4}, which become 7. Runs after the other
        // placeholders, so {xp_level} can feed into it once substituted. Negative operands are not
        // matched.
        Matcher m = p.matcher(t);
        // The matcher scans the original string while t keeps changing; replace() swaps every
        // identical occurrence at once.
        while (m.find()) {
            try {
                int a = Integer.parseInt(m.group(1));
                String op = m.group(2);
                int b = Integer.parseInt(m.group(3));
                // Division truncates, and dividing by zero throws, which is swallowed so that
                // token stays as written. Int overflow wraps silently.
                int res = 0;
                if (op.equals("+")) res = a + b;
                if (op.equals("-")) res = a - b;
                if (op.equals("*")) res = a * b;
                if (op.equals("/")) res = a / b;
                t = t.replace(m.group(0), String.valueOf(res));
            } catch (Exception ignored) {}
        }

        return t.replace(HELD_BRACE, '{');
    }

    private static String held(String value) {
        return value.replace('{', HELD_BRACE);
    }
}
