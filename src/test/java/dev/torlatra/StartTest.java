/*
 * Smoke tests on the booted host: which mods the client built, what a separately launched
 * dedicated server loads, and whether an EMI plugin run handles a crafting menu registered under
 * the visualworkbench id.
 */
package dev.torlatra;

import static org.junit.jupiter.api.Assertions.*;

import dev.emi.emi.handler.CraftingRecipeHandler;

import host.Host;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void theClientConstructsEveryMod() {
        // Sorted because mod classes are found by walking directories, and that order is not
        // fixed.
        assertEquals("[verity, vtas_vampirespawns, vtas_veritybright, vtas_veritysafe]",
                Host.MODS.stream().map(mod -> mod.getModId()).sorted().toList().toString());
    }

    @Test
    void aDedicatedServerNeitherConstructsVerityBrightNorAppliesItsMixins() throws Exception {
        // A new JVM with the same java binary and class path, since this one is already booted as
        // the client; the two arguments are the dist and config directory that Host.main expects.
        Process server = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), "-cp",
                System.getProperty("java.class.path"), "host.Host", "DEDICATED_SERVER", "target/server-config").redirectErrorStream(true).start();
        String log = new String(server.getInputStream().readAllBytes());
        assertEquals(0, server.waitFor());
        assertTrue(log.contains("[vtas_veritysafe] loaded") && !log.contains("vtas_veritybright"));
    }

    @Test
    void emiFindsThePackFixesPluginWhichHandlesTheRegisteredCraftingMenu() throws Exception {
        MenuType<?> menu = BuiltInRegistries.MENU.register(ResourceLocation.fromNamespaceAndPath("visualworkbench", "crafting"), new MenuType<>());
        assertInstanceOf(CraftingRecipeHandler.class, Host.runEmi().getRecipeHandler(menu));
    }
}
