/*
 * Computes left-out.txt: the files under src/main/java that do not compile (yet), each with the
 * first error it gave as the reason. Run through tools/left-out.sh, which builds the class paths
 * with Maven and starts this with the Kotlin compiler on the class path.
 *
 * It compiles every source of src/main/java that is not marked [manual] in left-out.txt, with
 * stubs/app and the R classes of the build, the way the Maven build does: Kotlin first (it reads
 * the .java files too), then javac with Kotlin's output. Files with errors leave the set, and it
 * compiles again, until Kotlin and javac both pass. So a file that compiles now loses its line,
 * a file that still fails keeps the reason it had, and a new failure gets its first error.
 * stubs/app is never left out: its errors are reported apart, and then nothing is written.
 *
 * Options: --root DIR --build-dir DIR --classpath FILE --plugins a.jar:b.jar [--dry-run] [--jobs-note]
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.tools.*;
import org.jetbrains.kotlin.cli.common.ExitCode;
import org.jetbrains.kotlin.cli.jvm.K2JVMCompiler;

public class LeftOut {
    static Path root, buildDir, srcRoot, stubsApp;
    static String classpath;
    static List<String> plugins;

    /** file -> first error, for one compile */
    static Map<Path, String> errors = new LinkedHashMap<>();
    static Map<Path, String> stubErrors = new LinkedHashMap<>();
    static List<String> otherErrors = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        Set<String> flags = new HashSet<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dry-run")) flags.add("dry-run");
            else o.put(args[i].replaceFirst("^--", ""), args[++i]);
        }
        root = Paths.get(o.get("root")).toAbsolutePath().normalize();
        buildDir = Paths.get(o.get("build-dir")).toAbsolutePath().normalize();
        srcRoot = root.resolve("src/main/java");
        stubsApp = root.resolve("stubs/app");
        Path leftOutFile = root.resolve("left-out.txt");
        classpath = Files.readString(Paths.get(o.get("classpath"))).trim() + File.pathSeparator + buildDir.resolve("classes");
        plugins = Arrays.asList(o.get("plugins").split(File.pathSeparator));
        boolean dryRun = flags.contains("dry-run");

        // existing lines: path -> reason; [manual] ones are not tried
        Map<String, String> old = new LinkedHashMap<>();
        List<String> header = new ArrayList<>();
        boolean inHeader = true;
        if (Files.exists(leftOutFile)) {
            for (String line : Files.readAllLines(leftOutFile)) {
                String l = line.trim();
                if (l.isEmpty() || l.startsWith("#")) {
                    if (inHeader) header.add(line);
                    continue;
                }
                inHeader = false;
                int h = l.indexOf('#');
                String p = (h >= 0 ? l.substring(0, h) : l).trim();
                String r = h >= 0 ? l.substring(h + 1).trim() : "";
                old.put(p, r);
            }
        }
        Set<Path> manual = new HashSet<>();
        for (Map.Entry<String, String> e : old.entrySet()) {
            if (e.getValue().startsWith("[manual]")) manual.add(root.resolve(e.getKey()).normalize());
        }

        List<Path> all = sources(srcRoot);
        Set<Path> in = new LinkedHashSet<>(all);
        in.removeAll(manual);
        Map<Path, String> out = new TreeMap<>();
        List<Path> stubs = sources(stubsApp);
        List<Path> rApp = sources(buildDir.resolve("generated-sources/aapt-app"));
        List<Path> rLib = sources(buildDir.resolve("generated-sources/aapt-lib"));
        System.out.println("left-out: " + all.size() + " sources, " + manual.size() + " [manual], "
                + stubs.size() + " in stubs/app");

        Path kout = buildDir.resolve("left-out/kotlin-classes"), jout = buildDir.resolve("left-out/java-classes");
        deleteTree(kout.getParent());
        // the R classes do not change during a run: compiled once, then on the class path
        Path rout = buildDir.resolve("left-out/r-classes");
        List<Path> rAll = new ArrayList<>(rApp);
        rAll.addAll(rLib);
        if (!javac(rAll, rout, rout) || !errors.isEmpty()) {
            System.out.println("left-out: the R classes do not compile: " + otherErrors + errors);
            System.exit(2);
        }
        classpath = rout + File.pathSeparator + classpath;
        int retries = 0;
        long t0 = System.currentTimeMillis();
        while (true) {
            round++;
            long t = System.currentTimeMillis();
            // others may delete files while this runs (e.g. an A.2.kt merged into A.kt)
            in.removeIf(f -> !Files.exists(f));
            stubs.removeIf(f -> !Files.exists(f));
            // Kotlin (reads the .java sources of the set too)
            List<String> kfiles = new ArrayList<>();
            for (Path p : in) kfiles.add(p.toString());
            for (Path p : stubs) kfiles.add(p.toString());
            // After a javac round that took out only Java classes no Kotlin source names, Kotlin's
            // result stands: straight to javac again.
            boolean ok = kotlinStands || kotlin(kfiles, kout);
            String stage = kotlinStands ? "javac only" : "kotlin";
            if (ok) {
                List<Path> jfiles = new ArrayList<>();
                for (Path p : in) if (p.toString().endsWith(".java")) jfiles.add(p);
                for (Path p : stubs) if (p.toString().endsWith(".java")) jfiles.add(p);
                ok = javac(jfiles, kout, jout);
                stage = "javac";
            }
            System.out.printf("round %d (%s): %d files in, %d with errors, %.1f s%n", round, stage, in.size(),
                    errors.size(), (System.currentTimeMillis() - t) / 1000.0);
            if (vanished && retries++ < 3) {
                otherErrors.clear();
                round--;
                continue;
            }
            if (!stubErrors.isEmpty() || !otherErrors.isEmpty()) break;
            if (ok && errors.isEmpty()) break;
            if (errors.isEmpty()) {
                otherErrors.add("the " + stage + " pass failed without naming a source file (see above)");
                break;
            }
            List<Path> removed = pickRemovals();
            for (Path p : removed) {
                in.remove(p);
                out.put(p, errors.get(p));
            }
            kotlinStands = stage.startsWith("javac") && !namedByKotlin(removed, in, stubs);
        }
        System.out.printf("left-out: %d rounds, %.1f s%n", round, (System.currentTimeMillis() - t0) / 1000.0);

        if (!stubErrors.isEmpty() || !otherErrors.isEmpty()) {
            System.out.println("\nErrors outside src/main/java (stubs/app is never left out; fix these first):");
            for (Map.Entry<Path, String> e : stubErrors.entrySet()) System.out.println("  " + root.relativize(e.getKey()) + ": " + e.getValue());
            for (String s : otherErrors) System.out.println("  " + s);
            System.out.println("left-out.txt not written.");
            System.exit(2);
        }

        // the test scope (stubs/backend, src/test/java) against the app as it now compiles:
        // nothing there is left out, its errors are only reported
        List<String> testErrors = new ArrayList<>();
        List<Path> testSources = sources(root.resolve("stubs/backend"));
        testSources.addAll(sources(root.resolve("src/test/java")));
        if (o.containsKey("test-classpath") && !testSources.isEmpty()) {
            String saved = classpath;
            classpath = kout + File.pathSeparator + jout + File.pathSeparator + buildDir.resolve("left-out/r-classes")
                    + File.pathSeparator + Files.readString(Paths.get(o.get("test-classpath"))).trim()
                    + File.pathSeparator + buildDir.resolve("classes") + File.pathSeparator + buildDir.resolve("test-classes");
            Path tout = buildDir.resolve("left-out/test-classes");
            round = 0;
            List<String> tfiles = testSources.stream().map(Path::toString).collect(Collectors.toList());
            boolean tok = kotlin(tfiles, tout);
            if (tok) {
                List<Path> tj = testSources.stream().filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
                if (!tj.isEmpty()) tok = javac(tj, tout, buildDir.resolve("left-out/test-java-classes"));
            }
            for (String e : otherErrors) testErrors.add(e);
            otherErrors.clear();
            if (!tok && testErrors.isEmpty()) {
                String log = Files.exists(buildDir.resolve("left-out/kotlin-0.log")) ? Files.readString(buildDir.resolve("left-out/kotlin-0.log")) : "";
                log.lines().filter(l -> l.contains(": error: ")).limit(20).forEach(testErrors::add);
                if (testErrors.isEmpty()) testErrors.add("javac: see the messages above");
            }
            classpath = saved;
        }

        // every failing file with the error it gives now (left-out.txt keeps older reasons)
        StringBuilder now = new StringBuilder();
        for (Map.Entry<Path, String> e : out.entrySet()) now.append(root.relativize(e.getKey())).append(" # ").append(e.getValue()).append('\n');
        Path failing = buildDir.resolve("left-out/failing.txt");
        Files.writeString(failing, now.toString());

        // the new list: old reasons kept for files that still fail
        TreeMap<String, String> lines = new TreeMap<>();
        for (Path p : manual) {
            String rel = root.relativize(p).toString();
            if (Files.exists(p)) lines.put(rel, old.get(rel));
        }
        for (Map.Entry<Path, String> e : out.entrySet()) {
            String rel = root.relativize(e.getKey()).toString();
            String r = old.containsKey(rel) && !old.get(rel).isEmpty() ? old.get(rel) : e.getValue();
            lines.put(rel, r);
        }
        Set<String> dropped = new TreeSet<>(old.keySet());
        dropped.removeAll(lines.keySet());
        Set<String> added = new TreeSet<>(lines.keySet());
        added.removeAll(old.keySet());
        System.out.println("left-out: " + lines.size() + " files stay out (" + added.size() + " new, "
                + dropped.size() + " lines dropped: they compile now or are gone); "
                + (all.size() - lines.size()) + " of " + all.size() + " sources compile");
        if (dryRun) {
            for (String s : dropped) System.out.println("  now compiles: " + s);
            for (String s : added) System.out.println("  fails (new): " + s + "  # " + lines.get(s));
            System.out.println("left-out: every failing file with its current first error: " + failing);
            reportTestScope(testErrors);
            return;
        }
        if (header.isEmpty()) {
            header.add("# Sources of src/main/java that are not compiled (yet), one a line: path # reason.");
            header.add("# Written by tools/left-out.sh, which drops the lines of files that compile now and adds");
            header.add("# files that fail, with their first error. A reason starting with [manual] is kept as it is.");
            header.add("");
        }
        StringBuilder sb = new StringBuilder();
        for (String h : header) sb.append(h).append('\n');
        for (Map.Entry<String, String> e : lines.entrySet()) sb.append(e.getKey()).append(" # ").append(e.getValue()).append('\n');
        Files.writeString(leftOutFile, sb.toString());
        System.out.println("left-out: wrote " + leftOutFile);
        reportTestScope(testErrors);
    }

    /**
     * Files with errors leave the set. Only the redeclaration kind is special: where every error of
     * a file says a class stands twice, and a file named like A.2.kt is among those, only the
     * numbered copies go this round, so the first copy can stay.
     */
    static List<Path> pickRemovals() {
        List<Path> dup = new ArrayList<>(), numbered = new ArrayList<>(), rest = new ArrayList<>();
        for (Map.Entry<Path, String> e : errors.entrySet()) {
            if (dupOnly.contains(e.getKey())) {
                dup.add(e.getKey());
                if (e.getKey().getFileName().toString().matches(".*\\.\\d+\\.(kt|java)")) numbered.add(e.getKey());
            } else {
                rest.add(e.getKey());
            }
        }
        if (!numbered.isEmpty()) rest.addAll(numbered);
        else rest.addAll(dup);
        return rest;
    }

    static void reportTestScope(List<String> testErrors) {
        if (testErrors.isEmpty()) return;
        System.out.println("\nTHE TEST SCOPE DOES NOT COMPILE against this left-out.txt (stubs/backend, src/test/java;");
        System.out.println("mvn test would fail). First errors:");
        for (String e : testErrors.subList(0, Math.min(20, testErrors.size()))) System.out.println("  " + e);
        System.exit(3);
    }

    static Set<Path> dupOnly = new HashSet<>();
    static boolean kotlinStands;
    static Map<Path, String> textCache = new HashMap<>();

    /** Does any Kotlin source of the set name one of these files' classes (by the file's name)? */
    static boolean namedByKotlin(List<Path> removed, Set<Path> in, List<Path> stubs) throws IOException {
        List<Pattern> names = new ArrayList<>();
        for (Path p : removed) {
            if (!p.toString().endsWith(".java")) return true;
            String n = p.getFileName().toString().replaceFirst("\\.java$", "");
            names.add(Pattern.compile("\\b" + Pattern.quote(n) + "\\b"));
        }
        List<Path> kt = new ArrayList<>();
        for (Path p : in) if (p.toString().endsWith(".kt")) kt.add(p);
        for (Path p : stubs) if (p.toString().endsWith(".kt")) kt.add(p);
        for (Path p : kt) {
            String text = textCache.get(p);
            if (text == null) {
                text = Files.exists(p) ? Files.readString(p, StandardCharsets.UTF_8) : "";
                textCache.put(p, text);
            }
            for (Pattern n : names) if (n.matcher(text).find()) return true;
        }
        return false;
    }

    static void record(Path file, String msg, boolean isDup) {
        file = file.toAbsolutePath().normalize();
        msg = msg.replaceAll("\\s+", " ").trim();
        if (msg.length() > 160) msg = msg.substring(0, 157) + "...";
        if (file.startsWith(srcRoot)) {
            if (!errors.containsKey(file)) {
                errors.put(file, msg);
                if (isDup) dupOnly.add(file);
            } else if (!isDup) {
                dupOnly.remove(file);
            }
        } else if (file.startsWith(stubsApp)) {
            stubErrors.putIfAbsent(file, msg);
        } else {
            otherErrors.add((file.startsWith(root) ? root.relativize(file) : file) + ": " + msg);
        }
    }

    static final Pattern KT_ERR = Pattern.compile("^(?:e: )?(?:file://)?([^:\\s][^:]*):(\\d+):(\\d+):? (?:error: )?(.*)$");
    static final Pattern KT_CRASH_FILE = Pattern.compile("File being compiled: (?:file://)?(/[^\\s:]+)");

    static boolean vanished;
    static int round;

    static boolean kotlin(List<String> files, Path out) throws IOException {
        vanished = false;
        errors.clear();
        dupOnly.clear();
        deleteTree(out);
        Files.createDirectories(out);
        List<String> args = new ArrayList<>(List.of("-no-stdlib", "-no-reflect", "-jvm-target", "17", "-module-name", "driver",
                "-classpath", classpath, "-d", out.toString(), "-nowarn",
                "-Xnullability-annotations=@android.annotation:ignore", "-opt-in=org.koin.core.annotation.KoinInternalApi"));
        for (String p : plugins) args.add("-Xplugin=" + p);
        args.addAll(files);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(buf, true, StandardCharsets.UTF_8);
        ExitCode rc = new K2JVMCompiler().exec(ps, args.toArray(new String[0]));
        String text = buf.toString(StandardCharsets.UTF_8);
        Files.writeString(out.getParent().resolve("kotlin-" + round + ".log"), text);
        boolean any = false;
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            Matcher m = KT_ERR.matcher(line);
            if (m.matches() && (line.startsWith("e: ") || line.contains(": error: "))) {
                String msg = m.group(4);
                // "conflicting overloads:" and the like go on on the next line
                if (msg.endsWith(":") && i + 1 < lines.length) msg = msg + " " + lines[i + 1].trim();
                String lower = msg.toLowerCase(Locale.ROOT);
                boolean dup = lower.startsWith("redeclaration") || lower.startsWith("conflicting overloads")
                        || lower.startsWith("conflicting declarations") || lower.contains("is already defined");
                record(root.resolve(m.group(1)), msg + " (line " + m.group(2) + ")", dup);
                any = true;
            }
        }
        if (rc != ExitCode.OK && !any) {
            Matcher m = KT_CRASH_FILE.matcher(text);
            if (m.find()) {
                String first = text.lines().filter(l -> l.startsWith("e: ")).findFirst().orElse("e: compiler error");
                record(Paths.get(m.group(1)), "Kotlin compiler crash: " + first.substring(3), false);
            } else if (text.contains("FileNotFoundException")) {
                vanished = true;
                otherErrors.add("a source file vanished while compiling");
            } else {
                otherErrors.add("Kotlin: " + text.lines().filter(l -> !l.startsWith("\tat ") && !l.startsWith("w: "))
                        .limit(5).collect(Collectors.joining(" | ")) + " (full output: " + out.getParent().resolve("kotlin-" + round + ".log") + ")");
            }
        }
        return rc == ExitCode.OK;
    }

    static boolean javac(List<Path> files, Path kout, Path out) throws IOException {
        errors.clear();
        dupOnly.clear();
        if (!out.equals(kout)) deleteTree(out);
        Files.createDirectories(out);
        JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diags = new DiagnosticCollector<>();
        try (StandardJavaFileManager fm = jc.getStandardFileManager(diags, null, StandardCharsets.UTF_8)) {
            List<String> opts = List.of("--release", "17", "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8",
                    "-implicit:none", "-classpath", kout + File.pathSeparator + classpath, "-d", out.toString());
            Iterable<? extends JavaFileObject> units = fm.getJavaFileObjectsFromPaths(files);
            boolean ok = jc.getTask(null, fm, diags, opts, null, units).call();
            for (Diagnostic<? extends JavaFileObject> d : diags.getDiagnostics()) {
                if (d.getKind() != Diagnostic.Kind.ERROR) continue;
                if (d.getSource() == null) {
                    otherErrors.add("javac: " + d.getMessage(Locale.ROOT));
                    continue;
                }
                // "cannot find symbol" + "symbol: class X" (the location line adds little)
                String[] ml = d.getMessage(Locale.ROOT).split("\n");
                String msg = ml[0] + (ml.length > 1 && ml[1].trim().startsWith("symbol") ? " (" + ml[1].trim().replaceAll("\\s+", " ") + ")" : "");
                boolean dup = msg.contains("duplicate class") || msg.contains("is already defined");
                record(Paths.get(d.getSource().toUri()), msg + " (line " + d.getLineNumber() + ")", dup);
            }
            return ok;
        }
    }

    static List<Path> sources(Path d) throws IOException {
        if (!Files.isDirectory(d)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(d)) {
            return s.filter(p -> Files.isRegularFile(p) && (p.toString().endsWith(".kt") || p.toString().endsWith(".java")))
                    .map(p -> p.toAbsolutePath().normalize()).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
