// Stand-in for Bukkit 1.12's YamlConfiguration: reads and writes the sections as YAML through
// SnakeYAML. An ItemStack is written as a map tagged "==: org.bukkit.inventory.ItemStack" and read
// back into an ItemStack.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            config.load(reader);
        } catch (FileNotFoundException e) {
            // no file yet: an empty configuration
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public void load(Reader reader) {
        root.clear();
        Object data = new Yaml().load(reader);
        // Content whose top level is not a map leaves the configuration empty here, where Bukkit
        // throws InvalidConfigurationException.
        if (data instanceof Map) {
            root.putAll((Map<String, Object>) fromYaml(data));
        }
    }

    @Override
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toYaml(root), writer);
        }
    }

    private static Object toYaml(Object value) {
        if (value instanceof ItemStack) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put(TYPE_KEY, ItemStack.class.getName());
            map.putAll(((ItemStack) value).serialize());
            return map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toYaml(entry.getValue()));
            }
            return map;
        }
        return value;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
            }
            // Only ItemStack is rebuilt; a map tagged with another class loses its == entry and
            // stays a plain map, where Bukkit looks the class up among its registered serializable
            // types.
            if (ItemStack.class.getName().equals(map.remove(TYPE_KEY))) {
                return ItemStack.deserialize(map);
            }
            return map;
        }
        return value;
    }
}
