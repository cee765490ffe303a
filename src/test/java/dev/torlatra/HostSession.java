/*
 * JUnit launcher listener that boots the host as the client once per session. It also has a helper
 * that swaps standard error for a buffer while a block runs, so tests can assert on what was
 * logged.
 */
package dev.torlatra;

import host.Host;

import java.io.*;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.function.Executable;
import org.junit.platform.launcher.*;

/** Starts the host stand-in for the client before any test class loads. */
public class HostSession implements LauncherSessionListener {
    /**
     * The host gets only the parent directory; tests overwrite this file and then reload configs
     * from it.
     */
    public static final Path CONFIG = Path.of("target/test-config/vtas_vampirespawns-common.toml");

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Host.start(Dist.CLIENT, CONFIG.getParent());
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the code logs while it runs. */
    public static String logged(Executable code) throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            code.execute();
        } finally {
            // Restored in finally so that a failing block cannot leave later output captured.
            System.setErr(err);
        }
        return out.toString();
    }
}
