// Stand-in for the NeoForge loader and the game: loads the mod, its config and data packs, and forges on an anvil.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.stirdrem.overgeared.ForgingQuality;
import net.stirdrem.overgeared.block.entity.AbstractSmithingAnvilBlockEntity;
import net.stirdrem.overgeared.components.*;

import org.objectweb.asm.*;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;

public final class Start {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern DATA_FILE = Pattern.compile("([^/]+)/(recipe|tags/item)/(.+)\\.json");

    public static void main(String[] args) throws Exception {
        loadMod();
        var anvil = anvil(new Level(loadDataPacks()), args);
        System.out.println(forge(anvil));
        for (int slot = 0; slot < 12; slot++) {
            var stack = anvil.getItemHandler().getStackInSlot(slot);
            if (stack.isEmpty()) continue;
            System.out.printf("slot %d: %s x%d quality=%s polished=%s heated=%s blueprint=%s%n", slot,
                    BuiltInRegistries.ITEM.getKey(stack.getItem()), stack.getCount(),
                    stack.get(ModComponents.FORGING_QUALITY), stack.get(ModComponents.POLISHED),
                    stack.get(ModComponents.HEATED_COMPONENT), stack.get(ModComponents.BLUEPRINT_DATA));
        }
    }

    public static ModContainer loadMod() throws Exception {
        String modId = MixinAgent.modsToml().<List<Config>>get("mods").get(0).get("modId");
        IEventBus bus = BusBuilder.builder().build();
        var container = new ModContainer(modId);
        // The entry class is found by its annotation, read with ASM so that no class loads on the way.
        try (Stream<Path> files = Files.walk(modRoot())) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                var node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(annotation ->
                        annotation.desc.equals(Type.getDescriptor(Mod.class)) && annotation.values.get(1).equals(modId))) {
                    // Only a constructor taking exactly an event bus and a container is looked up,
                    // where NeoForge also accepts other parameter sets.
                    Class.forName(node.name.replace('/', '.'))
                            .getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
                }
            }
        }
        // Register events go to these two registries only, where NeoForge fires one for every
        // registry.
        bus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        bus.post(new RegisterEvent(BuiltInRegistries.RECIPE_SERIALIZER));
        loadConfig(container);
        return container;
    }

    /** Reads config/ in the working directory, and writes a file back when a value was corrected. */
    public static void loadConfig(ModContainer container) throws IOException {
        for (var config : container.getConfigs()) {
            Path file = Files.createDirectories(Path.of("config")).resolve(config.fileName());
            var data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
            if (Files.exists(file)) data.load();
            if (config.spec().correct(data)) data.save();
        }
    }

    /** The mod's own data and each folder under datapacks/; a file that fails is logged and skipped. */
    public static List<RecipeHolder<?>> loadDataPacks() throws Exception {
        List<Path> packs = new ArrayList<>(List.of(modRoot()));
        if (Files.isDirectory(Path.of("datapacks"))) {
            try (Stream<Path> folders = Files.list(Path.of("datapacks"))) {
                folders.sorted().forEach(packs::add);
            }
        }
        Map<TagKey<Item>, Set<Item>> tags = new HashMap<>();
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Path data : packs.stream().map(pack -> pack.resolve("data")).filter(Files::isDirectory).toList()) {
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.sorted().toList()) {
                    var name = DATA_FILE.matcher(data.relativize(file).toString().replace('\\', '/'));
                    if (!name.matches()) continue;
                    var id = ResourceLocation.fromNamespaceAndPath(name.group(1), name.group(3));
                    try (var in = Files.newBufferedReader(file)) {
                        var json = JsonParser.parseReader(in).getAsJsonObject();
                        if (name.group(2).equals("recipe")) {
                            // A recipe id found in two packs is added twice here, where Minecraft
                            // keeps the copy from the later pack.
                            recipes.add(new RecipeHolder<>(id, BuiltInRegistries.RECIPE_SERIALIZER
                                    .get(ResourceLocation.tryParse(json.get("type").getAsString())).codec().decode(json)));
                        } else {
                            // Every pack's file adds to the tag and any 'replace' field is
                            // ignored, where Minecraft lets a pack replace a tag outright.
                            Set<Item> tag = tags.computeIfAbsent(TagKey.create(Registries.ITEM, id), key -> new HashSet<>());
                            // Each value is read as an item id only: a '#' tag reference or an
                            // unknown id puts null into the set. Minecraft instead nests tags and
                            // rejects the whole tag over a missing entry.
                            json.getAsJsonArray("values").forEach(value ->
                                    tag.add(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(value.getAsString()))));
                        }
                    } catch (RuntimeException e) {
                        LOGGER.error("Skipping {} {}: {}", name.group(2), id, e.toString());
                    }
                }
            }
        }
        BuiltInRegistries.ITEM.bindTags(tags);
        return recipes;
    }

    /** An anvil in the level, with a stack put in for each SLOT=ITEM[,quality=Q][,heated][,blueprint=TYPE]. */
    public static AbstractSmithingAnvilBlockEntity anvil(Level level, String... slots) {
        var anvil = new AbstractSmithingAnvilBlockEntity(level) {
        };
        for (String slot : slots) {
            String[] parts = slot.split("[=,]");
            var stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(parts[1])));
            for (int i = 2; i < parts.length; i++) {
                switch (parts[i]) {
                    case "quality" -> stack.set(ModComponents.FORGING_QUALITY, ForgingQuality.valueOf(parts[++i].toUpperCase(Locale.ROOT)));
                    case "heated" -> stack.set(ModComponents.HEATED_COMPONENT, true);
                    case "blueprint" -> stack.set(ModComponents.BLUEPRINT_DATA, new BlueprintData(parts[++i]));
                    default -> throw new IllegalArgumentException(parts[i]);
                }
            }
            anvil.getItemHandler().setStackInSlot(Integer.parseInt(parts[0]), stack);
        }
        return anvil;
    }

    public static String forge(AbstractSmithingAnvilBlockEntity anvil) {
        var recipe = anvil.getCurrentRecipeHolder();
        if (recipe.isEmpty()) return "no recipe matches";
        int hits = 1;
        while (!anvil.hit()) hits++;
        return "recipe " + recipe.get().id() + ", hammering " + recipe.get().value().getHammeringRequired() + ", hits taken " + hits;
    }

    private static Path modRoot() throws Exception {
        return Path.of(ClassLoader.getSystemResource(MixinAgent.MODS_TOML).toURI()).getParent().getParent();
    }
}
