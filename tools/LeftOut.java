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
 * With --kapt, the Dagger/Hilt processors run first (kapt, as in the Maven build) over the set, and
 * their output (Hilt_MainApplication, the component tree, ...) is compiled with it. kapt runs again
 * whenever a file with Dagger/Hilt annotations leaves the set. An error in a generated class counts
 * against the source it was generated from (named by the class: Hilt_X, X_Factory, X_HiltModules,
 * DaggerX_...; a missing binding against the class it is injected into); a given class that the
 * processors also generate leaves the set, so the class is built once.
 *
 * Options: --root DIR --build-dir DIR --classpath FILE --plugins a.jar:b.jar [--dry-run]
 *          [--kapt kotlin-annotation-processing-embeddable.jar --ap-classpath FILE]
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
    /** kapt: the compiler plugin, the processors' class path, the last run's output folders */
    static String kaptJar;
    static List<String> apClasspath = new ArrayList<>();
    static Path kaptDir, kaptGen, kaptStubs;
    static List<Path> genSources = new ArrayList<>();
    static boolean kaptDirty = true, kaptFresh;
    /** errors in generated classes (kapt output) in the last compile: file -> first error */
    static Map<Path, String> genErrors = new LinkedHashMap<>();

    /** file -> first error, for one compile */
    static Map<Path, String> errors = new LinkedHashMap<>();
    static Map<Path, String> stubErrors = new LinkedHashMap<>();
    static List<String> otherErrors = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        Set<String> flags = new HashSet<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dry-run")) flags.add(args[i].replaceFirst("^--", ""));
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
        if (o.containsKey("kapt")) {
            kaptJar = o.get("kapt");
            apClasspath = Arrays.asList(Files.readString(Paths.get(o.get("ap-classpath"))).trim().split(File.pathSeparator));
            kaptDir = buildDir.resolve("left-out/kapt");
            kaptGen = kaptDir.resolve("sources");
            kaptStubs = kaptDir.resolve("stubs");
        }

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
            // the Dagger/Hilt processors, when the set changed in a way their output depends on
            if (kaptJar != null && kaptDirty && !kotlinStands) {
                runKapt(in, stubs, out);
                if (!stubErrors.isEmpty() || !otherErrors.isEmpty()) break;
            }
            // Kotlin (reads the .java sources of the set too)
            List<String> kfiles = new ArrayList<>();
            for (Path p : in) kfiles.add(p.toString());
            for (Path p : stubs) kfiles.add(p.toString());
            for (Path p : genSources) kfiles.add(p.toString());
            // After a javac round that took out only Java classes no Kotlin source names, Kotlin's
            // result stands: straight to javac again.
            boolean ok = kotlinStands || kotlin(kfiles, kout);
            String stage = kotlinStands ? "javac only" : "kotlin";
            if (ok) {
                List<Path> jfiles = new ArrayList<>();
                for (Path p : in) if (p.toString().endsWith(".java")) jfiles.add(p);
                for (Path p : stubs) if (p.toString().endsWith(".java")) jfiles.add(p);
                jfiles.addAll(genSources);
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
            if (errors.isEmpty() && !genErrors.isEmpty()) {
                // only generated classes fail: output of an older set is made again; fresh output
                // that fails counts against the sources it was generated from
                if (!kaptFresh) {
                    kaptDirty = true;
                    kotlinStands = false;
                    continue;
                }
                for (Map.Entry<Path, String> e : genErrors.entrySet()) {
                    Path origin = originOf(e.getKey(), in);
                    if (origin != null) errors.putIfAbsent(origin, "in generated " + e.getKey().getFileName() + ": " + e.getValue());
                    else otherErrors.add(kaptDir.relativize(e.getKey()) + ": " + e.getValue());
                }
                if (!otherErrors.isEmpty()) break;
            }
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
            if (kaptJar != null && !removed.isEmpty()) {
                kaptFresh = false;
                for (Path p : removed) if (usesDagger(p)) kaptDirty = true;
            }
            kotlinStands = stage.startsWith("javac") && !namedByKotlin(removed, in, stubs) && !kaptDirty;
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
        if (kaptDir != null && file.startsWith(kaptDir)) {
            genErrors.putIfAbsent(file, msg);
        } else if (file.startsWith(srcRoot)) {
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
        genErrors.clear();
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
        genErrors.clear();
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

    static final Pattern KAPT_ERR = Pattern.compile("^(?:error: )?(/[^:]+):(\\d+): error: (.*)$");
    static final Pattern ELEMENT = Pattern.compile("=> element \\((?:CLASS|INTERFACE|ENUM|RECORD)\\): ([\\w.$]+)");
    static final Pattern RECREATE = Pattern.compile("Attempt to recreate a file for type ([\\w.$]+)");
    static final Pattern INJECTED_AT = Pattern.compile("is injected at\\s+(?:\\[[^\\]]*\\]\\s*)?([a-z][\\w]*(?:\\.[a-z][\\w]*)*\\.[A-Z]\\w*)");

    /**
     * Runs kapt (stubs and the processors) over the set into kaptGen. Files kapt reports errors in
     * leave the set and it runs again, until it passes. "cannot find symbol" for a class the
     * processors generate (Hilt_X, ...) only follows from another error, so it names no culprit.
     */
    static void runKapt(Set<Path> in, List<Path> stubs, Map<Path, String> out) throws IOException {
        while (true) {
            long t = System.currentTimeMillis();
            deleteTree(kaptDir);
            for (Path d : List.of(kaptGen, kaptStubs, kaptDir.resolve("classes"))) Files.createDirectories(d);
            String p = "plugin:org.jetbrains.kotlin.kapt3:";
            List<String> args = new ArrayList<>(List.of("-no-stdlib", "-no-reflect", "-jvm-target", "17", "-module-name", "driver",
                    "-classpath", classpath, "-d", kaptDir.resolve("classes").toString(), "-nowarn",
                    "-Xnullability-annotations=@android.annotation:ignore", "-opt-in=org.koin.core.annotation.KoinInternalApi",
                    "-Xplugin=" + kaptJar,
                    "-P", p + "sources=" + kaptGen, "-P", p + "classes=" + kaptDir.resolve("classes"), "-P", p + "stubs=" + kaptStubs,
                    "-P", p + "aptMode=stubsAndApt", "-P", p + "correctErrorTypes=true", "-P", p + "mapDiagnosticLocations=true"));
            for (String j : apClasspath) { args.add("-P"); args.add(p + "apclasspath=" + j); }
            for (String pl : plugins) args.add("-Xplugin=" + pl);
            for (Path f : in) args.add(f.toString());
            for (Path f : stubs) args.add(f.toString());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(buf, true, StandardCharsets.UTF_8);
            ExitCode rc = new K2JVMCompiler().exec(ps, args.toArray(new String[0]));
            String text = buf.toString(StandardCharsets.UTF_8);
            Path log = buildDir.resolve("left-out/kapt-" + round + ".log");
            Files.writeString(log, text);
            errors.clear();
            genErrors.clear();
            dupOnly.clear();
            String[] lines = text.split("\n");
            List<String> unplaced = new ArrayList<>();
            // classes whose generated base is missing: the culprits only when nothing else is named
            Map<Path, String> followers = new LinkedHashMap<>();
            for (int i = 0; i < lines.length; i++) {
                Matcher m = KAPT_ERR.matcher(lines[i]);
                Matcher r = RECREATE.matcher(lines[i]);
                if (r.find()) {
                    Path f = sourceOf(r.group(1), in);
                    if (f != null) errors.putIfAbsent(f, "the Dagger/Hilt processors generate this class too (kapt), so this copy stays out");
                    else unplaced.add(lines[i].trim());
                } else if (m.matches()) {
                    String msg = m.group(3);
                    String sym = "";
                    for (int k = i + 1; k < Math.min(lines.length, i + 4); k++) {
                        if (lines[k].trim().startsWith("symbol:")) sym = lines[k].trim();
                    }
                    if (msg.startsWith("cannot find symbol") && sym.matches("symbol:\\s+class\\s+(Hilt_\\w+|Dagger\\w+|\\w+_(GeneratedInjector|HiltModules|HiltComponents|Factory|MembersInjector)\\w*)")) {
                        Path f = Paths.get(m.group(1)).toAbsolutePath().normalize();
                        if (in.contains(f)) followers.putIfAbsent(f, msg + " (" + sym.replaceAll("\\s+", " ") + ": the processors failed on it, kapt)");
                        continue;
                    }
                    StringBuilder full = new StringBuilder(msg);
                    for (int k = i + 1; k < lines.length && !KAPT_ERR.matcher(lines[k]).matches() && !lines[k].startsWith("error:"); k++) full.append('\n').append(lines[k]);
                    Path f = Paths.get(m.group(1)).toAbsolutePath().normalize();
                    // a missing binding counts against the class it is injected into
                    Matcher inj = INJECTED_AT.matcher(full);
                    Path target = null;
                    // a given class that a processor generates too: the given copy stays out
                    if (msg.startsWith("duplicate class: ")) {
                        target = sourceOf(msg.substring("duplicate class: ".length()).trim(), in);
                        if (target != null) msg = "the Dagger/Hilt processors generate this class too (kapt), so this copy stays out";
                    }
                    if (target == null && msg.contains("[Dagger/MissingBinding]") && inj.find()) target = sourceOf(inj.group(1), in);
                    if (target == null && f.startsWith(kaptDir)) target = originOf(f, in);
                    if (target == null && in.contains(f)) target = f;
                    String what = msg + (sym.isEmpty() ? "" : " (" + sym.replaceAll("\\s+", " ") + ")") + " (kapt, line " + m.group(2) + ")";
                    what = what.replaceAll("\\s+", " ").trim();
                    if (what.length() > 160) what = what.substring(0, 157) + "...";
                    if (target != null) errors.putIfAbsent(target, what);
                    else if (f.startsWith(stubsApp)) stubErrors.putIfAbsent(f, what);
                    else unplaced.add(f + ": " + what);
                } else if (lines[i].startsWith("error: ") || lines[i].startsWith("e: ")) {
                    // a processor error without a place names the element in its trace
                    Path target = null;
                    for (int k = i + 1; k < lines.length && !lines[k].startsWith("error:") && target == null; k++) {
                        Matcher el = ELEMENT.matcher(lines[k]);
                        if (el.find()) target = sourceOf(el.group(1), in);
                    }
                    String what = lines[i].replaceFirst("^(error: |e: )+", "").replaceAll("\\s+", " ").trim();
                    if (what.length() > 160) what = what.substring(0, 157) + "...";
                    if (target != null) errors.putIfAbsent(target, what + " (kapt)");
                    else unplaced.add(lines[i]);
                }
            }
            System.out.printf("round %d (kapt): %d files in, %d with errors, %.1f s%n", round, in.size(), errors.size(),
                    (System.currentTimeMillis() - t) / 1000.0);
            if (rc == ExitCode.OK) {
                genSources = sources(kaptGen);
                kaptDirty = false;
                kaptFresh = true;
                return;
            }
            if (errors.isEmpty() && rc != ExitCode.OK) errors.putAll(followers);
            if (errors.isEmpty()) {
                // a compiler crash names the file being compiled
                Matcher m = KT_CRASH_FILE.matcher(text);
                if (m.find() && in.contains(Paths.get(m.group(1)).toAbsolutePath().normalize())) {
                    String first = text.lines().filter(l -> l.startsWith("e: ")).findFirst().orElse("e: compiler error");
                    errors.put(Paths.get(m.group(1)).toAbsolutePath().normalize(), "Kotlin compiler crash in kapt: " + first.substring(3));
                }
            }
            if (errors.isEmpty()) {
                if (stubErrors.isEmpty()) otherErrors.add("kapt failed: " + String.join(" | ", unplaced.subList(0, Math.min(5, unplaced.size()))) + " (full output: " + log + ")");
                return;
            }
            for (Map.Entry<Path, String> e : errors.entrySet()) {
                in.remove(e.getKey());
                out.put(e.getKey(), e.getValue());
            }
            round++;
        }
    }

    /** Does this source use Dagger/Hilt (so the processors' output depends on it)? */
    static boolean usesDagger(Path p) throws IOException {
        String text = Files.exists(p) ? Files.readString(p, StandardCharsets.UTF_8) : "";
        return text.contains("import dagger.") || text.contains("import javax.inject.") || text.contains("@dagger.");
    }

    /** The source of the set that declares the class of this name (by its file name), or null. */
    static Path sourceOf(String className, Set<Path> in) {
        String rel = className.replace('.', '/');
        for (String ext : List.of(".kt", ".java")) {
            Path c = srcRoot.resolve(rel + ext);
            if (in.contains(c)) return c;
        }
        return null;
    }

    /**
     * The source a generated class (or a kapt stub) was made from, by its name: Hilt_X, X_Factory,
     * X_HiltModules_..., X_GeneratedInjector, DaggerX_HiltComponents_SingletonC, Module_ProvideYFactory
     * all come from X (the longest X before an underscore that is a source of the set).
     */
    static Path originOf(Path f, Set<Path> in) {
        Path base = f.startsWith(kaptGen) ? kaptGen : f.startsWith(kaptStubs) ? kaptStubs : null;
        if (base == null) return null;
        Path rel = base.relativize(f);
        if (rel.getParent() == null) return null;
        String n = rel.getFileName().toString().replaceFirst("\\.java$", "").replaceFirst("^Hilt_", "").replaceFirst("^Dagger(?=[A-Z])", "");
        Path dir = srcRoot.resolve(rel.getParent().toString());
        while (true) {
            for (String ext : List.of(".kt", ".java")) {
                Path c = dir.resolve(n + ext);
                if (in.contains(c)) return c;
            }
            int i = n.lastIndexOf('_');
            if (i <= 0) return null;
            n = n.substring(0, i);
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
