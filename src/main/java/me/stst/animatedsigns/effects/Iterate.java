/*
 * Typing effect that fills in the player's placeholders, then builds frames of growing prefixes of
 * the text, from empty to full. It can drop the shortest prefixes and hold the full text for extra
 * frames.
 */
package me.stst.animatedsigns.effects;

import java.util.ArrayList;
import java.util.List;

import me.stst.animatedsigns.main.Main;

import org.bukkit.entity.Player;

public class Iterate extends Effect{

    @Override
    public List<String> parse(String[] args, String text, Player player) {
        List<String> ret = new ArrayList<>();
        if(player != null){
            text = Main.getReplacer().replaceString(text, player);
        }
        int repeatLast = 0;
        int skipFirst = 0;
        if(args != null && args.length > 0){
            // Each argument is key=value with a case-insensitive key; words without '=', unknown
            // keys and unparseable numbers leave the defaults.
            for(String s : args){
                String[] sub = s.split("=");
                if(sub.length > 1){
                    switch (sub[0].toLowerCase()){
                        case "repeatlast":
                            try{
                                repeatLast = Integer.parseInt(sub[1]);
                            }catch (NumberFormatException ignored){

                            }
                            break;
                        case "skipfirst":
                            try{
                                skipFirst = Integer.parseInt(sub[1]);
                            }catch (NumberFormatException ignored){

                            }
                            break;
                    }
                }
            }
        }

        // Example: text "Hi" with skipfirst=1 repeatlast=2 gives "H", "Hi", then "Hi" twice more;
        // with skipfirst=0 the first frame is the empty string.
        for (int i = 0; i <= text.length(); i++){
            if(i >= skipFirst) {
                ret.add(text.substring(0, i));
            }
        }

        for(int i = 0; i < repeatLast; i++){
            ret.add(text);
        }

        return ret;
    }

    @Override
    public String getName() {
        return "iterate";
    }
}
