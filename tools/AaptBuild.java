/*
 * main runs in a fixed order: AARs are unpacked first because writeValues scans the library res
 * folders they produce, and writeValues must finish before aapt runs because it writes its two
 * files into target/res. The steps share no state except the target directory (res, aar-res,
 * generated-sources/r, classes, test-classes). public.xml fixes each resource that R.java already
 * lists to that listed value, so the R classes aapt writes keep those ids, and resources missing
 * from R.java get whatever ids aapt assigns. A failing aapt ends the JVM with status 1.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources): the Android resource side of the build.
 * 1. Unpacks the classes of each support-library AAR (target/aar/main) into target/classes and of each
 *    test AAR (target/aar/test) into target/test-classes; keeps each main AAR's res/ and package name.
 * 2. Copies src/main/res and writes values/ids_generated.xml (every @+id of the layouts and menus) and
 *    values/public.xml, which pins every resource that exists (here or in a library) to its value in
 *    src/main/java/com/finance/ryhui/pepe/R.java.
 * 3. Runs Debian's aapt: target/resources.ap_ and the R classes of the app and of the libraries.
 * 4. Writes com/android/tools/test_config.properties, which points Robolectric at the apk and the manifest.
 * Usage: java tools/AaptBuild.java <basedir> <framework-res.apk>
 */
public class AaptBuild {
    /**
     * Used only for android_custom_package in the test config.
     */
    static final String PACKAGE = "com.finance.ryhui.pepe";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path res = target.resolve("res");
        // res must be emptied first: copyTree copies without replacing, so any file left from an
        // earlier run, such as public.xml, would make Files.copy throw.
        deleteTree(res);
        copyTree(base.resolve("src/main/res"), res);

        List<String> libRes = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        // list sorts by file name, so AARs are unpacked in name order and a later AAR's class
        // overwrites an earlier one's class of the same name.
        for (Path aar : list(target.resolve("aar/main"))) {
            Path out = target.resolve("aar-res").resolve(aar.getFileName().toString().replace(".aar", ""));
            // Only AARs that contain res/ entries add a -S folder, but every AAR's package is
            // collected below, resources or not.
            if (unpackAar(aar, classes, out)) libRes.add(out.resolve("res").toString());
            // An AAR without AndroidManifest.xml makes readString throw and stops the build; only
            // the first package="..." in the manifest is taken.
            String manifest = Files.readString(out.resolve("AndroidManifest.xml"));
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            if (m.find()) libPackages.add(m.group(1));
        }
        // Test AARs add only classes to test-classes; their resources are unpacked but never given
        // to aapt.
        for (Path aar : list(target.resolve("aar/test"))) {
            unpackAar(aar, testClasses, target.resolve("aar-res").resolve(aar.getFileName().toString().replace(".aar", "")));
        }

