/*
 * Turns a bind's text value into chat output. The trimmed value goes through
 * PlaceholderParser.parse, and the first character of the result chooses which client.field_1724
 * call sends it.
 */
package dev.bradatec.quickbinds.client.action;

import dev.bradatec.quickbinds.client.model.ActionType;
import dev.bradatec.quickbinds.client.model.BindEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class MessageAction implements ActionExecutor {
    @Override
    public void execute(BindEntry.BindAction action, class_310 client) {
        if (client.field_1724 == null || action == null) return;

        String raw = action.value == null ? "" : action.value.trim();

        if (raw.isEmpty()) return;

        String val = PlaceholderParser.parse(raw, client).trim();

        if (val.isEmpty()) return;

        // Quotes are stripped and the text is sent by method_45729, even if it starts with a
        // slash, so "\"/home\"" sends "/home". The length check stops a lone quote character from
        // matching here; it falls through to the last branch.
        if (val.startsWith("\"") && val.endsWith("\"") && val.length() > 1) {
            String msg = val.substring(1, val.length() - 1).trim();
            if (!msg.isEmpty()) {
                client.field_1724.field_3944.method_45729(msg);
            }
        }
        else if (val.startsWith("*")) {
            String msg = val.substring(1).trim();
            if (!msg.isEmpty()) {
                client.field_1724.method_7353(class_2561.method_43470(msg), false);
            }
        }
        else if (val.startsWith("/")) {
            String cmd = val.substring(1).trim();
            if (!cmd.isEmpty()) {
                client.field_1724.field_3944.method_45730(cmd);
            }
        }
        else {
            client.field_1724.field_3944.method_45729(val);
        }
    }

    @Override public ActionType getType() { return ActionType.SEND_MESSAGE; }
}
