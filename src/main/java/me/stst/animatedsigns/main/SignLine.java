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
				// effectIndex is the frame last sent. It stands past the end only for an effect
				// without frames, whose line is empty.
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
					// An effect without frames shows an empty line for its turn.
					if(!effectLines.isEmpty())
						ret = effectLines.get(effectIndex);
				}
			} else if(effectIndex<effectLines.size()-1) {
				effectIndex++;
				ret = effectLines.get(effectIndex);
			} else {
				// After the last frame the next text follows at once.
				effectIndex=-1;
				ret = getNextLine(player);
			}
		}
		return ret;
	}
}
