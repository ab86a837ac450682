// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

public abstract class JavaPlugin {
    private String name;

    public final void init(String name) { this.name = name; }
    public final String getName() { return name; }
    public void onEnable() {}
    public void onDisable() {}

    /**
     * Makes a new logger on each call that prints every level; Bukkit keeps one logger per plugin.
     */
    public Logger getLogger() {
        return new Logger(name, null) {
            @Override public void log(LogRecord record) { System.out.println("[" + name + "] " + record.getMessage()); }
        };
    }
}
