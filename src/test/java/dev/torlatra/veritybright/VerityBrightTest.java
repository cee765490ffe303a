/*
 * Checks that a client tick leaves the gamma option alone and the lightmap keeps its 0.05 floor.
 * It also checks that the mixin plugin leaves an int-returning handler intact and logs when no
 * handler is emptied.
 */
package dev.torlatra.veritybright;

import static dev.torlatra.HostSession.logged;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.*;

class VerityBrightTest {

    @Test
    void gammaAndLightmapAreLeftAlone() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        LightTexture lightTexture = new LightTexture();
        lightTexture.updateLightTexture(0F);
        assertEquals(1.0, Minecraft.getInstance().gamma);
        assertEquals(0.05F, lightTexture.darkest);
    }

    @Test
    void pluginLeavesNonVoidMatchesAloneAndLogsWhenNoneIsEmptied() throws Throwable {
        ClassNode target = new ClassNode();
        MethodNode nonVoid = new MethodNode(0, "handler$verity_trueDarkness", "()I", null, null);
        nonVoid.visitInsn(Opcodes.ICONST_0);
        nonVoid.visitInsn(Opcodes.IRETURN);
        target.methods.add(nonVoid);
        // The plugin is called directly with a hand-built target class, so no mixin is actually
        // applied.
        String log = logged(() -> new VerityBrightPlugin().postApply("LightTexture", target, "x.LightTextureMarkerMixin", null));
        // Two instructions left means the int handler was not rewritten.
        assertTrue(nonVoid.instructions.size() == 2 && log.contains("handler was not found"));
    }
}
