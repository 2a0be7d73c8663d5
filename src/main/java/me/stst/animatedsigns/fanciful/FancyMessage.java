package me.stst.animatedsigns.fanciful;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A chat message made of parts, each with its text, colour, tooltip and click command. color, tooltip
 * and command set the latest part; then starts the next one.
 */
public class FancyMessage implements JsonRepresentedObject {
    private final List<MessagePart> parts = new ArrayList<>();

    public FancyMessage(String text) {
        then(text);
    }

    public FancyMessage then(String text) {
        parts.add(new MessagePart(text));
        return this;
    }

    public FancyMessage color(ChatColor color) {
        latest().color = color;
        return this;
    }

    public FancyMessage tooltip(String text) {
        latest().tooltip = text;
        return this;
    }

    public FancyMessage command(String command) {
        latest().command = command;
        return this;
    }

    private MessagePart latest() {
        return parts.get(parts.size() - 1);
    }

    /**
     * Writes a JSON chat component: an empty text whose extra holds the parts, so that no part takes
     * the style of another.
     */
    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        writer.beginObject().name("text").value("").name("extra").beginArray();
        for (MessagePart part : parts) {
            part.writeJson(writer);
        }
        writer.endArray().endObject();
    }

    /**
     * A player gets the JSON message through the vanilla tellraw command, run by the console. Any
     * other sender gets the plain text with its colour codes.
     */
    public void send(CommandSender sender) {
        if (sender instanceof Player) {
            StringWriter json = new StringWriter();
            try {
                writeJson(new JsonWriter(json));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + sender.getName() + " " + json);
        } else {
            StringBuilder text = new StringBuilder();
            for (MessagePart part : parts) {
                text.append(part.color == null ? "" : part.color).append(part.text);
            }
            sender.sendMessage(text.toString());
        }
    }

    private static class MessagePart implements JsonRepresentedObject {
        private final String text;
        private ChatColor color;
        private String tooltip;
        private String command;

        MessagePart(String text) {
            this.text = text;
        }

        @Override
        public void writeJson(JsonWriter writer) throws IOException {
            writer.beginObject().name("text").value(text);
            if (color != null) {
                writer.name("color").value(color.name().toLowerCase());
            }
            if (command != null) {
                writer.name("clickEvent").beginObject().name("action").value("run_command").name("value").value(command).endObject();
            }
            if (tooltip != null) {
                writer.name("hoverEvent").beginObject().name("action").value("show_text").name("value").value(tooltip).endObject();
            }
            writer.endObject();
        }
    }
}
