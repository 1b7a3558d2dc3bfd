// Stand-in of the Bukkit API: a plug-in's config.yml, read over the defaults that its jar holds.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    /** Reads the defaults, where there are any, and the file, where it is there. */
    public FileConfiguration(File file, URL defaults) throws IOException {
        if (defaults != null) {
            try (InputStream in = defaults.openStream()) {
                putAll(this.defaults, new Yaml().load(in));
            }
        }
        if (file.isFile()) {
            try (Reader in = new FileReader(file)) {
                putAll(values, new Yaml().load(in));
            }
        }
    }

    private static void putAll(Map<String, Object> to, Map<String, Object> from) {
        if (from != null) {
            to.putAll(from);
        }
    }

    public Options options() {
        return options;
    }

    /** The value at the path, else its default, as text; null when neither is there. */
    public String getString(String path) {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value == null ? null : value.toString();
    }

    /** Writes the values, and the defaults that they lack when copyDefaults is on. */
    public void save(File file) throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>(values);
        if (options.copyDefaults) {
            defaults.forEach(saved::putIfAbsent);
        }
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            out.write(new Yaml().dumpAsMap(saved));
        }
    }

    public class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }
}
