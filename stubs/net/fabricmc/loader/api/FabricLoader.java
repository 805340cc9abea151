// Stand-in for Fabric Loader: reads fabric.mod.json and its mixin config, runs HEAD injections, starts the entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final ClassLoader classLoader = FabricLoader.class.getClassLoader();
    private final Map<String, ModContainer> mods = new HashMap<>();
    private final List<Injection> injections = new ArrayList<>();

    private record Injection(String target, String method, Method handler) {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        // Resolves against the process's working directory, where Fabric's puts config under the
        // game directory.
        return Path.of("config").toAbsolutePath();
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return mods.values();
    }

    public void start() throws Exception {
        // Reads only the first fabric.mod.json on the class path, where Fabric discovers every
        // mod.
        URL url = classLoader.getResource("fabric.mod.json");
        JsonObject mod = readJson(url.openStream());
        String id = mod.get("id").getAsString();
        mods.put(id, new ModContainer(id, Path.of(url.toURI()).getParent()));
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            readMixinConfig(readJson(classLoader.getResourceAsStream(config.getAsString())));
        }
        for (String side : List.of("main", "client")) {
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray(side)) {
                Object instance = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                if (instance instanceof ModInitializer main) {
                    main.onInitialize();
                } else {
                    ((ClientModInitializer) instance).onInitializeClient();
                }
            }
        }
    }

    private void readMixinConfig(JsonObject config) throws Exception {
        for (String side : List.of("mixins", "client")) {
            if (!config.has(side)) continue;
            for (JsonElement name : config.getAsJsonArray(side)) {
                Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                for (String target : mixinTargets(mixin)) {
                    for (Method method : mixin.getDeclaredMethods()) {
                        Inject inject = method.getAnnotation(Inject.class);
                        // Only HEAD injections are kept; other injection points are dropped
                        // without error, unlike Mixin, which applies them.
                        if (inject != null && inject.at()[0].value().equals("HEAD")) {
                            for (String targetMethod : inject.method()) {
                                injections.add(new Injection(target, targetMethod, method));
                            }
                        }
                    }
                }
            }
        }
    }

    // @Mixin is kept only in the class file, so its targets are read from the bytecode.
    @SuppressWarnings("unchecked")
    private List<String> mixinTargets(Class<?> mixin) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = classLoader.getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                for (Type type : (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1)) {
                    targets.add(type.getClassName());
                }
            }
        }
        return targets;
    }

    public void injectHead(Object target, String method) {
        for (Injection injection : injections) {
            if (!injection.target().equals(target.getClass().getName()) || !injection.method().equals(method)) continue;
            try {
                // Each call builds a fresh mixin object with copies of the @Shadow fields; Mixin
                // merges the handler into the target class instead.
                Object mixin = injection.handler().getDeclaringClass().getDeclaredConstructor().newInstance();
                List<Field[]> shadows = new ArrayList<>();
                for (Field field : mixin.getClass().getDeclaredFields()) {
                    if (field.isAnnotationPresent(Shadow.class)) {
                        Field targetField = target.getClass().getDeclaredField(field.getName());
                        field.setAccessible(true);
                        targetField.setAccessible(true);
                        field.set(mixin, targetField.get(target));
                        shadows.add(new Field[]{field, targetField});
                    }
                }
                injection.handler().setAccessible(true);
                // Cancellable is always false here, whatever the @Inject sets.
                injection.handler().invoke(mixin, new CallbackInfo(method, false));
                for (Field[] shadow : shadows) {
                    // Only @Mutable shadows are copied back, so writes to others are lost; under
                    // Mixin they reach the target field.
                    if (shadow[0].isAnnotationPresent(Mutable.class)) {
                        shadow[1].set(target, shadow[0].get(mixin));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
