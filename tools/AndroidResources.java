/*
 * The Android step of the Maven build, run by maven-antrun-plugin with the JDK's single-file
 * launcher (java tools/AndroidResources.java ...). It does what the Android Gradle plugin would do
 * before compiling:
 *
 *  1. copies src/main/java into the build folder, less the files named in left-out.txt, so the
 *     Kotlin and Java compilers read only what is in the build;
 *  2. unzips every AAR the build depends on and puts its classes.jar and libs/*.jar into the
 *     classes folder (META-INF/services files are appended, not overwritten);
 *  3. copies each library's res/ with the fix-ups Debian's aapt (v1) needs;
 *  4. merges the library manifests (components, meta-data, permissions) into the app manifest;
 *  5. links everything once with aapt against framework-res.apk: resources.ap_, the app's R.java
 *     and R.txt;
 *  6. writes one R.java per library package, from that library's R.txt with the linked ids;
 *  7. writes com/android/tools/test_config.properties, which tells Robolectric where the merged
 *     manifest and the resource APK are.
 *
 * With --classes-only true it only does step 2 (for AARs not already in --skip-aars-in).
 * Steps 2-7 are skipped when no input is newer than their outputs.
 */

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidResources {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /** framework-res.apk from Debian's android-framework-res is API 29: newer -vNN folders go. */
    static final int FRAMEWORK_API = 29;

    static Map<String, String> opts = new HashMap<>();

    static String opt(String k) { return opts.get(k); }

    static Path path(String k) { return opts.containsKey(k) ? Paths.get(opts.get(k)) : null; }

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        long t0 = System.currentTimeMillis();
        if (opt("src") != null) copySources(path("src"), path("left-out"), path("src-out"));
        if (opt("aar-files") == null) return;

        Path aarFiles = path("aar-files"), aars = path("aars"), classes = path("classes");
        List<Path> aarList = list(aarFiles, p -> p.toString().endsWith(".aar"));
        if (opt("skip-aars-in") != null) {
            Set<String> skip = new HashSet<>();
            for (Path p : list(path("skip-aars-in"), p -> true)) skip.add(p.getFileName().toString());
            aarList.removeIf(p -> skip.contains(p.getFileName().toString()));
        }
        Files.createDirectories(classes);
        Path classesStamp = classes.resolve(".aar-classes-" + Integer.toHexString(aarFiles.toString().hashCode()));
        String aarNames = aarList.stream().map(a -> a.getFileName().toString()).collect(Collectors.joining("\n"));
        boolean classesFresh = Files.exists(classesStamp) && newest(aarList) <= mtime(classesStamp)
                && Files.readString(classesStamp).equals(aarNames);
        if (!classesFresh) {
            for (Path f : walk(classes)) {
                if (!classes.relativize(f).toString().equals("com/android/tools/test_config.properties")) Files.delete(f);
            }
            for (Path aar : aarList) unzip(aar, aars.resolve(stripExt(aar)));
            Map<String, StringBuilder> services = new TreeMap<>();
            for (Path aar : aarList) {
                Path dir = aars.resolve(stripExt(aar));
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                jars.addAll(list(dir.resolve("libs"), p -> p.toString().endsWith(".jar")));
                for (Path jar : jars) unpackJar(jar, classes, services);
            }
            for (Map.Entry<String, StringBuilder> e : services.entrySet()) {
                Path f = classes.resolve(e.getKey());
                Files.createDirectories(f.getParent());
                Files.writeString(f, e.getValue().toString());
            }
            Set<String> entries = new TreeSet<>();
            for (Path f : walk(classes)) entries.add(classes.relativize(f).toString());
            Files.write(classes.resolve(".aar-entries"), entries);
            Files.writeString(classesStamp, aarNames);
            System.out.println("[android] " + aarList.size() + " AARs unpacked into " + classes);
        }
        // Everything else in the classes folder was compiled by an earlier run. Kotlin and javac
        // compile everything on each run anyway, so it goes: a class whose source left the build
        // (or was deleted) must not stay visible to the rest.
        Set<String> keep = new HashSet<>(Files.readAllLines(classes.resolve(".aar-entries")));
        keep.add(".aar-entries");
        keep.add(classesStamp.getFileName().toString());
        keep.add("com/android/tools/test_config.properties");
        for (Path f : walk(classes)) if (!keep.contains(classes.relativize(f).toString())) Files.delete(f);
        if ("true".equals(opt("classes-only"))) return;

        Path out = path("out");
        Files.createDirectories(out);
        Path apk = out.resolve("resources.ap_");
        Path res = path("res"), assets = path("assets"), manifest = path("manifest");
        long inputs = Math.max(newest(aarList), Math.max(newestTree(res), newestTree(assets)));
        if (manifest != null && Files.exists(manifest)) inputs = Math.max(inputs, mtime(manifest));
        if (opt("self") != null) inputs = Math.max(inputs, mtime(path("self")));
        // a res folder or file that was deleted leaves no newer file: compare the listing too
        String listing = aarNames + "\n" + treeListing(res) + treeListing(assets) + (manifest != null && Files.exists(manifest));
        Path listingFile = out.resolve("inputs.txt");
        boolean sameListing = Files.exists(listingFile) && Files.readString(listingFile).equals(listing);
        if (Files.exists(apk) && mtime(apk) >= inputs && sameListing
                && Files.exists(path("test-config")) && Files.exists(path("gen-app"))) {
            System.out.println("[android] resources up to date");
            return;
        }
        Files.deleteIfExists(listingFile);

        Set<String> frameworkAttrs = frameworkAttrs(out);

        // library res, fixed for aapt v1
        Path resLibs = out.resolve("res-libs");
        deleteTree(resLibs);
        Map<String, String> macros = new HashMap<>();
        List<Path> libResDirs = new ArrayList<>();
        List<Path> sortedAars = new ArrayList<>(aarList);
        sortedAars.sort(Comparator.comparing(p -> p.getFileName().toString()));
        for (Path aar : sortedAars) {
            Path r = aars.resolve(stripExt(aar)).resolve("res");
            if (!Files.isDirectory(r) || list(r, p -> true).isEmpty()) continue;
            collectMacros(r, macros);
        }
        for (Path aar : sortedAars) {
            Path r = aars.resolve(stripExt(aar)).resolve("res");
            if (!Files.isDirectory(r) || list(r, p -> true).isEmpty()) continue;
            Path dst = resLibs.resolve(stripExt(aar));
            copyLibRes(r, dst, macros, frameworkAttrs);
            libResDirs.add(dst);
        }

        // every @+id/ of app and library XML, declared up front (aapt v1 does not allow forward @id/ references)
        Path resIds = out.resolve("res-ids");
        deleteTree(resIds);
        Set<String> ids = new TreeSet<>();
        Pattern idp = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        List<Path> idSources = new ArrayList<>(libResDirs);
        if (res != null && Files.isDirectory(res)) idSources.add(res);
        for (Path d : idSources) {
            for (Path f : walk(d)) {
                if (!f.toString().endsWith(".xml")) continue;
                Matcher m = idp.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idx.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        idx.append("</resources>\n");
        Files.createDirectories(resIds.resolve("values"));
        Files.writeString(resIds.resolve("values/ids.xml"), idx.toString());

        // manifest
        Path merged = out.resolve("AndroidManifest.xml");
        mergeManifests(manifest, sortedAars, aars, merged, frameworkAttrs);

        // aapt
        Path genApp = path("gen-app"), genLib = path("gen-lib");
        deleteTree(genApp);
        deleteTree(genLib);
        Files.createDirectories(genApp);
        Files.createDirectories(genLib);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", merged.toString(), "-I", opt("framework"), "-F", apk.toString() + ".tmp",
                "-J", genApp.toString(), "--output-text-symbols", out.toString(),
                "--custom-package", opt("package"),
                "--min-sdk-version", opt("min-sdk"), "--target-sdk-version", opt("target-sdk")));
        Path appRes = appResForAapt(res, out);
        if (appRes != null) { cmd.add("-S"); cmd.add(appRes.toString()); }
        cmd.add("-S"); cmd.add(resIds.toString());
        for (Path d : libResDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Files.deleteIfExists(out.resolve("R.txt"));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String aaptOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (appRes != null && !appRes.equals(res)) aaptOut = aaptOut.replace(appRes.toString(), res.toString());
        Files.writeString(out.resolve("aapt.log"), aaptOut);
        if (rc != 0) {
            System.err.println(aaptOut.strip());
            System.err.println("[android] aapt failed (exit " + rc + "); command: " + String.join(" ", cmd));
            System.exit(1);
        }
        Files.move(Paths.get(apk + ".tmp"), apk, StandardCopyOption.REPLACE_EXISTING);
        if (appRes != null && !appRes.equals(res)) addNavigationClass(res, genApp, out.resolve("R.txt"));

        // library R classes with the linked ids
        writeLibraryRs(sortedAars, aars, out.resolve("R.txt"), genLib, out);

        // Robolectric's test config
        Path tc = path("test-config");
        Files.createDirectories(tc.getParent());
        Files.writeString(tc, "android_merged_manifest=" + merged.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + opt("package") + "\n");
        Files.writeString(listingFile, listing);
        System.out.println("[android] resources linked (" + libResDirs.size() + " library res folders, app res "
                + (res != null && Files.isDirectory(res) ? "present" : "absent") + ") in "
                + (System.currentTimeMillis() - t0) + " ms");
    }

    // ---------------------------------------------------------------- sources

    /** Mirrors src into dst, less the paths named in left-out.txt (relative to the project root). */
    static void copySources(Path src, Path leftOut, Path dst) throws IOException {
        Path root = leftOut.getParent();
        Set<Path> out = new HashSet<>();
        if (Files.exists(leftOut)) {
            for (String line : Files.readAllLines(leftOut)) {
                String l = line.trim();
                if (l.isEmpty() || l.startsWith("#")) continue;
                int h = l.indexOf('#');
                if (h >= 0) l = l.substring(0, h).trim();
                out.add(root.resolve(l).normalize().toAbsolutePath());
            }
        }
        Set<Path> wanted = new HashSet<>();
        int n = 0;
        for (Path f : walk(src)) {
            if (out.contains(f.normalize().toAbsolutePath())) continue;
            Path rel = src.relativize(f);
            Path t = dst.resolve(rel);
            wanted.add(t.normalize().toAbsolutePath());
            if (!Files.exists(t) || Files.size(t) != Files.size(f) || mtime(t) != mtime(f)) {
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
            n++;
        }
        for (Path t : walk(dst)) if (!wanted.contains(t.normalize().toAbsolutePath())) Files.delete(t);
        System.out.println("[android] sources: " + n + " files in the build, " + out.size() + " left out (left-out.txt)");
    }

    // ---------------------------------------------------------------- classes

    static void unpackJar(Path jar, Path classes, Map<String, StringBuilder> services) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("module-info.class") || n.endsWith("/module-info.class")) continue;
                if (n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith(".DSA")
                        || n.equals("META-INF/MANIFEST.MF"))) continue;
                byte[] b = z.readAllBytes();
                if (n.startsWith("META-INF/services/")) {
                    String s = new String(b, StandardCharsets.UTF_8);
                    services.computeIfAbsent(n, k -> new StringBuilder()).append(s.endsWith("\n") ? s : s + "\n");
                    continue;
                }
                Path t = classes.resolve(n);
                Files.createDirectories(t.getParent());
                Files.write(t, b);
            }
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        if (Files.exists(dir.resolve(".unzipped")) && mtime(dir.resolve(".unzipped")) >= mtime(zip)) return;
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path t = dir.resolve(e.getName()).normalize();
                if (!t.startsWith(dir)) continue;
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.writeString(dir.resolve(".unzipped"), "");
    }

    // ---------------------------------------------------------------- library res

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : walk(res)) {
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");

    /** Copies one library's res with the fix-ups aapt v1 needs. */
    static void copyLibRes(Path res, Path dst, Map<String, String> macros, Set<String> frameworkAttrs) throws IOException {
        for (Path f : walk(res)) {
            String folder = f.getParent().getFileName().toString();
            Matcher vq = VERSION_QUALIFIER.matcher(folder);
            if (vq.find() && Integer.parseInt(vq.group(1)) > FRAMEWORK_API) continue;
            Path t = dst.resolve(res.relativize(f));
            Files.createDirectories(t.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String s = Files.readString(f, StandardCharsets.UTF_8);
            // @macro/x -> its value; <macro> elements go
            if (s.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
                m.appendTail(sb);
                s = sb.toString();
            }
            if (folder.startsWith("values")) {
                s = MACRO.matcher(s).replaceAll("");
                // <id name=.../> -> <item type="id" name=.../>
                s = s.replaceAll("<id(\\s)", "<item type=\"id\"$1").replaceAll("<id/>", "<item type=\"id\"/>").replace("</id>", "</item>");
                // <attr name="android:X" format=...> redefines nothing: drop the format
                s = s.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                s = s.replaceAll("(<attr)\\s+format=\"[^\"]*\"(\\s+name=\"android:[^\"]+\")", "$1$2");
                // fractions as dimens: <dimen name=x>30%</dimen>
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // framework attributes the API-29 framework-res lacks
                Matcher m = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group(0)) : "");
                m.appendTail(sb);
                s = sb.toString();
                m = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>[\\s\\S]*?</item>)").matcher(s);
                sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group(0)) : "");
                m.appendTail(sb);
                s = sb.toString();
            } else {
                Matcher m = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group(0)) : "");
                m.appendTail(sb);
                s = sb.toString();
            }
            Files.writeString(t, s, StandardCharsets.UTF_8);
        }
    }

    /** Names of the attributes framework-res.apk defines (android:attr/NAME), cached in out. */
    static Set<String> frameworkAttrs(Path out) throws Exception {
        Path cache = out.resolve("framework-attrs.txt");
        if (!Files.exists(cache) || mtime(cache) < mtime(Paths.get(opt("framework")))) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", opt("framework")).redirectErrorStream(true).start();
            String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            Set<String> names = new TreeSet<>();
            Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(dump);
            while (m.find()) names.add(m.group(1));
            if (names.isEmpty()) throw new IllegalStateException("no attributes found in " + opt("framework"));
            Files.write(cache, names);
        }
        return new HashSet<>(Files.readAllLines(cache));
    }

    // ---------------------------------------------------------------- manifest

    static void mergeManifests(Path appManifest, List<Path> aarList, Path aars, Path merged,
                               Set<String> frameworkAttrs) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc;
        if (appManifest != null && Files.exists(appManifest)) {
            doc = dbf.newDocumentBuilder().parse(appManifest.toFile());
        } else {
            System.out.println("[android] no " + appManifest + ": linking with a minimal manifest");
            doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(("<manifest xmlns:android=\"" + ANDROID_NS
                    + "\" package=\"" + opt("package") + "\"><application/></manifest>").getBytes(StandardCharsets.UTF_8)));
        }
        Element root = doc.getDocumentElement();
        String pkg = root.getAttribute("package");
        if (pkg.isEmpty()) {
            pkg = opt("package");
            root.setAttribute("package", pkg);
        }
        Element app = firstChild(root, "application");
        if (app == null) {
            app = doc.createElement("application");
            root.appendChild(app);
        }
        dropTools(root);
        substitute(root, pkg);
        Set<String> names = new HashSet<>();
        Map<String, Element> providers = new HashMap<>();
        for (Element e : children(app)) {
            String n = qualify(e.getAttributeNS(ANDROID_NS, "name"), pkg);
            names.add(e.getTagName() + ":" + n);
            if (e.getTagName().equals("provider")) providers.put(n, e);
        }
        Set<String> perms = new HashSet<>();
        for (Element e : children(root)) if (e.getTagName().startsWith("uses-permission")) perms.add(e.getAttributeNS(ANDROID_NS, "name"));
        Element firstApp = app;
        int added = 0;
        for (Path aar : aarList) {
            Path mf = aars.resolve(stripExt(aar)).resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            Document ld = dbf.newDocumentBuilder().parse(mf.toFile());
            Element lroot = ld.getDocumentElement();
            String lpkg = lroot.getAttribute("package");
            for (Element e : children(lroot)) {
                if (e.getTagName().startsWith("uses-permission")) {
                    String n = e.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", pkg);
                    if (perms.add(n)) {
                        Element c = (Element) doc.importNode(e, true);
                        clean(c, pkg, lpkg, frameworkAttrs);
                        root.insertBefore(c, firstApp);
                    }
                } else if (e.getTagName().equals("permission")) {
                    Element c = (Element) doc.importNode(e, true);
                    clean(c, pkg, lpkg, frameworkAttrs);
                    String n = c.getAttributeNS(ANDROID_NS, "name");
                    if (names.add("permission:" + n)) root.insertBefore(c, firstApp);
                }
            }
            Element la = firstChild(lroot, "application");
            if (la == null) continue;
            for (Element e : children(la)) {
                String tag = e.getTagName();
                if (!Set.of("provider", "service", "receiver", "activity", "meta-data", "uses-library", "activity-alias").contains(tag)) continue;
                Element c = (Element) doc.importNode(e, true);
                clean(c, pkg, lpkg, frameworkAttrs);
                String n = qualify(c.getAttributeNS(ANDROID_NS, "name"), lpkg);
                if (!tag.equals("meta-data") && !tag.equals("uses-library")) c.setAttributeNS(ANDROID_NS, "android:name", n);
                if (tag.equals("provider") && providers.containsKey(n)) {
                    Element have = providers.get(n);
                    Set<String> metas = new HashSet<>();
                    for (Element m : children(have)) if (m.getTagName().equals("meta-data")) metas.add(m.getAttributeNS(ANDROID_NS, "name"));
                    for (Element m : children(c)) {
                        if (m.getTagName().equals("meta-data") && metas.add(m.getAttributeNS(ANDROID_NS, "name"))) {
                            have.appendChild(m.cloneNode(true));
                        }
                    }
                    continue;
                }
                if (!names.add(tag + ":" + n)) continue;
                if (tag.equals("provider")) providers.put(n, c);
                app.appendChild(c);
                added++;
            }
        }
        var tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        Files.createDirectories(merged.getParent());
        try (OutputStream os = Files.newOutputStream(merged)) {
            tf.transform(new DOMSource(doc), new StreamResult(os));
        }
        System.out.println("[android] manifest: " + added + " library components merged");
    }

    static String qualify(String name, String pkg) {
        if (name.startsWith(".")) return pkg + name;
        return name;
    }

    static void dropTools(Element e) {
        NamedNodeMap at = e.getAttributes();
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) at.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI()) || ("xmlns".equals(a.getPrefix()) && TOOLS_NS.equals(a.getValue()))) {
                e.removeAttributeNode(a);
            }
        }
        for (Element c : children(e)) dropTools(c);
    }

    static void substitute(Element e, String pkg) {
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Attr a = (Attr) at.item(i);
            if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", pkg));
        }
        for (Element c : children(e)) substitute(c, pkg);
    }

    /** Library manifest element: placeholders filled, tools:* and attributes unknown to the framework dropped. */
    static void clean(Element e, String pkg, String lpkg, Set<String> frameworkAttrs) {
        dropTools(e);
        substitute(e, pkg);
        NamedNodeMap at = e.getAttributes();
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) at.item(i);
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !frameworkAttrs.contains(a.getLocalName())) e.removeAttributeNode(a);
        }
        for (Element c : children(e)) clean(c, pkg, lpkg, frameworkAttrs);
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    // ---------------------------------------------------------------- app res

    /**
     * aapt v1 knows no navigation resource type. When the app has res/navigation*, aapt links a
     * mirror of res where those files sit in xml* and @navigation/ reads @xml/; R gets a class
     * navigation with the same ids (NavInflater reads any XML resource). Else res is used as it is.
     */
    static Path appResForAapt(Path res, Path out) throws IOException {
        if (res == null || !Files.isDirectory(res)) return null;
        if (list(res, d -> d.getFileName().toString().startsWith("navigation")).isEmpty()) return res;
        Path mirror = out.resolve("res-app");
        deleteTree(mirror);
        for (Path f : walk(res)) {
            Path rel = res.relativize(f);
            String folder = rel.getName(0).toString();
            if (folder.startsWith("navigation")) folder = "xml" + folder.substring("navigation".length());
            Path t = mirror.resolve(folder).resolve(rel.subpath(1, rel.getNameCount()));
            Files.createDirectories(t.getParent());
            if (f.toString().endsWith(".xml")) {
                Files.writeString(t, Files.readString(f, StandardCharsets.UTF_8).replace("@navigation/", "@xml/"), StandardCharsets.UTF_8);
            } else {
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return mirror;
    }

    static void addNavigationClass(Path res, Path genApp, Path rtxt) throws IOException {
        Set<String> navNames = new TreeSet<>();
        for (Path d : list(res, d -> d.getFileName().toString().startsWith("navigation"))) {
            for (Path f : list(d, f -> f.toString().endsWith(".xml"))) navNames.add(stripExt(f));
        }
        Map<String, String> xmlIds = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            Matcher m = RTXT_INT.matcher(line.trim());
            if (m.matches() && m.group(1).equals("xml")) xmlIds.put(m.group(2), m.group(3));
        }
        StringBuilder cls = new StringBuilder("    public static final class navigation {\n");
        StringBuilder txt = new StringBuilder();
        for (String n : navNames) {
            cls.append("        public static final int ").append(n).append("=").append(xmlIds.get(n)).append(";\n");
            txt.append("int navigation ").append(n).append(" ").append(xmlIds.get(n)).append("\n");
        }
        cls.append("    }\n");
        for (Path r : walk(genApp)) {
            if (!r.getFileName().toString().equals("R.java")) continue;
            String s = Files.readString(r);
            int end = s.lastIndexOf('}');
            Files.writeString(r, s.substring(0, end) + cls + s.substring(end));
        }
        Files.writeString(rtxt, Files.readString(rtxt) + txt);
    }

    // ---------------------------------------------------------------- R classes

    static final Pattern RTXT_INT = Pattern.compile("^int (\\w+) (\\w+) (\\S+)$");
    static final Pattern RTXT_ARR = Pattern.compile("^int\\[\\] styleable (\\w+) \\{(.*)\\}$");

    static void writeLibraryRs(List<Path> aarList, Path aars, Path appRtxt, Path genLib, Path out) throws Exception {
        // the linked table: type/name -> id
        Map<String, String> table = new HashMap<>();
        for (String line : Files.readAllLines(appRtxt)) {
            Matcher m = RTXT_INT.matcher(line.trim());
            if (m.matches() && !m.group(1).equals("styleable")) table.put(m.group(1) + "/" + m.group(2), m.group(3));
        }
        Map<String, Integer> androidAttrs = androidAttrIds();
        // package -> lines of R.txt (the union, where several AARs share a package)
        Map<String, LinkedHashSet<String>> byPkg = new TreeMap<>();
        for (Path aar : aarList) {
            Path dir = aars.resolve(stripExt(aar));
            Path rtxt = dir.resolve("R.txt"), mf = dir.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(mf) || Files.size(rtxt) == 0) continue;
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
            if (!pm.find()) continue;
            String pkg = pm.group(1);
            if (pkg.equals(opt("package"))) continue;
            byPkg.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(Files.readAllLines(rtxt));
        }
        Set<String> missing = new TreeSet<>();
        for (Map.Entry<String, LinkedHashSet<String>> e : byPkg.entrySet()) {
            // type -> field -> value
            Map<String, Map<String, String>> types = new TreeMap<>();
            Map<String, List<String>> styleables = new LinkedHashMap<>();
            List<String[]> styleableChildren = new ArrayList<>();
            for (String line : e.getValue()) {
                line = line.trim();
                Matcher a = RTXT_ARR.matcher(line);
                if (a.matches()) {
                    styleables.put(a.group(1), new ArrayList<>());
                    continue;
                }
                Matcher m = RTXT_INT.matcher(line);
                if (!m.matches()) continue;
                if (m.group(1).equals("styleable")) {
                    styleableChildren.add(new String[]{m.group(2), m.group(3)});
                } else {
                    String id = table.get(m.group(1) + "/" + m.group(2));
                    if (id == null) {
                        missing.add(e.getKey() + " " + m.group(1) + "/" + m.group(2));
                        id = "0";
                    }
                    types.computeIfAbsent(m.group(1), k -> new TreeMap<>()).put(m.group(2), id);
                }
            }
            // styleable children: X_attr -> attribute ids, re-sorted by id as aapt does
            Map<String, List<String>> attrsOf = new LinkedHashMap<>();
            for (String[] c : styleableChildren) {
                String best = null;
                for (String s : styleables.keySet()) {
                    if (c[0].startsWith(s + "_") && (best == null || s.length() > best.length())) best = s;
                }
                if (best != null) attrsOf.computeIfAbsent(best, k -> new ArrayList<>()).add(c[0].substring(best.length() + 1));
            }
            StringBuilder sb = new StringBuilder();
            sb.append("/* Written by tools/AndroidResources.java from the library's R.txt, with the ids aapt linked. */\n");
            sb.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                    sb.append("    public static final int ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
                }
                sb.append("  }\n");
            }
            if (!styleables.isEmpty()) {
                sb.append("  public static final class styleable {\n");
                for (String s : styleables.keySet()) {
                    List<long[]> entries = new ArrayList<>();
                    List<String> attrs = attrsOf.getOrDefault(s, List.of());
                    for (int i = 0; i < attrs.size(); i++) {
                        String an = attrs.get(i);
                        long id;
                        if (an.startsWith("android_")) {
                            Integer v = androidAttrs.get(an.substring(8));
                            id = v == null ? 0 : v;
                        } else {
                            String v = table.get("attr/" + an);
                            if (v == null) missing.add(e.getKey() + " attr/" + an + " (styleable " + s + ")");
                            id = v == null ? 0 : Long.decode(v);
                        }
                        entries.add(new long[]{id, i});
                    }
                    entries.sort(Comparator.comparingLong(x -> x[0]));
                    sb.append("    public static final int[] ").append(s).append(" = { ");
                    sb.append(entries.stream().map(x -> "0x" + Long.toHexString(x[0])).collect(Collectors.joining(", ")));
                    sb.append(" };\n");
                    for (int k = 0; k < entries.size(); k++) {
                        sb.append("    public static final int ").append(s).append("_").append(attrs.get((int) entries.get(k)[1]))
                                .append(" = ").append(k).append(";\n");
                    }
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path f = genLib.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
        Files.write(out.resolve("missing-symbols.txt"), missing);
        System.out.println("[android] " + byPkg.size() + " library R classes; " + missing.size()
                + " library symbols not in the linked table (id 0, see missing-symbols.txt)");
    }

    /** android.R.attr of the android-all jar (API 35), so newer framework attributes keep their ids. */
    static Map<String, Integer> androidAttrIds() throws Exception {
        Map<String, Integer> m = new HashMap<>();
        if (opt("android-jar") == null) return m;
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(opt("android-jar")).toUri().toURL()}, null)) {
            Class<?> c = Class.forName("android.R$attr", false, cl);
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) m.put(f.getName(), f.getInt(null));
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- files

    static String stripExt(Path p) {
        String n = p.getFileName().toString();
        return n.substring(0, n.lastIndexOf('.'));
    }

    static long mtime(Path p) throws IOException { return Files.getLastModifiedTime(p).toMillis(); }

    static long newest(List<Path> l) throws IOException {
        long t = 0;
        for (Path p : l) t = Math.max(t, mtime(p));
        return t;
    }

    static long newestTree(Path d) throws IOException {
        if (d == null || !Files.isDirectory(d)) return 0;
        long t = mtime(d);
        for (Path p : walk(d)) t = Math.max(t, mtime(p));
        return t;
    }

    static String treeListing(Path d) throws IOException {
        if (d == null || !Files.isDirectory(d)) return "-\n";
        StringBuilder sb = new StringBuilder();
        for (Path p : walk(d)) sb.append(d.relativize(p)).append('\n');
        return sb.toString();
    }

    static List<Path> list(Path d, java.util.function.Predicate<Path> f) throws IOException {
        if (d == null || !Files.isDirectory(d)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(d)) {
            return s.filter(f).sorted().collect(Collectors.toCollection(ArrayList::new));
        }
    }

    static List<Path> walk(Path d) throws IOException {
        if (d == null || !Files.isDirectory(d)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(d)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (d == null || !Files.exists(d)) return;
        Files.walkFileTree(d, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                Files.delete(f);
                return FileVisitResult.CONTINUE;
            }
            @Override public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
