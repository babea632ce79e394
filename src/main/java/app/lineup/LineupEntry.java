/*
 * Parses one line of the lineup list into the fields LineupForm draws and links to.
 */
package app.lineup;

import kairo.android.util.Strings;

// One tab-separated line: kind, min level, icon grid "x,y", description, link
final class LineupEntry {
	private int minLevel;

	public int kind;

	public int gridX;

	public int gridY;

	public String url;

	public String[] descLines;

	public LineupEntry(final String entryStr) {
		String[] parts;
		parts = Strings.split(entryStr, "\t");
		kind = Integer.parseInt(parts[0]);
		minLevel = Integer.parseInt(parts[1]);
		// A line with no description field gives an empty array.
		descLines = parts.length > 3 ? Strings.split(
				parts[3], "\\n") : new String[0];
		if (4 < parts.length) {
			// The link's <pid> placeholder becomes 32.
			url = Strings.replace((parts[4]).trim(),
					"<pid>", String.valueOf(32));
		}
		final String coord = parts[2];
		final String[] coordSeg = Strings.split(coord, ",");
		// Grid cells are 57 pixels, so "2,1" gives gridX 114 and gridY 57.
		gridX = Integer.parseInt(coordSeg[0]) * 57;
		gridY = Integer.parseInt(coordSeg[1]) * 57;
	}

}
