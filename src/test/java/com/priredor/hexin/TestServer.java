package com.priredor.hexin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Starts the backend stand-in (stubs/server/StandInServer.java) once per JVM, on a copy of its data folder
 * (system property hexin.data, default stubs/server/data) so a test can change an answer, and points the
 * app at it through the hexin.host setting. The server's request lines go to a log file.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the stand-in once; on later calls (each test class) it restores the answers tests changed. */
    public static synchronized void start() {
        if (System.getProperty("hexin.host") != null) {
            restoreAnswers();
            return;
        }
        try {
            Path data = Files.createTempDirectory("hexin-data");
            Path source = Paths.get(System.getProperty("hexin.data", "stubs/server/data"));
            try (Stream<Path> files = Files.walk(source)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path target = data.resolve(source.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            Path log = Files.createTempFile("hexin-server", ".log");
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            final Process process = new ProcessBuilder(java, "stubs/server/StandInServer.java", "0", data.toString())
                    .redirectErrorStream(true).redirectOutput(log.toFile()).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String port = null;
            for (int i = 0; i < 600 && port == null; i++) {
                Thread.sleep(50);
                for (String line : Files.readAllLines(log, StandardCharsets.UTF_8)) {
                    if (line.startsWith("listening on ")) {
                        port = line.substring("listening on ".length()).trim();
                    }
                }
            }
            if (port == null) {
                throw new IllegalStateException("stand-in server did not start: " + new String(Files.readAllBytes(log)));
            }
            System.setProperty("hexin.data.copy", data.toString());
            System.setProperty("hexin.server.log", log.toString());
            System.setProperty("hexin.host", "http://127.0.0.1:" + port);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the answer the stand-in gives for a path such as "api/Passport/login", until the next test class. */
    public static void answer(String path, String json) throws IOException {
        System.setProperty("hexin.answered", System.getProperty("hexin.answered", "") + path + "\n");
        Path file = Paths.get(System.getProperty("hexin.data.copy"), path + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void restoreAnswers() {
        try {
            for (String path : System.getProperty("hexin.answered", "").split("\n")) {
                if (path.isEmpty()) {
                    continue;
                }
                Path source = Paths.get(System.getProperty("hexin.data", "stubs/server/data"), path + ".json");
                Path copy = Paths.get(System.getProperty("hexin.data.copy"), path + ".json");
                if (Files.isRegularFile(source)) {
                    Files.copy(source, copy, StandardCopyOption.REPLACE_EXISTING);
                } else {
                    Files.deleteIfExists(copy);
                }
            }
            System.clearProperty("hexin.answered");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request lines ("REQUEST METHOD PATH {fields}") the stand-in has printed so far. */
    public static List<String> requests() throws IOException {
        List<String> out = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Files.newInputStream(new File(System.getProperty("hexin.server.log")).toPath()), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("REQUEST ")) {
                    out.add(line);
                }
            }
        }
        return out;
    }
}
