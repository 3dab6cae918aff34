/*
 * Tests the naming and edit screens for links. Each test puts a link straight into Alice's server
 * data, then sends the matching server-to-client open payload through WarehouseNetworking.sendTo
 * and ticks until the screen shows. rename types into the screen and confirms. The tests then
 * check the name on both the server link and the client cache. A blank name is refused with an
 * overlay, and the entity edit screen shows the link's type and its summoned state. Cancel closes
 * it with no screen left open.
 */
package com.example.mymod;

import com.example.mymod.warehouse.EntityLink;
import com.example.mymod.warehouse.LinkedContainer;
import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.example.mymod.warehouse.network.S2COpenEntityEdit;
import com.example.mymod.warehouse.network.S2COpenEntityNameEntry;
import com.example.mymod.warehouse.network.S2COpenNameEntry;
import com.example.mymod.warehouse.network.WarehouseNetworking;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import stubhost.Client;

import static org.junit.jupiter.api.Assertions.*;

/** Naming and edit screens for container and entity links. */
class NamingTest extends HostTest {
    private final Client alice = host.join("NameAlice");

    private void receive(CustomPacketPayload payload) {
        // The payload goes out on the server side, and two ticks deliver it and open the screen.
        WarehouseNetworking.sendTo(alice.serverPlayer, payload);
        host.tick(2);
    }

    private void rename(String name) {
        alice.type(name);
        alice.clickButton("确定");
        host.tick(3);
    }

    @Test
    void containerLinkIsRenamedFromTheNameEntryScreen() {
        UUID id = UUID.randomUUID();
        LinkedContainer link = new LinkedContainer(id, BlockPos.ZERO, Level.OVERWORLD, "minecraft:chest", 27, "箱子", 0, false);
        data(alice).getLinkedContainers().add(link);
        receive(new S2COpenNameEntry(id, "箱子", new ItemStack(Items.CHEST), 27));
        assertTrue(alice.texts().containsAll(java.util.List.of("箱子", "槽位数: 27")), alice.texts().toString());

        // A name of only a space counts as empty: the overlay appears and the link keeps its old
        // name.
        rename(" ");
        assertEquals("§c名称不能为空", alice.overlay());
        assertEquals("箱子", link.name());

        rename("矿石");
        assertEquals("矿石", link.name());
        // The rename also reaches the client cache, whose only entry is this link.
        assertEquals("矿石", ClientWarehouseCache.getLinkedContainers().get(0).name());
    }

    @Test
    void entityLinkScreensNameAndShowTheLink() {
        UUID id = UUID.randomUUID();
        EntityLink link = new EntityLink(id, "狼", new ItemStack(Items.STICK), "minecraft:wolf", true);
        data(alice).getEntityLinks().add(link);
        pressV(alice);
        receive(new S2COpenEntityNameEntry(id, "狼", new ItemStack(Items.STICK)));
        assertTrue(alice.texts().contains("狼"), alice.texts().toString());
        rename("小黑");
        assertEquals("小黑", link.name());
        assertEquals("小黑", ClientWarehouseCache.getEntityLinks().get(0).name());

        receive(new S2COpenEntityEdit(id, "小黑", new ItemStack(Items.STICK), "minecraft:wolf"));
        // The link was built with true, which the edit screen shows as summoned.
        assertTrue(alice.texts().containsAll(java.util.List.of("小黑", "实体类型: minecraft:wolf", "已召唤")),
                alice.texts().toString());
        alice.clickButton("取消");
        // Cancel leaves no screen open rather than going back to the warehouse.
        assertNull(alice.screen());
    }
}
