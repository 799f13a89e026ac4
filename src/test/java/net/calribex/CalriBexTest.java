/*
 * Runs the Overgearium infusion recipes end to end on a simulated anvil. Setup writes a small data
 * pack of two recipes and two item tags, then deletes the common config. It loads the mod and all
 * packs, and keeps the container, a level holding every recipe, and the recipes by id in static
 * fields the tests share. Most tests build anvils from SLOT=ITEM specs and compare Start.forge's
 * one-line report, while others call matches or the stream codec directly.
 */
package net.calribex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

import io.netty.buffer.Unpooled;

import net.calribex.recipe.*;
import net.calribex.util.EquipmentEligibility;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.Start;
import net.stirdrem.overgeared.ForgingQuality;
import net.stirdrem.overgeared.components.ModComponents;

import org.junit.jupiter.api.*;

class CalriBexTest {
    private static final Path CONFIG = Path.of("config/calribex-common.toml");
    /**
     * Slot specs for Start.anvil: slot 0 holds the target, slot 4 the overgearium, and slot 11
     * paper carrying sword blueprint data.
     */
    private static final String SWORD = "0=minecraft:iron_sword";
    private static final String OVERGEARIUM = "4=calribex:overgearium";
    private static final String BLUEPRINT = "11=minecraft:paper,blueprint=sword";
    private static final String NO_MATCH = "no recipe matches";

    private static ModContainer container;
    private static Map<String, QualityInfusionRecipe> recipes;
    private static Level level;

    @BeforeAll
    static void load() throws Exception {
        // The tests run in target/test-run, with a data pack of their own.
        pack("test/recipe/sword", "{'type': 'calribex:quality_infusion', 'kind': 'weapon', 'hammering': 2,"
                + " 'blueprint': ['Sword'], 'requires_blueprint': true}");
        // Its 'shield' kind is expected to be refused, so test:shield never reaches the recipe
        // map.
        pack("test/recipe/shield", "{'type': 'calribex:quality_infusion', 'kind': 'shield'}");
        pack("test/tags/item/gear", "{'values': ['minecraft:stick']}");
        pack("overgeared/tags/item/quality_blacklist", "{'values': ['minecraft:bow']}");
        // With the file gone, loadMod writes one of default values, which the first test reads
        // back.
        Files.deleteIfExists(CONFIG);
        container = Start.loadMod();
        var loaded = Start.loadDataPacks();
        level = new Level(loaded);
        // toMap throws on a repeated id, and the cast assumes every loaded recipe is a quality
        // infusion.
        recipes = loaded.stream().collect(Collectors.toMap(r -> r.id().toString(), r -> (QualityInfusionRecipe) r.value()));
    }

    @Test
    void loadingRegistersTheModAndWritesItsConfig() throws IOException {
        // The registry stub gives null for an unknown id, so a non-null item shows the mod
        // registered it.
        assertNotNull(stack("0=calribex:overgearium").getItem());
        assertInstanceOf(QualityInfusionRecipe.Serializer.class, ModRecipeSerializers.QUALITY_INFUSION.get());
        assertTrue(Files.readString(CONFIG).startsWith("[\"Overgearium Infusion\"]"));
    }

    @Test
    void configEditsChangeWhatIsInfusedInTheirOrder() throws IOException {
        assertFalse(eligible("0=minecraft:bow"), "in the anvil mod's quality blacklist");
        assertFalse(eligible("0=minecraft:stick"), "not damageable");
        // Each config() call replaces the whole file, so only the given keys are set; here an id
        // whitelists the undamageable stick.
        config("infusionWhitelist = ['minecraft:stick']");
        assertTrue(eligible("0=minecraft:stick"));
        config("infusionWhitelist = ['#test:gear']");
        assertTrue(eligible("0=minecraft:stick"));
        // Whitelisted by id yet blacklisted by tag, the stick is refused, so the blacklist wins.
        config("infusionWhitelist = ['minecraft:stick']\ninfusionBlacklist = ['#test:gear']");
        assertFalse(eligible("0=minecraft:stick"));
        config("enableAutomaticEquipmentDetection = false");
        assertEquals(NO_MATCH, forge(SWORD, OVERGEARIUM));
        Files.delete(CONFIG);
        Start.loadConfig(container);
    }

    @Test
    void recipeJsonTakesDefaultsAndRefusesUnknownKinds() {
        assertEquals(Set.of("calribex:weapon_infusion", "calribex:armor_infusion", "test:sword"), recipes.keySet());
        assertEquals(4, recipes.get("calribex:armor_infusion").getHammeringRequired());
        // The JSON listed 'Sword'; the recipe is expected to hold it as 'sword'.
        assertEquals(Set.of("sword"), recipes.get("test:sword").getBlueprintTypes());
    }

