// Stand-in for the game's engine: named entries of a packed file, read as a zip.
package kairo.android.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Archive {
	private final Map<String, byte[]> entries = new HashMap<>();

	public Archive(byte[] data) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				entries.put(entry.getName(), in.readAllBytes());
			}
		}
	}

	/** The entry's bytes, or null when the archive has none of that name. */
	public byte[] getEntry(String name) {
		return entries.get(name);
	}
}
