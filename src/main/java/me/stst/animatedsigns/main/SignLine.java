package me.stst.animatedsigns.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Cycles through its configured texts. When the parser turns a text into an effect, that effect's
 * frames play out before the cycle moves on.
 */
public class SignLine {
	private int index = 0;
	private int effectIndex = -1;
	private List<String> lines;
	private List<String> effectLines;

	public SignLine(List<String> lines) {
		this.lines = lines;
		effectLines = new ArrayList<>();
	}

	public String getActLine(Player player) {		
		if(lines.size()>0) {
			try {
				// Past the last frame effectIndex equals the frame count, so the final frame is
				// shown again.
				if(effectIndex>=0) {
					if(effectIndex<effectLines.size())						
						return effectLines.get(effectIndex);
					else
						return effectLines.get(effectIndex-1);
				} else return lines.get(index);
			} catch (IndexOutOfBoundsException e) {
				return "";
			}
		} else					
			return "";
	}

	public String getNextLine(Player player) {
		String ret = "";
		if(lines.size()>0) {
			if(effectIndex<0) {
				if(index<lines.size()-1)
					index++;				
				else
					index = 0;
				// Example: with lines a, b, c and index 2, the call wraps to a. A null parser
				// result means plain text.
				List<String> effectResult = Main.getParser().
						apply(lines.get(index), player);
				if(effectResult == null) {
					ret = lines.get(index);
				} else {
					effectLines = effectResult;
					effectIndex = 0;
					ret = effectLines.get(effectIndex);
				}
			} else if(effectIndex<effectLines.size()) {
				ret = effectLines.get(effectIndex);
				effectIndex++;
			} else effectIndex=-1;
		}
		return ret;
	}
}
