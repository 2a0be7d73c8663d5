/*
 * Marquee effect that fills in the player's placeholders, then slides a fixed-width window across
 * the text one character per frame.
 */
package me.stst.animatedsigns.effects;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import me.stst.animatedsigns.main.Main;

import org.bukkit.entity.Player;

public class Scroll extends Effect{
    @Override
    public List<String> parse(String[] args, String text, Player player) {
        List<String> ret = new ArrayList<>();
        // The window width is 16 unless size= is given; repeatfirst= adds that many copies of the
        // first window before the scroll.
        int length = 16;
        int repeatFirst = 0;
        if(player != null) {
            text = Main.getReplacer().replaceString(text, player);
        }
        if(args != null && args.length > 0){
            for(String s : args){
                String[] sub = s.split("=");
                if(sub.length > 1){
                    switch (sub[0].toLowerCase()){
                        case "size":
                            try{
                                length = Integer.parseInt(sub[1]);
                            }catch (NumberFormatException ignored){

                            }
                            break;
                        case "repeatfirst":
                            try{
                                repeatFirst = Integer.parseInt(sub[1]);
                            }catch (NumberFormatException ignored){

                            }
                            break;
                    }
                }
            }
        }

        // Text that already fits needs no scrolling, so it becomes a single frame and repeatfirst
        // has no effect.
        if(text.length() <= length){
            return Lists.newArrayList(text);
        }


        for(int i = 0; i < repeatFirst; i++){
            ret.add(text.substring(0, length));
        }

        // Builds one frame per start index; once the tail is shorter than the window it is padded
        // with spaces. Example: "abcdef" with size=4 gives abcd, bcde, cdef, "def ", "ef  ", "f
        // ".
        for (int i = 0; i < text.length(); i++){
            String s = text.substring(i);
            if(text.length() > length + i){
                s = s.substring(0, length);
            }else{
                int l = s.length();
                for (int j = 0; (j + l) < length; j++){
                    s += " ";
                }
            }
            ret.add(s);
        }

        return ret;
    }

    @Override
    public String getName() {
        return "scroll";
    }
}
