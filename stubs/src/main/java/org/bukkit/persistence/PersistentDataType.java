// Bukkit API stand-in.
package org.bukkit.persistence;

/**
 * Has no conversion methods, unlike Bukkit.
 */
public record PersistentDataType<T>(Class<T> type) {
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Byte> BYTE = new PersistentDataType<>(Byte.class);
}
