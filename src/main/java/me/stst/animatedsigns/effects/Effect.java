/*
 * Base effect that turns a tag into one frame holding its text unchanged, answers to the name
 * default and needs no arguments; subclasses override these.
 */
package me.stst.animatedsigns.effects;

import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.entity.Player;

public class Effect {

    public Effect() {

    }

    public List<String> parse(String[] args, String text, Player player) {
        return Lists.newArrayList(text);
    }

    public String getName() {
        return "default";
    }

    public int getRequiredArgsCount() {
        return 0;
    }
}
