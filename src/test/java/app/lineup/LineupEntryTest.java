/*
 * Checks how LineupEntry splits a tab-separated line into kind, grid position, description lines
 * and link.
 */
package app.lineup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LineupEntryTest {
	@Test
	public void parsesDataLine() {
		LineupEntry e = new LineupEntry("2\t5\t1,2\tfirst\\nsecond\t https://example.com/a?p=<pid> \n");
		assertEquals(2, e.kind);
		assertEquals(57, e.gridX);
		assertEquals(114, e.gridY);
		// A literal \n splits the description; the link is trimmed and <pid> becomes 32.
		assertArrayEquals(new String[] { "first", "second" }, e.descLines);
		assertEquals("https://example.com/a?p=32", e.url);

		LineupEntry none = new LineupEntry("0\t0\t0,0\tone line");
		assertArrayEquals(new String[] { "one line" }, none.descLines);
		// A line without a link column gives a null url.
		assertNull(none.url);
	}
}
