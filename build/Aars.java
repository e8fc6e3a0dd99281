import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by maven-antrun-plugin, as Maven puts no AAR on a class path.
 * Arguments: classesDir workDir aars skipAars [aapt command...], the AAR lists joined by the path separator.
 * Each AAR of aars that is not in skipAars is unpacked into workDir/name, and its classes.jar and libs/*.jar
 * into classesDir. With an aapt command, that command runs with -S for each unpacked res folder and
 * --extra-packages for the AARs' packages, so that aapt makes their R classes too.
 */
public class Aars {
    public static void main(String[] args) throws IOException, InterruptedException {
        Path classes = Path.of(args[0]);
        Path work = Path.of(args[1]);
        List<String> skip = Arrays.asList(args[3].split(File.pathSeparator));
        List<String> aapt = new ArrayList<>(Arrays.asList(args).subList(4, args.length));
        List<String> packages = new ArrayList<>();
        for (String aar : args[2].split(File.pathSeparator)) {
            if (aar.isEmpty() || skip.contains(aar)) {
                continue;
            }
            Path dir = work.resolve(Path.of(aar).getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(Files.newInputStream(Path.of(aar)), dir);
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (var libs = Files.list(dir.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    unzip(Files.newInputStream(jar), classes);
                }
            }
            if (!aapt.isEmpty() && Files.isDirectory(dir.resolve("res"))) {
                aapt.add("-S");
                aapt.add(dir.resolve("res").toString());
            }
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml"), StandardCharsets.UTF_8));
            if (m.find()) {
                packages.add(m.group(1));
            }
        }
        if (aapt.isEmpty()) {
            return;
        }
        aapt.add("--extra-packages");
        aapt.add(String.join(":", packages));
        Files.createDirectories(Path.of(aapt.get(aapt.indexOf("-J") + 1)));
        int exit = new ProcessBuilder(aapt).inheritIO().start().waitFor();
        if (exit != 0) {
            throw new IllegalStateException("aapt failed: " + exit);
        }
    }

    private static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
