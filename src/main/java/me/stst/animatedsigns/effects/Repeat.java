/*
 * Effect that shows the text unchanged for a number of frames.
 */
package me.stst.animatedsigns.effects;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Repeat extends Effect{
    @Override
    public List<String> parse(String[] args, String text, Player player) {
        List<String> ret = new ArrayList<>();
        // Null args, from a tag holding only the name, give one frame. times=N gives N+1 frames,
        // so times=2 gives three; a first argument without times= or with a bad number gives none.
        if(args == null){
            ret.add(text);
        }else if(args.length > 0 && args[0].contains("times=")){
            try{
                int count = Integer.parseInt(args[0].substring(args[0].indexOf('=') + 1));
                for(int i = 0; i <= count; i++){
                    ret.add(text);
                }
            }catch (NumberFormatException ignored){

            }
        }
        return ret;
    }

    @Override
    public String getName() {
        return "repeat";
    }
}
