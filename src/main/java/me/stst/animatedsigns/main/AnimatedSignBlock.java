/*
 * A placed animated sign that sends its frames to nearby players as client-side sign changes. Two
 * threads share the players set. PlayerUpdater, started by the constructor, adds or removes each
 * online player once a second by distance. run, started by AnimatedSign, sends every tracked
 * player the next frame of all four rows each interval, and sendUpdate hands each packet to the
 * server thread. end stops both loops; toString and addToDatabase write and read the one-line
 * saved form.
 */
package me.stst.animatedsigns.main;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class AnimatedSignBlock extends AnimatedSign implements Runnable{
    /**
     * Concurrent set, since PlayerUpdater changes it while the animation loop iterates over it and
     * removes from it.
     */
    private Set<UUID> players = ConcurrentHashMap.newKeySet();
    private Location location;
    private PlayerUpdater playerUpdater;
    /**
     * Volatile so that end, called from another thread, is seen by the loop, which then exits
     * after its current pause.
     */
    private volatile boolean stop = false;
    private UUID uuid;

    public AnimatedSignBlock(String name, HashMap<Integer, SignLine> lines, int interval, List<String> actions, Location location, UUID uuid) {
        super(name, lines, interval, actions);
        this.location = location;
        playerUpdater = new PlayerUpdater();
        playerUpdater.start();
        playerUpdater.setName("AS Player updater " + this.name);
        this.uuid = uuid;
    }

    /**
     * lines must hold rows 0 to 3. Players who went offline or are blacklisted are dropped here;
     * PlayerUpdater adds them back within a second if they are still in range.
     */
    public void run() {
        while(!stop){
            for (UUID uuid: players){
                Player player = Bukkit.getPlayer(uuid);
                if(player != null && !Main.getBlackList().isBlackListed(player)){
                    String[] sendLinesP = new String[4];
                    for (int i = 0; i < 4; i++){
                        sendLinesP[i] = ChatColor.translateAlternateColorCodes('&', Main.getReplacer().replaceString(lines.get(i).getNextLine(player), player));
                    }
                    sendUpdate(player, sendLinesP);
                }else{
                    players.remove(uuid);
                }
            }
            try {
                // interval counts 50 ms steps, so interval 10 waits half a second.
                Thread.sleep(50 * interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Erzwingt ein update vom sign
     * @param player der spieler für den es angezeigt werden soll
     * @param content der Inhalt vom schild
     */
    public void update(Player player, HashMap<Integer, List<String>> content){
        // index is new on each call, so every row sends the first entry of its list; content needs
        // non-empty lists for rows 0 to 3.
        if(player != null){
            String[] sendLinesP = new String[4];
            int[] index = new int[4];
            for (int i = 0; i < 4; i++){
                sendLinesP[i] = ChatColor.translateAlternateColorCodes('&', Main.getReplacer().replaceString(content.get(i).get(index[i]++), player));
                if(index[i] >= content.get(i).size()){
                    index[i] = 0;
                }
            }
            sendUpdate(player, sendLinesP);
        }
    }

    public void end(){
        stop = true;
        playerUpdater.end();
    }

    @Override
    public String toString() {
        // Writes world;x;y;z;name;uuid, the six fields addToDatabase expects.
        return location.getWorld().getName() + ";" + location.getBlockX() + ";" + location.getBlockY() + ";" + location.getBlockZ() + ";" + name + ";" + uuid.toString();
    }

    /**
     * Rebuilds a block from one saved line; a line without exactly six fields is skipped without a
     * message. A non-zero result from the sign manager is reported as a missing sign, and a
     * malformed UUID falls into the general catch.
     */
    public static void addToDatabase(String s){
        String args[] = s.split(";");
        if(args.length == 6){
            try{
                World world = Bukkit.getWorld(args[0]);
                if(world != null){
                    Location location = new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                    int exit = Main.getSignManager().addSignBlock(location, args[4], UUID.fromString(args[5]));
                    if(exit != 0){
                        Main.getPlugin().getLogger().warning("The sign " + args[4] + " no longer exist");
                    }
                }else{
                    Main.getPlugin().getLogger().warning("Unknown world: " + args[0]);
                }
            }catch (NumberFormatException ex){
                Main.getPlugin().getLogger().warning("Expected numbers but got letters!");
            }catch (Exception ex){
                Main.getPlugin().getLogger().warning("Error while parsing line " + s);
            }
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Resends each row's getActLine text to every tracked player at once, pruning offline and
     * blacklisted players as run does.
     */
    protected void doInstantSignUpdate(){
        for(UUID uuid : players){
            Player player = Bukkit.getPlayer(uuid);
            if(player != null && !Main.getBlackList().isBlackListed(player)){
                String[] sendLinesP = new String[4];
                for (int i = 0; i < 4; i++){
                    sendLinesP[i] = ChatColor.translateAlternateColorCodes('&', Main.getReplacer().replaceString(lines.get(i).getActLine(player), player));
                }
                sendUpdate(player, sendLinesP);
            }else{
                players.remove(uuid);
            }
        }
    }

    /**
     * Called from the animation thread, so the sign change is handed to the server's main thread
     * as a scheduled task.
     */
    private void sendUpdate(Player player, String[] toSend){
        Bukkit.getScheduler().runTask(Main.getPlugin(), new Runnable() {
            @Override
            public void run() {
                player.sendSignChange(location, toSend);
            }
        });
    }

    private class PlayerUpdater extends Thread{
        volatile boolean stop = false;
        @Override
        public void run() {
            while(!stop){
                for (Player player : Bukkit.getOnlinePlayers()){
                    if(player != null){
                        // Players in another world or farther than Main.getUpdateRadius in whole
                        // blocks are removed.
                        if(location.getWorld().equals(player.getLocation().getWorld()) && getDistance(player.getLocation(), location) <= Main.getUpdateRadius()){
                            players.add(player.getUniqueId());
                        }else {
                            players.remove(player.getUniqueId());
                        }
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void end(){
            stop = true;
        }

        /**
         * Gives the straight-line distance between block positions, truncated to whole blocks:
         * offsets 3,4,0 give 5, and offsets 1,1,1 give 1.
         */
        private long getDistance(Location location1, Location location2){
            long xDis = location1.getBlockX() - location2.getBlockX();
            long yDis = location1.getBlockY() - location2.getBlockY();
            long zDis = location1.getBlockZ() - location2.getBlockZ();
            return (long)Math.abs(
                    Math.sqrt(
                            Math.pow(xDis, 2)+Math.pow(yDis, 2)+Math.pow(zDis, 2)
                    )
            );
        }
    }

}
