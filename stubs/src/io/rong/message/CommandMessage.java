// Stands in for RongCloud IM (message types): a named command with a data string; delivered, never stored.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    private CommandMessage() {
    }

    public CommandMessage(byte[] bytes) {
        JSONObject json = Json.read(bytes);
        name = Json.opt(json, "name");
        data = Json.opt(json, "data");
    }

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    @Override
    public byte[] encode() {
        return Json.write("name", name, "data", data);
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
