/*
 * Template for an animated sign: a name, its lines by row index, a frame interval and commands to
 * run for a player. getNewAnimatedSignBlock places a copy at a location and starts a thread that
 * drives its animation.
 */
package me.stst.animatedsigns.main;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class AnimatedSign {
    protected String name;
    /**
     * Maps row index to line; blocks made from this template get this same map object, so changes
     * inside it reach them.
     */
    protected HashMap<Integer, SignLine> lines;
    /**
     * Pause between frames in units of 50 ms, so 20 means one second.
     */
    protected int interval;
    protected List<String> actions;

    public AnimatedSign(String name, HashMap<Integer, SignLine> lines, int interval, List<String> actions){
        this.name = name;
        this.lines = lines;
        this.interval = interval;
        this.actions = actions;
    }

    public AnimatedSignBlock getNewAnimatedSignBlock(Location location){
        return getNewAnimatedSignBlock(location, UUID.randomUUID());
    }

    /**
     * Each call starts another thread, and the block's constructor starts a second one that tracks
     * nearby players.
     */
    public AnimatedSignBlock getNewAnimatedSignBlock(Location location, UUID uuid){
        AnimatedSignBlock signBlock = new AnimatedSignBlock(name, lines, interval, actions, location, uuid);
        Thread thread = new Thread(signBlock);
        thread.setName("AS Thread " + name);
        thread.start();
        return signBlock;
    }

    public HashMap<Integer, SignLine> getLines() {
        return lines;
    }

    public void setLines(HashMap<Integer, SignLine> lines) {
        this.lines = lines;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    /**
     * Fills in the player's placeholders in each action and runs it as a command as that player;
     * with no player nothing runs.
     */
    public void executeActions(Player player){
        if(actions != null){
            for (String s : actions){
                if (player != null){
                    player.performCommand(Main.getReplacer().replaceString(s, player));
                }else{
                    break;
                }
            }
        }
    }



}
