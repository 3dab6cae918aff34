/*
 * Tests the manual crafting panel in the warehouse screen. Two shapeless recipes share a single
 * oak log ingredient, so one log in the grid matches both. The test checks that the cycle button
 * steps through the matches and wraps back to the first. Taking the result must put the chosen
 * output on the cursor and empty the grid and the match list.
 */
package com.example.mymod;

import com.example.mymod.warehouse.menu.WarehouseMenu;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.junit.jupiter.api.Test;

import stubhost.Client;

import static org.junit.jupiter.api.Assertions.*;

/** The warehouse's manual crafting panel. */
class CraftingTest extends HostTest {
    private void recipe(String id, ItemStack result) {
        // NonNullList.of takes the default element first, so the ingredient list holds just the
        // one oak log.
        host.addRecipe(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("test", id), new ShapelessRecipe("",
                CraftingBookCategory.MISC, result, NonNullList.of(Ingredient.EMPTY, Ingredient.of(Items.OAK_LOG)))));
    }

    @Test
    void gridMatchesCyclesAndCrafts() {
        recipe("planks", new ItemStack(Items.OAK_PLANKS, 4));
        recipe("sticks", new ItemStack(Items.STICK, 2));
        Client alice = host.join("CraftAlice");
        alice.serverPlayer.getInventory().setItem(0, new ItemStack(Items.OAK_LOG, 1));
        WarehouseMenu menu = pressV(alice).getMenu();
        // Hotbar slot 0 is menu slot 81; the grid starts at 90 and the result is 99.
        alice.clickSlot(81);
        alice.clickSlot(90);
        host.tick(2);
        assertEquals(2, menu.matchingCount());
        assertEquals(0, menu.selectedIndex());
        assertEquals("4 oak_planks", str(menu.getSlot(99).getItem()));
        // The label shows the selected index counted from 1, out of the number of matches.
        assertTrue(alice.texts().contains("切换配方 1/2"), alice.texts().toString());

        alice.clickButton("切换配方");
        host.tick(2);
        assertEquals(1, menu.selectedIndex());
        assertEquals("2 stick", str(menu.getSlot(99).getItem()));
        // With two matches, a second press wraps from index 1 back to 0.
        alice.clickButton("切换配方");
        host.tick(2);
        assertEquals(0, menu.selectedIndex());

        // Taking the result consumes the single log, so the grid empties and no recipe matches any
        // more.
        alice.clickSlot(99);
        host.tick(2);
        assertEquals("4 oak_planks", str(alice.serverPlayer.containerMenu.getCarried()));
        assertTrue(menu.getSlot(90).getItem().isEmpty());
        assertEquals(0, menu.matchingCount());
        assertTrue(menu.getSlot(99).getItem().isEmpty());
    }
}
