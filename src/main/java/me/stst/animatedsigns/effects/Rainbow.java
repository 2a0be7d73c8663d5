/*
 * Colour-cycling effect with one frame per ChatColor declared before WHITE, each the text wrapped
 * in that colour and a reset; the loop stops at WHITE, so no later constant is used.
 */
package me.stst.animatedsigns.effects;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Rainbow extends Effect{

    @Override
    public List<String> parse(String[] args, String text, Player player) {
        List<String> ret = new ArrayList<>();
        for(ChatColor color : ChatColor.values()){
            if(!color.equals(ChatColor.WHITE)){
                ret.add(color + text + ChatColor.RESET);
            }else{
                break;
            }
        }
        return ret;
    }

    @Override
    public String getName() {
        return "rainbow";
    }
}
