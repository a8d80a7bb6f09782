/*
 * Prepares the Android parts of the build from the project root: each AAR is unpacked once under
 * target/aar and its jars are extracted into target/classes. The resource directories and package
 * names gathered from the libraries feed a single aapt run, which writes the R sources under
 * target/generated-sources/r and the packaged resources target/resources.ap_. The last step points
 * Robolectric's test config at that file and at the app manifest. Paths are relative to the
 * working directory, so src/main/AndroidManifest.xml and src/main/res must be found there.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin in generate-sources): unpacks the AAR dependencies, puts their classes into
 * target/classes, runs Debian's aapt over the app's and the libraries' resources (R classes and a resources APK) and
 * writes Robolectric's test_config.properties.
 * Arguments: framework-res.apk, then the AAR paths (path-separator separated, as dependency:build-classpath gives them).
 */
public class PrepareAndroid {
    /**
     * The steps run in a fixed order: the AARs must be unpacked first because both the library
     * resource list and the extra package list come from their contents, and the properties file
     * names the APK that aapt has just written.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get("target").toAbsolutePath();
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // args[0] is always needed for -I; the AAR list is optional, and without it only the app's
        // own resources are packaged.
        String aars = args.length > 1 ? args[1] : "";
        // Splits on the platform path separator, ':' on Unix and ';' on Windows; empty pieces,
        // such as one left by a trailing separator, are skipped.
        for (String aar : aars.split(File.pathSeparator)) {
            if (aar.isBlank()) continue;
            Path dir = target.resolve("aar").resolve(Paths.get(aar).getFileName().toString());
            // An AAR is unpacked only when its directory is missing, so later runs reuse the
            // earlier extraction; its jars are still copied into classes on every run.
            if (!Files.isDirectory(dir)) unzip(Paths.get(aar), dir);
            for (Path jar : jars(dir)) unzip(jar, classes);
            Path manifest = dir.resolve("AndroidManifest.xml");
            Path rTxt = dir.resolve("R.txt");
            // Only a library with a manifest and a non-empty R.txt has its package listed for
            // --extra-packages, which makes aapt write an R class in that package as well.
            if (Files.exists(manifest) && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                // Takes the first package="..." attribute in the manifest text; a manifest without
                // one adds nothing.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            // androidx and support-28 resources clash in one aapt run: the support libraries give only R classes
            if (Files.isDirectory(dir.resolve("res")) && !aar.replace('\\', '/').contains("/com/android/support/"))
                resDirs.add(dir.resolve("res").toString());
        }
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -f overwrites earlier outputs, -m creates package directories under -J, and
        // --auto-add-overlay lets later -S directories add resources the app does not define;
        // src/main/res is listed ahead of every library.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", args[0], "-S", "src/main/res"));
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // The app's package already gets its R from the manifest given with -M. The TreeSet keeps
        // the library packages sorted and unique, so androidx.core and androidx.appcompat join as
        // androidx.appcompat:androidx.core.
        packages.remove("com.galneno.loop");
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output in the build log, and a non-zero exit stops the build
        // before any properties are written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // the app's sources hold its Manifest class (the permission it declares) already
        Files.deleteIfExists(rDir.resolve("com/galneno/loop/Manifest.java"));
        // Written under test-classes so that it sits on the test classpath; both paths in it are
        // absolute.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=com.galneno.loop\n");
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { s.forEach(jars::add); }
        return jars;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside the destination are skipped, and so
                // is everything under META-INF/.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent directories are created here because an archive may list a file without
                // its directory entry.
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the stream stops at its end;
                // REPLACE_EXISTING lets a class from a later jar overwrite the same class from an
                // earlier one.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
