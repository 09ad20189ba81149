package registry;

import java.util.HashMap;

/**
 * The protection configs registered through PrivacyProtection.updateConfig, by key; guarded by
 * LOCK.
 */
public final class ConfigRegistry {
    public static final Object LOCK = new Object();
    public static final HashMap<String, Object> CONFIGS = new HashMap<>();

    private ConfigRegistry() {
    }
}
