package apex.javatool.platform.config;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the apex.javatool library: the program's key=value settings.
 */
public class Config {
    private static Properties settings = new Properties();

    /**
     * Replaces the earlier settings with those of the file.
     */
    public static void load(String file) throws IOException {
        Properties loaded = new Properties();
        try (FileReader reader = new FileReader(file)) {
            loaded.load(reader);
        }
        settings = loaded;
    }

    public static void setValue(String key, String value) {
        settings.setProperty(key, value);
    }

    public static String getString(String key) {
        return settings.getProperty(key);
    }

    public static int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }

    public static double getDouble(String key) {
        return Double.parseDouble(getString(key).trim());
    }

    public static boolean verbose() {
        return "true".equals(getString("Verbose"));
    }
}
