// The Android part of the Maven build, run by exec-maven-plugin at generate-sources
// (single-file program: java buildsrc/AndroidBuild.java BASEDIR ANDROID_ALL_JAR BUILD_DIR).
// 1. Unzips classes.jar (and libs/*.jar) of each resolved AAR into target/classes (test-only AARs into
//    target/test-classes), since Maven puts no AAR on a class path.
// 2. Merges src/main/res with the AARs' res into one folder in a form Debian's aapt (aapt1) reads.
// 3. Runs aapt: R.java for com.dormevo.lite.renbebex and the resource apk; each library's R is written as
//    classes extending the app's R classes.
// 4. Lists the Kotlin sources (src/main/java less the compiler plugin's <excludes> in pom.xml) for kotlinc,
//    and writes Robolectric's test_config.properties.
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * main runs every step once, in a fixed order. base and target are static so the nested ResMerger
 * and the helpers resolve paths against the project and build folders that main sets before
 * anything else runs.
 */
public class AndroidBuild {
    static final String APP_PACKAGE = "com.dormevo.lite.renbebex";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches values folders qualified by a language, either the b+ form or a two- or three-letter
     * code with an optional -rXX region and further qualifiers. values-fr-rCA-v21 matches.
     * values-night does not, since no letter code is followed by a dash or the end. values-car is
     * kept out by the lookahead.
     */
    static final Pattern LOCALE = Pattern.compile("values-(b\\+.*|(?!car)[a-z]{2,3}(-r[A-Z]{2})?)(-.*)?");
    /**
     * Assigned once at the top of main: base is the project folder, target the build output
     * folder.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[2]).toAbsolutePath();
        Path androidAll = Paths.get(args[1]);
        Files.createDirectories(target.resolve("classes"));
        Files.createDirectories(target.resolve("test-classes"));

        // Each file holds a class path joined with the platform separator, and only its .aar
        // entries are kept.
        List<Path> aars = readClasspath(target.resolve("classpath-main.txt"));
        List<Path> testAars = readClasspath(target.resolve("classpath-test.txt"));
        // An AAR on both class paths is unpacked only for main code, so test-classes receives just
        // the AARs the tests add.
        testAars.removeAll(aars);
        Path aarDir = target.resolve("aar");
        List<String[]> libraries = new ArrayList<>(); // {package, res dir}
        // Main AARs are unpacked in class path order. That is also the order of their res folders
        // in the merge below, so an earlier library's resource wins over a later one.
        for (Path aar : aars) libraries.add(unpack(aar, aarDir, target.resolve("classes")));
        // Test-only AARs contribute classes only; their package and res result is dropped.
        for (Path aar : testAars) unpack(aar, aarDir, target.resolve("test-classes"));

        Path manifest = target.resolve("AndroidManifest.xml");
        // The placeholder is substituted in a copy under target, so aapt and the test config see
        // the final package while the source manifest stays untouched.
        Files.writeString(manifest, Files.readString(base.resolve("src/main/AndroidManifest.xml"))
                .replace("${applicationId}", APP_PACKAGE));

        Path merged = target.resolve("res-merged");
        // Cleared each run because the merger skips any file that already exists at its
        // destination, so files left from an earlier run would shadow new ones.
        deleteTree(merged);
        List<Path> resDirs = new ArrayList<>();
        // The app's own res comes first and so overrides any library resource with the same type
        // and name.
        resDirs.add(base.resolve("src/main/res"));
        for (String[] lib : libraries) if (lib[1] != null) resDirs.add(Paths.get(lib[1]));
        new ResMerger().merge(resDirs, merged);

        // Must run after the merge, since it scans the merged XML for the android: names it needs
        // to declare.
        Path extra = frameworkExtension(androidAll, merged);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // The framework apk and the extension apk are both given with -I, so aapt resolves
        // android: references against the union of both. --output-text-symbols writes R.txt into
        // target.
        run("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-I", extra.toString(),
                "-S", merged.toString(), "-J", gen.toString(), "-F", apk.toString(),
                "--output-text-symbols", target.toString());
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Dropping final lets the library R classes below extend the app's nested classes. The
        // type names are then read from this edited text.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        // Collects every nested class name of the app R, such as attr, id or string, in file
        // order.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) types.add(m.group(1));
        // Seeded with the app package so a library that shares it gets no second R. add()
        // returning false skips a package already written by an earlier AAR.
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        for (String[] lib : libraries) {
            // Libraries whose manifest had no package attribute get no R.
            if (lib[0] == null || !done.add(lib[0])) continue;
            StringBuilder sb = new StringBuilder("package " + lib[0] + ";\n\npublic final class R {\n");
            // Each library R subclass inherits every static field of the app R. Library code
            // reading its own R.id.x therefore gets the ids aapt assigned in the one merged table.
            for (String t : types)
                sb.append("    public static class ").append(t).append(" extends ").append(APP_PACKAGE)
                        .append(".R.").append(t).append(" {}\n");
            sb.append("}\n");
            Path f = gen.resolve(lib[0].replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }

        writeKotlinSources();
        // Placed under test-classes so it is on the test class path. Its three keys point at the
        // rewritten manifest, the apk aapt just wrote and the app package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> readClasspath(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        // trim drops a trailing newline. An empty file yields one empty entry, which fails the
        // suffix test, so the result is an empty list.
        for (String p : Files.readString(file).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    /** Unzips the AAR's jars into classesDir and its res into aarDir; returns {package, res dir or null}. */
    static String[] unpack(Path aar, Path aarDir, Path classesDir) throws IOException {
        // The folder is named after the AAR file, so foo-1.0.aar unpacks to aar/foo-1.0.
        Path dir = aarDir.resolve(aar.getFileName().toString().replace(".aar", ""));
        String pkg = null;
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ go into the same classes folder, so a
                // later entry overwrites an earlier class with the same path.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unzipJar(in, classesDir); }
                } else if (n.startsWith("res/")) {
                    hasRes = true;
                    copy(zip.getInputStream(e), dir.resolve(n));
                } else if (n.equals("AndroidManifest.xml")) {
                    // The manifest is read into a string once because the same bytes are both
                    // searched for the package and written to the unpack folder.
                    String text = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    // Only the first package attribute counts. With none, pkg stays null and main
                    // writes no R for this library.
                    if (m.find()) pkg = m.group(1);
                    copy(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), dir.resolve(n));
                }
            }
        }
        // A res path is returned only if at least one res/ file was written, so main never adds a
        // missing folder to the merge.
        return new String[] {pkg, hasRes ? dir.resolve("res").toString() : null};
    }

    static void unzipJar(InputStream in, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // By operator precedence this skips folders, and META-INF entries unless they end in
            // .kotlin_module. kotlinc reads those files to find a library's top-level
            // declarations.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
            Path f = out.resolve(e.getName());
            Files.createDirectories(f.getParent());
            // ZipInputStream ends the copy at the end of the current entry. REPLACE_EXISTING lets
            // reruns and later jars overwrite class files.
            Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void copy(InputStream in, Path f) throws IOException {
        Files.createDirectories(f.getParent());
        // try (in) closes the entry stream whether or not the copy succeeds.
        try (in) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts each child before its parent, so every folder is already
            // empty when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void run(String... cmd) throws Exception {
        // Standard error is merged into standard output and read to the end before waitFor, so the
        // child cannot stall on a full pipe. The text is printed only when the exit code is
        // nonzero.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }

    /**
     * framework-res.apk is API 29: symbols of newer platforms that the merged res names (android:lStar,
     * windowSplashScreen*, system_* colours ...) are declared with their real ids, read from android-all's
     * android.R, in a small apk of package "android" passed to aapt as a second -I.
     */
    static Path frameworkExtension(Path androidAll, Path merged) throws Exception {
        // Collects the type/name pairs the framework apk already declares; a dump line naming
        // android:attr/theme adds attr/theme.
        Set<String> known = new HashSet<>();
        Process dump = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+):").matcher(
                new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) known.add(m.group(1) + "/" + m.group(2));
        dump.waitFor();

        // A TreeSet keeps the names sorted, so the generated files come out in a stable order.
        Set<String> used = new TreeSet<>();
        // Three forms count as a use. A reference such as @android:color/x or ?android:attr/y
        // gives its type and name. An attribute written android:foo= and a style item
        // name="android:foo" both give attr/foo.
        Pattern ref = Pattern.compile("(?:[@?]android:(\\w+)/([\\w.]+))|(?:android:([\\w]+)\\s*=)|(?:name=\"android:([\\w]+)\")");
        try (Stream<Path> s = Files.walk(merged)) {
            for (Path f : s.filter(Files::isRegularFile).filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher r = ref.matcher(Files.readString(f));
                while (r.find()) {
                    if (r.group(1) != null) used.add(r.group(1) + "/" + r.group(2));
                    else used.add("attr/" + (r.group(3) != null ? r.group(3) : r.group(4)));
                }
            }
        }
        StringBuilder pub = new StringBuilder("<resources>\n");
        StringBuilder decl = new StringBuilder("<resources>\n");
        // With a null parent, android.R can be loaded only from the android-all jar, not from the
        // class path this program runs on.
        try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            for (String u : used) {
                // Names the framework apk already has are left to it; only newer ones go into the
                // extension.
                if (known.contains(u)) continue;
                String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
                int id;
                try {
                    // Dots in resource names become underscores in R fields, so
                    // style/Theme.Material is read from field Theme_Material of android.R$style.
                    // The field is static, hence getInt(null).
                    id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) {
                    // A name that android-all lacks as well gets no entry in either file.
                    continue;
                }
                // The public entry fixes each symbol's id to the platform's value, and %08x pads
                // it to eight hex digits.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
                // Each public entry gets a matching definition. An attr is declared with a broad
                // format list so uses of any of those kinds are accepted.
                switch (type) {
                    case "attr": decl.append("  <attr name=\"" + name + "\" format=\"reference|color|dimension|boolean|integer|float|string|enum|flags|fraction\"/>\n"); break;
                    case "style": decl.append("  <style name=\"" + name + "\"/>\n"); break;
                    case "color": decl.append("  <color name=\"" + name + "\">#000000</color>\n"); break;
                    case "dimen": decl.append("  <dimen name=\"" + name + "\">0dp</dimen>\n"); break;
                    default: decl.append("  <item type=\"" + type + "\" name=\"" + name + "\">0</item>\n");
                }
            }
        }
        Path dir = target.resolve("android-extension");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), decl + "</resources>\n");
        // Package android puts these resources in the same package that the merged res names with
        // android:.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = target.resolve("android-extension.apk");
        // -x asks aapt for extending, non-application resource ids, the range the platform ids in
        // public.xml lie in.
        run("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", FRAMEWORK, "-F", apk.toString());
        return apk;
    }

    static void writeKotlinSources() throws Exception {
        // Every exclude element anywhere in the pom counts, whichever plugin it sits under.
        Document pom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(base.resolve("pom.xml").toFile());
        Set<String> excluded = new HashSet<>();
        NodeList list = pom.getElementsByTagName("exclude");
        // Values are trimmed and compared with paths relative to src/main/java, so
        // <exclude>foo/Bar.kt</exclude> drops src/main/java/foo/Bar.kt.
        for (int i = 0; i < list.getLength(); i++) excluded.add(list.item(i).getTextContent().trim());
        Path src = base.resolve("src/main/java");
        List<String> kt;
        try (Stream<Path> s = Files.walk(src)) {
            kt = s.filter(p -> p.toString().endsWith(".kt"))
                    .filter(p -> !excluded.contains(src.relativize(p).toString()))
                    .map(Path::toString).sorted().collect(Collectors.toList());
        }
        Files.write(target.resolve("kotlin-sources.txt"), kt);
    }

    /** Merges res folders (first wins) into one folder that aapt1 reads. */
    static class ResMerger {
        final DocumentBuilder parser;
        /**
         * The outer key is a values folder name such as values-night, the inner key type/name such
         * as string/app_name. TreeMap orders the output folders; LinkedHashMap keeps entries in
         * the order they were first read.
         */
        final Map<String, Map<String, Element>> values = new TreeMap<>(); // folder -> key -> element
        final Map<String, String> macros = new HashMap<>();
        final Set<String> ids = new TreeSet<>();
        /**
         * Counter that makes each extracted inline resource name unique across all files of the
         * merge.
         */
        int inlineCount;

        ResMerger() throws Exception {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Namespace awareness lets inline() recognise aapt:attr by its namespace URI rather
            // than by its prefix.
            f.setNamespaceAware(true);
            parser = f.newDocumentBuilder();
        }

        void merge(List<Path> resDirs, Path out) throws Exception {
            // Value elements are imported into this one document, so they outlive the files they
            // came from and can be imported again into each output document.
            Document holder = parser.newDocument();
            for (Path res : resDirs) {
                // A listed res folder that does not exist is skipped.
                if (!Files.isDirectory(res)) continue;
                try (DirectoryStream<Path> folders = Files.newDirectoryStream(res)) {
                    // Sorting makes the file order, and so which duplicate wins, independent of
                    // the file system's listing order.
                    for (Path folder : sorted(folders)) {
                        String name = folder.getFileName().toString();
                        // Library language folders are dropped, so only the app's own translations
                        // reach the output. A library's values-de is skipped, while its
                        // values-night is kept.
                        if (LOCALE.matcher(name).matches() && !res.startsWith(base.resolve("src/main/res"))) continue;
                        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder)) {
                            for (Path file : sorted(files)) {
                                // Every file in a values folder is parsed into the map regardless
                                // of its name. Files in any other folder are copied one by one.
                                if (name.startsWith("values")) readValues(file, name, holder);
                                else {
                                    Path dest = out.resolve(name).resolve(file.getFileName());
                                    // The first res folder wins. A file already copied is kept,
                                    // and so is one with the same stem but another extension, so
                                    // an earlier icon.png blocks a later icon.xml.
                                    if (Files.exists(dest) || existsOtherExtension(dest)) continue;
                                    Files.createDirectories(dest.getParent());
                                    Files.copy(file, dest);
                                }
                            }
                        }
                    }
                }
            }
            // Second pass over files: expand macros, move inline <aapt:attr> into files of their own, collect ids.
            List<Path> files;
            // Runs after all copies, so it sees only the files that won.
            try (Stream<Path> s = Files.walk(out)) {
                files = s.filter(Files::isRegularFile).filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            for (Path f : files) fixFile(f, out);
            // Ids referenced inside value resources, such as in styles, join the set as well.
            for (Map<String, Element> folder : values.values())
                for (Element e : folder.values()) collectIds(e.getTextContent());
            // Declared ids go into the default values folder, which is created if no res had one.
            Map<String, Element> defaults = values.computeIfAbsent("values", k -> new LinkedHashMap<>());
            for (String id : ids) {
                // An id already declared keeps its own element.
                if (defaults.containsKey("id/" + id)) continue;
                Element e = holder.createElement("item");
                e.setAttribute("type", "id");
                e.setAttribute("name", id);
                defaults.put("id/" + id, e);
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            // Writes one values.xml per folder. A folder whose files held no kept elements still
            // gets an empty resources file.
            for (Map.Entry<String, Map<String, Element>> folder : values.entrySet()) {
                Document doc = parser.newDocument();
                Element root = doc.createElement("resources");
                // Declared on the root so xliff:g tags inside strings keep a bound prefix in the
                // written file.
                root.setAttribute("xmlns:xliff", "urn:oasis:names:tc:xliff:document:1.2");
                doc.appendChild(root);
                for (Element e : folder.getValue().values()) {
                    Element copy = (Element) doc.importNode(e, true);
                    // Macros are expanded on the copy after all files are read, so a macro defined
                    // in a later file still applies.
                    expandMacros(copy);
                    root.appendChild(copy);
                }
                Path dest = out.resolve(folder.getKey()).resolve("values.xml");
                Files.createDirectories(dest.getParent());
                t.transform(new DOMSource(doc), new StreamResult(dest.toFile()));
            }
        }

        static List<Path> sorted(DirectoryStream<Path> s) {
            List<Path> l = new ArrayList<>();
            s.forEach(l::add);
            Collections.sort(l);
            return l;
        }

        static boolean existsOtherExtension(Path dest) throws IOException {
            // The stem is the name up to the first dot, so icon.9.png and icon.xml both give icon.
            String stem = dest.getFileName().toString().replaceAll("\\..*$", "");
            // A folder not yet created cannot hold a clashing file.
            if (!Files.isDirectory(dest.getParent())) return false;
            try (Stream<Path> s = Files.list(dest.getParent())) {
                return s.anyMatch(p -> p.getFileName().toString().replaceAll("\\..*$", "").equals(stem));
            }
        }

        void readValues(Path file, String folder, Document holder) throws Exception {
            Document doc = parser.parse(file.toFile());
            Map<String, Element> map = values.computeIfAbsent(folder, k -> new LinkedHashMap<>());
            // Only element children of the root are resources; text and comments between them are
            // skipped.
            for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) holder.importNode(n, true);
                String tag = e.getTagName();
                String name = e.getAttribute("name");
                if (tag.equals("macro")) {
                    // The first macro of a name wins, in line with the first-wins order of the res
                    // folders.
                    macros.putIfAbsent(name, e.getTextContent().trim());
                    continue;
                }
                // These tags are dropped and make no entry. public declarations are kept only from
                // the app's own res.
                if (tag.equals("eat-comment") || tag.equals("skip") || (tag.equals("public") && !file.startsWith(base.resolve("src/main/res"))) || tag.equals("java-symbol")) continue;
                if (tag.equals("id")) { // aapt1 knows ids only as items
                    e = holder.createElement("item");
                    e.setAttribute("type", "id");
                    e.setAttribute("name", name);
                    tag = "item";
                }
                // A dimen written as a percentage, such as 50%, becomes an item with format
                // fraction, which is how aapt1 takes a fraction value.
                if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                    Element item = holder.createElement("item");
                    item.setAttribute("type", "dimen");
                    item.setAttribute("name", name);
                    item.setAttribute("format", "fraction");
                    item.setTextContent(e.getTextContent().trim());
                    e = item;
                    tag = "item";
                }
                // The key's type comes from an item's type attribute or else from the tag, so
                // <item type="bool" name="x"> and <bool name="x"> both key as bool/x.
                String type = tag.equals("item") ? e.getAttribute("type") : tag;
                // string-array and integer-array share the array key with array, so the first of
                // the three to be read for a name wins.
                if (type.equals("string-array") || type.equals("integer-array")) type = "array";
                if (type.equals("declare-styleable")) {
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                        if (c instanceof Element && ((Element) c).getAttribute("name").startsWith("android:"))
                            ((Element) c).removeAttribute("format"); // aapt1: the framework defines it already
                    // A styleable seen before is extended rather than replaced. The later one adds
                    // only children whose name the first lacks, so {a,b} then {b,c} gives {a,b,c}.
                    Element old = map.get("styleable/" + name);
                    if (old != null) {
                        Set<String> have = new HashSet<>();
                        for (Node c = old.getFirstChild(); c != null; c = c.getNextSibling())
                            if (c instanceof Element) have.add(((Element) c).getAttribute("name"));
                        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                            if (c instanceof Element && !have.contains(((Element) c).getAttribute("name")))
                                old.appendChild(c.cloneNode(true));
                        continue;
                    }
                    map.put("styleable/" + name, e);
                    continue;
                }
                if (type.equals("attr")) {
                    // an attr defined at top level wins over a bare one; aapt1 wants one definition
                    String key = "attr/" + name;
                    Element old = map.get(key);
                    // A later attr replaces the stored one only when the stored one has neither a
                    // format nor children and the later one has either. Otherwise the first stays.
                    if (old == null || (!old.hasAttribute("format") && !old.hasChildNodes() && (e.hasAttribute("format") || e.hasChildNodes())))
                        map.put(key, e);
                    continue;
                }
                // For every other type the first element with a given type/name key wins.
                map.putIfAbsent(type + "/" + name, e);
            }
        }

        void expandMacros(Element e) {
            if (macros.isEmpty()) return;
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Text) {
                    String v = c.getNodeValue();
                    String x = v.trim();
                    // Only a text node whose whole trimmed value is a macro reference is replaced,
                    // and its surrounding whitespace is dropped.
                    if (x.startsWith("@macro/")) c.setNodeValue(resolveMacro(x));
                } else if (c instanceof Element) expandMacros((Element) c);
            }
        }

        String resolveMacro(String v) {
            // Follows a chain of up to ten macro references, and an undefined name stays as the
            // reference. With a defined as @macro/b and b as 5, @macro/a gives 5.
            for (int i = 0; i < 10 && v.startsWith("@macro/"); i++) v = macros.getOrDefault(v.substring(7), v);
            return v;
        }

        static final Pattern ID = Pattern.compile("@(?:\\+)?id/([\\w.]+)");

        void collectIds(String text) {
            Matcher m = ID.matcher(text);
            while (m.find()) ids.add(m.group(1));
        }

        void fixFile(Path f, Path out) throws Exception {
            String text = Files.readString(f);
            // Ids referenced in every merged XML file, including layouts, join the set and later
            // get id items in values.
            collectIds(text.replaceAll("@android:id/", ""));
            boolean changed = false;
            if (text.contains("@macro/")) {
                // Only quoted whole-value references are replaced, such as
                // android:text="@macro/title". quoteReplacement keeps any $ or \ in the expansion
                // literal.
                Matcher m = Pattern.compile("\"(@macro/[\\w.]+)\"").matcher(text);
                StringBuffer sb = new StringBuffer();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement("\"" + resolveMacro(m.group(1)) + "\""));
                m.appendTail(sb);
                text = sb.toString();
                changed = true;
            }
            if (text.contains("<aapt:attr")) {
                // Parses the macro-expanded text, so the DOM written back carries both changes.
                Document doc = parser.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
                String folder = f.getParent().getFileName().toString();
                String stem = f.getFileName().toString().replace(".xml", "");
                inline(doc.getDocumentElement(), doc, out, folder, stem);
                Files.writeString(f, toText(doc));
                for (Map<String, Element> v : values.values()) v.size(); // nothing else to do
                // Returning here skips the plain-text write, since the DOM write already included
                // the macro change.
                return;
            }
            if (changed) Files.writeString(f, text);
        }

        void inline(Element e, Document doc, Path out, String folder, String stem) throws Exception {
            // Children are listed first because the loop removes aapt:attr nodes from e while
            // walking them.
            List<Element> children = new ArrayList<>();
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) children.add((Element) c);
            for (Element c : children) {
                if ("attr".equals(c.getLocalName()) && "http://schemas.android.com/aapt".equals(c.getNamespaceURI())) {
                    Element body = null;
                    // The last element child is taken as the root of the inline resource.
                    for (Node n = c.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) body = (Element) n;
                    String attr = c.getAttribute("name");
                    // The name is the file stem plus the shared counter. The first inline attr in
                    // drawable/ic_x.xml becomes ic_x__0, and one nested inside it becomes
                    // ic_x__0__1.
                    String name = stem + "__" + (inlineCount++);
                    // objectAnimator, or set when the attribute name contains animation, gives
                    // animator; pathInterpolator gives interpolator; anything else gives drawable.
                    String kind = body.getTagName().equals("objectAnimator") || body.getTagName().equals("set")
                            && attr.contains("animation") ? "animator" : body.getTagName().equals("pathInterpolator") ? "interpolator" : "drawable";
                    Document sub = parser.newDocument();
                    Element root = (Element) sub.importNode(body, true);
                    // Declared because the extracted subtree may use android: attributes whose
                    // prefix was declared only on the original root.
                    root.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
                    sub.appendChild(root);
                    // Inline attrs nested in the body are extracted first, so the file written
                    // below holds only references.
                    inline(root, sub, out, folder, name);
                    // Replaces the folder's leading type with the kind and keeps its qualifiers,
                    // so drawable-v24 becomes animator-v24.
                    String subFolder = folder.replaceFirst("^[a-z]+", kind);
                    Path dest = out.resolve(subFolder).resolve(name + ".xml");
                    Files.createDirectories(dest.getParent());
                    Files.writeString(dest, toText(sub));
                    String[] parts = attr.split(":");
                    // android-prefixed names are set in the android namespace so they serialise as
                    // android:; other names are set as written.
                    if (parts[0].equals("android")) e.setAttributeNS("http://schemas.android.com/apk/res/android", attr, "@" + kind + "/" + name);
                    else e.setAttribute(attr, "@" + kind + "/" + name);
                    e.removeChild(c);
                } else inline(c, doc, out, folder, stem);
            }
        }

        static String toText(Document doc) throws Exception {
            StringWriter w = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
            return w.toString();
        }
    }
}
