// Stand-in for Fabric Loader's environment marker; the stand-in game is always the client.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
