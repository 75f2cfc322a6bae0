package dev.bradatec.quickbinds.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A named group of binds with its own id, random when made and kept by saving and loading, and a
 * list of server addresses.
 */
@Environment(EnvType.CLIENT)
public class Profile {
    private String id;
    private String name;
    private List<BindEntry> entries;
    private List<String> serverAddresses;

    public Profile(String name) {
        this.id = UUID.randomUUID().toString();
        this.name = name;
        // Both lists are created here and returned directly by their getters, so callers edit them
        // in place.
        this.entries = new ArrayList<>();
        this.serverAddresses = new ArrayList<>();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<BindEntry> getEntries() { return entries; }
    public List<String> getServerAddresses() { return serverAddresses; }
}
