/*
 * Mixin config plugin that, once the marker mixin has been applied to a target class, strips
 * matching void methods in that class down to a bare return. Its other hooks do nothing: every
 * mixin is accepted, and no extra mixins or refmap are supplied. postApply selects methods by two
 * name markers plus a void descriptor, logs each one it empties, and logs an error if none
 * matched.
 */
package dev.torlatra.veritybright;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class VerityBrightPlugin implements IMixinConfigPlugin {

    private static final Logger LOG = LogUtils.getLogger();
    private static final String HANDLER = "verity_trueDarkness";
    private static final String MERGED_SUFFIX = "$verity$trueDarkness";

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String target, String mixin) {
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return new ArrayList<>();
    }

    @Override
    public void preApply(String target, ClassNode targetClass, String mixinClass, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String target, ClassNode targetClass, String mixinClass, IMixinInfo mixinInfo) {
        // Only the marker mixin's application triggers the rewrite, so other mixins applied to the
        // same target leave its methods untouched.
        if (!mixinClass.endsWith(".LightTextureMarkerMixin")) {
            return;
        }
        // Replace the body of every void handler merged in by Verity with a bare return.
        int emptied = 0;
        for (MethodNode method : targetClass.methods) {
            // A name matches if it ends with the merged suffix or contains the handler name
            // anywhere within it.
            boolean merged = method.name.endsWith(MERGED_SUFFIX) || method.name.contains(HANDLER);
            if (!merged || !method.desc.endsWith(")V")) {
                continue;
            }
            // Try-catch and local-variable entries refer to labels in the removed code, so they
            // are cleared along with it; a lone RETURN needs no stack, hence maxStack 0.
            method.instructions.clear();
            method.instructions.add(new InsnNode(Opcodes.RETURN));
            method.tryCatchBlocks.clear();
            if (method.localVariables != null) {
                method.localVariables.clear();
            }
            method.maxStack = 0;
            emptied++;
            LOG.info("[{}] emptied Verity lightmap handler {}{}", VerityBright.MODID, method.name, method.desc);
        }
        if (emptied == 0) {
            LOG.error("[{}] Verity's {} handler was not found on {}; true darkness is still active",
                    VerityBright.MODID,
                    HANDLER,
                    target);
        }
    }
}
