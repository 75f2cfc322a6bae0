// Stand-in for the Mixin framework: registers the client mixins of a config and runs their
// @At("HEAD") injectors when a stand-in target method starts.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private static final List<Class<?>> registered = new ArrayList<>();
    /** One mixin instance per target object and mixin class. */
    private static final Map<Object, Map<Class<?>, Object>> instances = new WeakHashMap<>();

    /**
     * Only the config's client list is read, while Mixin also applies the config's mixins list to
     * both sides and its server list on a dedicated server.
     */
    public static void addConfiguration(String config) {
        JsonObject json = FabricLoader.read(config);
        for (JsonElement name : json.getAsJsonArray("client")) {
            try {
                Class<?> mixin = Class.forName(json.get("package").getAsString() + "." + name.getAsString());
                if (!registered.contains(mixin)) registered.add(mixin);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mixin " + name, e);
            }
        }
    }

    /** Runs the HEAD handlers for method of target, with the method's arguments. */
    public static void injectHead(Object target, String method, Object... args) {
        for (Class<?> mixin : registered) {
            if (!Arrays.asList(mixin.getAnnotation(Mixin.class).value()).contains(target.getClass())) continue;
            try {
                Object instance = instances.computeIfAbsent(target, t -> new HashMap<>()).get(mixin);
                if (instance == null) {
                    var constructor = mixin.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                    instances.get(target).put(mixin, instance);
                }
                for (Field field : mixin.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(Shadow.class)) continue;
                    Field shadowed = target.getClass().getDeclaredField(field.getName());
                    shadowed.setAccessible(true);
                    field.setAccessible(true);
                    // The shadow field gets a copy of the target's value before each call, so a
                    // handler's assignment to it does not reach the target, while in Mixin a
                    // shadow field is the target's own field.
                    field.set(instance, shadowed.get(target));
                }
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject == null || !Arrays.asList(inject.method()).contains(method)
                            || !inject.at()[0].value().equals("HEAD")) continue;
                    Object[] full = Arrays.copyOf(args, args.length + 1);
                    full[args.length] = new CallbackInfo();
                    handler.setAccessible(true);
                    handler.invoke(instance, full);
                }
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mixin " + mixin.getName(), e);
            }
        }
    }
}
