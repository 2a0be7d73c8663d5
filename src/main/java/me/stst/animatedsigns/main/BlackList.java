/*
 * Players that sign animations skip for a while. Entries are kept only while Main.isDelay is on,
 * and each addition is removed by a scheduled task after time ticks.
 */
package me.stst.animatedsigns.main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BlackList {
    private List<Player> blacklisted;

    public BlackList() {
        // Copy-on-write, since animation threads read it while server tasks add and remove
        // entries.
        blacklisted = new CopyOnWriteArrayList<>();
    }

    public void addToBlackList(Player player, long time){
        if(Main.isDelay() && player != null){
            blacklisted.add(player);
            Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new Runnable() {
                @Override
                public void run() {
                    if(player != null){
                        // Removes one occurrence, so a player added twice stays listed until both
                        // tasks have run.
                        blacklisted.remove(player);
                    }
                }
            }, time);
        }
    }

    public boolean isBlackListed(Player player){
        if(Main.isDelay()){
            return blacklisted.contains(player);
        }else{
            return false;
        }
    }
}
