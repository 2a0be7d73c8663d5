/*
 * Expands effect tags written as <name args:text> in a line into a list of animation frames. The
 * constructor registers the built-in effects by name. apply finds each tag, asks the matching
 * effect for frames and prefixes them with the literal text before the tag. It merges them with
 * the frames of earlier tags, then appends the text after the last tag to every frame.
 */
package me.stst.animatedsigns.effects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class EffectParser {
    /**
     * Maps an effect name to its effect; a later addToList with the same name replaces the earlier
     * entry.
     */
    public Map<String, Effect> effects;

    public EffectParser() {
        effects = new HashMap<>();
        addToList(new Scroll());
        addToList(new Rainbow());
        addToList(new Repeat());
        addToList(new Iterate());
    }

    /**
     * Returns null when the line holds no tag with a registered name. Example: "A<repeat
     * times=1:x>B" gives temp ["x","x"], prefixed to ["Ax","Ax"], then ["AxB","AxB"].
     */
    public List<String> apply(String in, Player player){
        List<String> ret = null;
        Pattern pattern = Pattern.compile("<(.+?):(.+?)>");
        Matcher matcher = pattern.matcher(in);
        int lastini = 0;
        while(matcher.find()){
            String s = in.substring(matcher.start(), matcher.end());
            String sarg = s.substring(1, s.indexOf(':'));
            String text = s.substring(s.indexOf(':') + 1, s.length()-1);
            String[] args = sarg.split(" ");
            if(args.length > 0){
                Effect effect = effects.get(args[0]);
                // An unknown name leaves lastini where it was, so the whole tag stays in the
                // literal text of the next prefix or of the suffix.
                if(effect != null){
                    List<String> temp = effect.parse(splitArgs(1, args), text, player);
                    for(int i = 0; i < temp.size(); i++){
                        temp.set(i, in.substring(lastini, matcher.start()) + temp.get(i));
                    }

                    // Joins this tag's frames onto the frames built so far, index by index. The
                    // result has as many frames as the longer of the two lists. A list without
                    // frames adds none.
                    if(ret != null && !ret.isEmpty() && !temp.isEmpty()){
                        // Example: ret [a,b] and temp [1,2,3] yield [a1,b2,a3], because i wraps
                        // back to 0 after b.
                        int i = 0;
                        int j = 0;
                        int tempSize = temp.size();
                        int retSize = ret.size();
                        List<String> nret = new ArrayList<>();
                        for(int k = 0; k < tempSize || k < retSize; k++){
                            nret.add(ret.get(i++) + temp.get(j++));

                            if(j >= temp.size()){
                                j = 0;
                            }else if (i >= ret.size()){
                                i = 0;
                            }

                        }
                        ret = nret;
                    }else if(ret == null || ret.isEmpty()){
                        ret = temp;
                    }

                    lastini = matcher.end();
                }
            }
        }


        if(ret != null){
            for(int i = 0; i < ret.size(); i++){
                ret.set(i, ret.get(i) + in.substring(lastini));
            }
        }
        return ret;
    }

    /**
     * Returns input from index begin on, or null when nothing is left, so a tag holding only its
     * effect name passes null args to the effect.
     */
    public String[] splitArgs(int begin, String[] input){
        String[] ret = null;
        if(begin < input.length){
            ret = new String[input.length - begin];
            for(int i = begin; i < input.length; i++){
                ret[i - begin] = input[i];
            }
        }
        return ret;
    }

    public void addToList(Effect effect){
        effects.put(effect.getName(), effect);
    }
}
