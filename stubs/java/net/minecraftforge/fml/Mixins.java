// Stand-in of the Mixin transformer (not the real one): reads a mixin config and the mixin
// annotations (some kept in the class files only, so all are read with ASM), and lets the stand-in's target methods
// call each @Inject(at = @At("HEAD")) handler aimed at them, with a CallbackInfo whose cancel is
// honoured. @Shadow static fields are copied in before the call and back after it.
package net.minecraftforge.fml;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Mixins {
    /** A HEAD handler, the target and method names it is aimed at, and its pairs of shadow fields. */
    private record Handler(Method method, Object instance, Class<?> target, List<?> methods, List<Field[]> shadows) {}

    private static final List<Handler> HANDLERS = new ArrayList<>();

    static void load(String configName) throws Exception {
        ClassLoader loader = Mixins.class.getClassLoader();
        JsonObject config;
        try (var in = new InputStreamReader(loader.getResourceAsStream(configName), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        for (String list : new String[] {"mixins", FMLEnvironment.dist == Dist.CLIENT ? "client" : "server"}) {
            if (config.has(list)) {
                for (var name : (JsonArray) config.get(list)) {
                    add(Class.forName(pkg + "." + name.getAsString(), true, loader));
                }
            }
        }
    }

    private static void add(Class<?> mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (var in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        Type targetType = (Type) ((List<?>) value(node.visibleAnnotations, node.invisibleAnnotations, "Mixin", "value")).get(0);
        Class<?> target = Class.forName(targetType.getClassName(), false, mixin.getClassLoader());
        List<Field[]> shadows = new ArrayList<>();
        for (FieldNode fn : node.fields) {
            // Only static @Shadow fields are linked in this stub, while Mixin also links instance
            // fields to the target's own.
            if (value(fn.visibleAnnotations, fn.invisibleAnnotations, "Shadow", null) != null && (fn.access & Modifier.STATIC) != 0) {
                Field own = mixin.getDeclaredField(fn.name);
                Field real = target.getDeclaredField(fn.name);
                own.setAccessible(true);
                real.setAccessible(true);
                shadows.add(new Field[] {own, real});
            }
        }
        var constructor = mixin.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object instance = constructor.newInstance();
        for (MethodNode mn : node.methods) {
            List<?> methods = (List<?>) value(mn.visibleAnnotations, mn.invisibleAnnotations, "Inject", "method");
            for (Method m : methods == null ? new Method[0] : mixin.getDeclaredMethods()) {
                if (m.getName().equals(mn.name) && Type.getMethodDescriptor(m).equals(mn.desc)) {
                    m.setAccessible(true);
                    HANDLERS.add(new Handler(m, Modifier.isStatic(m.getModifiers()) ? null : instance, target, methods, shadows));
                }
            }
        }
    }

    /** The value of an annotation's key; with a null key, the annotation itself when present. */
    private static Object value(List<AnnotationNode> visible, List<AnnotationNode> invisible, String name, String key) {
        List<AnnotationNode> annotations = new ArrayList<>();
        annotations.addAll(visible == null ? List.of() : visible);
        annotations.addAll(invisible == null ? List.of() : invisible);
        for (AnnotationNode a : annotations) {
            if (a.desc.endsWith("/" + name + ";")) {
                for (int i = 0; key != null && i + 1 < a.values.size(); i += 2) {
                    if (a.values.get(i).equals(key)) {
                        return a.values.get(i + 1);
                    }
                }
                return key == null ? a : null;
            }
        }
        return null;
    }

    /** Called at the head of a target method; true when a handler cancelled it. */
    public static boolean head(Class<?> target, String method, Object... args) {
        // Every handler can cancel here because the @Inject cancellable flag is never read,
        // whereas Mixin's CallbackInfo throws on cancel() unless cancellable = true.
        CallbackInfo ci = new CallbackInfo(method, true);
        for (Handler h : HANDLERS) {
            if (h.target == target && h.methods.stream().anyMatch(d -> d.equals(method) || d.toString().startsWith(method + "("))) {
                Object[] withCi = Arrays.copyOf(args, args.length + 1);
                withCi[args.length] = ci;
                try {
                    for (Field[] f : h.shadows) {
                        f[0].set(null, f[1].get(null));
                    }
                    h.method.invoke(h.instance, withCi);
                    for (Field[] f : h.shadows) {
                        f[1].set(null, f[0].get(null));
                    }
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return ci.isCancelled();
    }
}
