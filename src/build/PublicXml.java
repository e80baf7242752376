/*
 * Builds the resource folder handed to aapt in three passes that must run in this order. First the
 * int fields of R.java become a map from type/name to hex id, kept in file order. Next every file
 * of the source res tree is copied to the same relative path, while the type/name pairs those
 * files define are collected. Last, the map, filtered by that set, is written out as
 * values/public.xml and values/ids.xml.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step: copies src/main/res to target/res and writes values/public.xml there, so that aapt gives every
 * resource res/ holds the id that the checked-in R.java names; every id of R.java is declared as an id item.
 * Usage: java PublicXml.java R.java srcRes outRes
 */
public class PublicXml {
	public static void main(String[] args) throws IOException {
		Map<String, String> ids = new LinkedHashMap<>();
		String type = null;
		Pattern cls = Pattern.compile("public static final class (\\w+)");
		Pattern field = Pattern.compile("public static final int (\\w+)=(0x[0-9a-f]+);");
		for (String line : Files.readAllLines(Paths.get(args[0]))) {
			Matcher c = cls.matcher(line), f = field.matcher(line);
			// A class header sets the type for the fields after it, so field main inside class
			// layout becomes key layout/main; entries under styleable are skipped.
			if (c.find()) type = c.group(1);
			else if (f.find() && !"styleable".equals(type)) ids.put(type + "/" + f.group(1), f.group(2));
		}
		Path src = Paths.get(args[1]), out = Paths.get(args[2]);
		Set<String> present = new TreeSet<>();
		Pattern value = Pattern.compile("<(string|color|dimen|style|attr|array|string-array|integer-array|integer|bool|plurals|drawable)\\s+name=\"([\\w.]+)\"");
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
				Path to = out.resolve(src.relativize(p).toString());
				Files.createDirectories(to.getParent());
				Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				// Only the text before the first hyphen counts, so values-zh is read as values and
				// drawable-hdpi as drawable.
				String dir = p.getParent().getFileName().toString().split("-")[0];
				if (dir.equals("values")) {
					Matcher m = value.matcher(new String(Files.readAllBytes(p), "UTF-8"));
					while (m.find()) {
						// Every array variant is recorded as array, and dots become underscores as
						// in R field names, e.g. style Theme.App gives style/Theme_App.
						String t = m.group(1).endsWith("array") ? "array" : m.group(1);
						present.add(t + "/" + m.group(2).replace('.', '_'));
					}
				} else {
					String name = p.getFileName().toString();
					present.add(dir + "/" + name.substring(0, name.indexOf('.')));
				}
			}
		}
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder idItems = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, String> e : ids.entrySet()) {
			String[] tn = e.getKey().split("/");
			// Ids get an item in ids.xml and also a public entry whether or not a copied file
			// defines them; any other type needs its key in present.
			if (tn[0].equals("id")) idItems.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
			else if (!present.contains(e.getKey())) continue;
			pub.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
					.append("\" id=\"").append(e.getValue()).append("\"/>\n");
		}
		// Written after the copy, so a public.xml or ids.xml copied from the source values folder
		// is replaced.
		Files.createDirectories(out.resolve("values"));
		Files.write(out.resolve("values/public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
		Files.write(out.resolve("values/ids.xml"), (idItems + "</resources>\n").getBytes("UTF-8"));
	}
}
