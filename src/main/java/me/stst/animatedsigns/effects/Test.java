/*
 * Prints the frames of a sample iterate tag without a player: prefixes of length 2 to 11, then ten
 * copies of the full text.
 */
package me.stst.animatedsigns.effects;

import java.util.List;

public class Test {
    public static void main(String args[]){
        List<String> anim = new EffectParser().apply("<iterate repeatlast=10 skipfirst=2:&a&lWelcome>", null);
        for (String s : anim){
            System.out.println(s);
        }
    }
}