    @Test
    void theStreamCodecReadsBackWhatItWrote() {
        // Encode and decode share this one buffer, so decode reads exactly the bytes encode
        // appended.
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        QualityInfusionRecipe.Serializer.STREAM_CODEC.encode(buf, recipes.get("test:sword"));
        var read = QualityInfusionRecipe.Serializer.STREAM_CODEC.decode(buf);
        assertEquals(List.of(QualityInfusionRecipe.InfusionKind.WEAPON, 2, Set.of("sword"), true),
                List.of(read.getKind(), read.getHammeringRequired(), read.getBlueprintTypes(), read.requiresBlueprint()));
    }

    @Test
    void weaponInfusionPolishesTheTargetAndKeepsTheBlueprint() {
        var anvil = Start.anvil(level, SWORD + ",quality=poor,heated", OVERGEARIUM, BLUEPRINT);
        // Start.forge counts the first hit, then one more for each hit() that reports false: 2
        // hits means the first hit returned false and the second finished the job.
        assertEquals("recipe test:sword, hammering 2, hits taken 2", Start.forge(anvil));
        var slots = anvil.getItemHandler();
        var output = slots.getStackInSlot(10);
        assertSame(stack(SWORD).getItem(), output.getItem());
        // Quality stays POOR; the result gains the polished mark and loses the heated flag.
        assertEquals(ForgingQuality.POOR, output.get(ModComponents.FORGING_QUALITY));
        assertEquals(true, output.get(ModComponents.POLISHED));
        assertNull(output.get(ModComponents.HEATED_COMPONENT));
        assertTrue(slots.getStackInSlot(0).isEmpty() && slots.getStackInSlot(4).isEmpty() && !slots.getStackInSlot(11).isEmpty());
    }

    @Test
    void armourInfusionTakesAChestplateButNoBlueprint() {
        assertEquals("recipe calribex:armor_infusion, hammering 4, hits taken 4", forge("0=minecraft:iron_chestplate", OVERGEARIUM));
        assertEquals(NO_MATCH, forge("0=minecraft:iron_chestplate", OVERGEARIUM, BLUEPRINT));
    }

    @Test
    void refusalsOfTheQualityMatchAndBlueprintRules() {
        // Each line breaks one rule: a target already at master quality, a second overgearium in
        // slot 1, a stray axe in slot 1, and no target at all.
        assertEquals(NO_MATCH, forge(SWORD + ",quality=master", OVERGEARIUM));
        assertEquals(NO_MATCH, forge(SWORD, "1=calribex:overgearium", OVERGEARIUM));
        assertEquals(NO_MATCH, forge(SWORD, "1=minecraft:iron_axe", OVERGEARIUM));
        assertEquals(NO_MATCH, forge(OVERGEARIUM));
        QualityInfusionRecipe sword = recipes.get("test:sword");
        assertFalse(sword.matches(input(SWORD, OVERGEARIUM), level), "blueprint required but absent");
        assertFalse(sword.matches(input("0=minecraft:iron_axe", OVERGEARIUM, BLUEPRINT), level), "another tool type");
        assertFalse(sword.matches(input("0=minecraft:shield", OVERGEARIUM, BLUEPRINT), level), "no tool type");
    }

    private static void pack(String path, String json) throws IOException {
        Path file = Path.of("datapacks/test/data", path + ".json");
        Files.createDirectories(file.getParent());
        // Single quotes become double quotes, and, for example, test/recipe/sword lands in
        // datapacks/test/data/test/recipe/sword.json and loads as test:sword.
        Files.writeString(file, json.replace('\'', '"'));
    }

    private static void config(String toml) throws IOException {
        // The section header comes first so the keys land in the infusion section; the reload
        // makes the spec read them.
        Files.writeString(CONFIG, "[\"Overgearium Infusion\"]\n" + toml.replace('\'', '"') + "\n");
        Start.loadConfig(container);
    }

    private static String forge(String... slots) {
        return Start.forge(Start.anvil(level, slots));
    }

    private static ItemStack stack(String slot0) {
        // A throwaway anvil turns the spec into a stack; the spec must name slot 0, the slot read
        // back.
        return Start.anvil(level, slot0).getItemHandler().getStackInSlot(0);
    }

    private static boolean eligible(String slot0) {
        return EquipmentEligibility.isEligible(stack(slot0));
    }

    private static RecipeInput input(String... slots) {
        // getStackInSlot serves as RecipeInput.getItem, so recipe slot n reads anvil slot n.
        return Start.anvil(level, slots).getItemHandler()::getStackInSlot;
    }
}