        writeValues(base.resolve("src/main/java/com/finance/ryhui/pepe/R.java"), res, libRes);

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -f overwrites resources.ap_, -m writes R.java under package folders in gen, and
        // --auto-add-overlay lets the later library -S folders add resources the app's res lacks;
        // the app's res comes first so it wins over the libraries.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(), "-S", res.toString()));
        for (String r : libRes) { cmd.add("-S"); cmd.add(r); }
        // With --extra-packages aapt also writes an R class in each library package with the same
        // ids; the TreeSet gives sorted names without duplicates, joined with colons.
        if (!libPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPackages)); }
        // inheritIO sends aapt's output to the build log; a nonzero exit prints the full command
        // and fails the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            System.err.println("aapt failed: " + String.join(" ", cmd));
            System.exit(1);
        }

        // Written under test-classes so the file sits on the test classpath at
        // com/android/tools/test_config.properties.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + PACKAGE + "\n");
    }

    /** Unpacks classes.jar into classesDir and the rest of the AAR into out; true when it has resources. */
    static boolean unpackAar(Path aar, Path classesDir, Path out) throws IOException {
        // Clears the previous unpack so files from an older version of the AAR do not linger.
        deleteTree(out);
        boolean hasRes = false;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                // classes.jar is a zip inside the zip, so it is read fully into memory and
                // unpacked from there.
                if (e.getName().equals("classes.jar")) {
                    unzip(new ZipInputStream(new ByteArrayInputStream(zip.readAllBytes())), classesDir);
                } else {
                    Path f = out.resolve(e.getName());
                    Files.createDirectories(f.getParent());
                    Files.write(f, zip.readAllBytes());
                    // |= keeps hasRes true once any entry under res/ has been seen.
                    hasRes |= e.getName().startsWith("res/");
                }
            }
        }
        return hasRes;
    }

    /**
     * Extracts only .class entries, skipping META-INF and other files; Files.write truncates, so
     * an existing class of the same path is replaced.
     */
    static void unzip(ZipInputStream zip, Path dir) throws IOException {
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path f = dir.resolve(e.getName());
            Files.createDirectories(f.getParent());
            Files.write(f, zip.readAllBytes());
        }
    }

    /** values/ids.xml for the ids that layouts and menus create, values/public.xml for what R.java pins. */
    static void writeValues(Path rJava, Path res, List<String> libRes) throws IOException {
        // Maps an R inner class name such as "id" or "string" to field name and value written as
        // 0x%08x.
        Map<String, Map<String, String>> pinned = new HashMap<>();
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = Pattern.compile("class (\\w+)\\s*\\{").matcher(line);
            // A line like "public static final class layout {" switches the current type; fields
            // seen before any class line are ignored.
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(line);
            if (f.find() && type != null) {
                // Decimal and hex values are made the same text: 2131230720 becomes 0x7f080000.
                // int[] fields do not match because "[" follows "int".
                long v = f.group(2).startsWith("0x") ? Long.parseLong(f.group(2).substring(2), 16) : Long.parseLong(f.group(2));
                pinned.computeIfAbsent(type, k -> new HashMap<>()).put(f.group(1), String.format("0x%08x", v));
            }
        }
        Map<String, Set<String>> defined = new TreeMap<>();
        Set<String> ids = new TreeSet<>();
        Pattern plusId = Pattern.compile("@\\+id/(\\w+)");
        // Captures the tag, the attributes before name, the name, and the attributes after it, so
        // a type attribute on either side of name can be found for item tags.
        Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|bool|integer|array|plurals|drawable|attr|item)\\s([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
        Pattern typeAttr = Pattern.compile("type=\"(\\w+)\"");
        List<Path> dirs = new ArrayList<>(list(res));
        for (String lib : libRes) dirs.addAll(list(Paths.get(lib)));
        for (Path dir : dirs) {
            // The resource type is the folder name up to its first dash: drawable-hdpi gives
            // drawable, values-v21 gives values.
            String kind = dir.getFileName().toString().split("-")[0];
            for (Path file : list(dir)) {
                // Non-XML files such as PNGs get empty text, so they only add their file name
                // below.
                String text = file.toString().endsWith(".xml") ? Files.readString(file, StandardCharsets.UTF_8) : "";
                if (kind.equals("values")) {
                    Matcher m = value.matcher(text);
                    while (m.find()) {
                        String tag = m.group(1), name = m.group(3);
                        if (tag.equals("item")) {
                            Matcher t = typeAttr.matcher(m.group(2) + m.group(4));
                            // An item with no type attribute is skipped, so style or array members
                            // are not taken for resources.
                            if (!t.find()) continue; // an item inside a style or an array
                            tag = t.group(1);
                        }
                        // string-array and integer-array are folded into array, the single type
                        // R.java uses for them.
                        if (tag.endsWith("array")) tag = "array";
                        // android: attrs belong to the framework, so they are not counted as
                        // defined here.
                        if (tag.equals("attr") && name.startsWith("android:")) continue;
                        defined.computeIfAbsent(tag, k -> new TreeSet<>()).add(name);
                    }
                } else {
                    // Everything from the first dot is dropped: bg.9.png gives bg.
                    String name = file.getFileName().toString().replaceAll("\\..*$", "");
                    defined.computeIfAbsent(kind, k -> new TreeSet<>()).add(name);
                    Matcher m = plusId.matcher(text);
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        // Ids already declared in values files are left out so ids_generated.xml does not declare
        // them a second time.
        ids.removeAll(defined.getOrDefault("id", Set.of()));
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idXml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/ids_generated.xml"), idXml.append("</resources>\n"));
        // After the file is written, the generated ids join the defined ones so public.xml can pin
        // them too.
        defined.computeIfAbsent("id", k -> new TreeSet<>()).addAll(ids);

        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            Map<String, String> values = pinned.getOrDefault(e.getKey(), Map.of());
            for (String name : e.getValue()) {
                // R.java field names use underscores where resource names have dots, so a style
                // Theme.App is looked up as Theme_App; a name with no R.java field gets no public
                // line.
                String v = values.get(name.replace('.', '_'));
                if (v != null) pub.append("    <public type=\"").append(e.getKey()).append("\" name=\"").append(name)
                        .append("\" id=\"").append(v).append("\"/>\n");
            }
        }
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n"));
    }

    /**
     * A missing folder gives an empty list instead of an error; sorting keeps the order of AARs
     * and files the same from run to run.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // Resolving the relative path as a string lets the target tree mirror the source
                // layout.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child path before its parent, so folders are already empty
            // when deleted: a/b/c goes before a/b.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
