package com.elrenix;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Starts the server as its Main does, in a process of its own on a world folder, with the mod
 * loaded from fabric.mod.json, and feeds it the lines of a session.
 */
final class Session {
    final List<String> out = new ArrayList<>();
    String log;

    static Session run(Path world, String... lines) throws Exception {
        return run(world, null, lines);
    }

    /** When an output line matches killAt, the server is killed there, without stopping. */
    static Session run(Path world, Predicate<String> killAt, String... lines) throws Exception {
        Session session = new Session();
        Path log = Files.createTempFile("server", ".log");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main", world.toString())
                .redirectError(log.toFile()).start();
        Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        in.write(String.join("\n", lines) + "\n");
        in.flush();
        if (killAt == null) {
            in.close();
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                session.out.add(line);
                if (killAt != null && killAt.test(line)) {
                    process.destroyForcibly();
                    break;
                }
            }
        }
        process.waitFor();
        session.log = Files.readString(log);
        Files.delete(log);
        return session;
    }

    /** The lines appear in the output in this order, others between them. */
    Session expect(String... lines) {
        int next = 0;
        for (String line : out) {
            if (next < lines.length && line.equals(lines[next])) {
                next++;
            }
        }
        if (next < lines.length) {
            fail("Missing \"" + lines[next] + "\" in the output:\n" + String.join("\n", out) + "\n" + log);
        }
        return this;
    }
}
