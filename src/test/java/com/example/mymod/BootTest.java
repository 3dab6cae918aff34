/*
 * Starts the host and checks that the mod registered everything it needs. For each listed payload
 * class, it reads the static TYPE and STREAM_CODEC fields by reflection and finds the registry
 * entry under the type's id. The entry must hold the very same codec instance and point in one
 * direction only, taken from the C2S or S2C name prefix. It also checks the menu screens in exact
 * order, that the four client commands are among those registered, and that both mixins were
 * applied to their target classes.
 */
package com.example.mymod;

import com.example.mymod.warehouse.network.*;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.junit.jupiter.api.Test;

import stubhost.Host;
import stubhost.Network;

import static org.junit.jupiter.api.Assertions.*;

/** The host loads the mod with every payload, both menu screens, the client commands and the mixins. */
class BootTest {
    @Test
    void hostLoadsTheMod() throws Exception {
        Host.start();
        List<Class<?>> payloads = List.of(C2SCycleCraftingRecipe.class, C2SOpenPermissionEditor.class,
                C2SOpenSelection.class, C2SPollAccessResponse.class, C2SProposeSendItem.class, C2SRequestAccess.class,
                C2SRequestOnlinePlayers.class, C2SRespondAccessRequest.class, C2SRespondItemProposal.class,
                C2SSortWarehouse.class, C2SSwitchLinkedContainerPage.class, C2SUpdatePermission.class,
                S2CAccessResponse.class, S2COpenEntityEdit.class, S2COpenEntityNameEntry.class, S2COpenNameEntry.class,
                C2SOpenOtherWarehouse.class, S2CReceiveAccessRequest.class, S2CReceiveItemProposal.class,
                S2CSendItemResult.class, S2CSyncCraftingState.class, S2CSyncLinkedContainerPage.class,
                S2CSyncOnlinePlayers.class, S2CSyncPermissionList.class, S2CSyncUpgradeState.class);
        for (Class<?> p : payloads) {
            // getField throws if a payload has no public TYPE field, and that fails the test.
            var type = (CustomPacketPayload.Type<?>) p.getField("TYPE").get(null);
            var entry = Network.TYPES.get(type.id());
            assertNotNull(entry, p.getSimpleName());
            assertSame(p.getField("STREAM_CODEC").get(null), entry.codec(), p.getSimpleName());
            // A C2S name means server-bound only; any other name must be client-bound only.
            boolean toServer = p.getSimpleName().startsWith("C2S");
            assertEquals(toServer, entry.toServer(), p.getSimpleName());
            assertEquals(!toServer, entry.toClient(), p.getSimpleName());
        }
        // List equality requires exactly these two screens, in this order.
        assertEquals(List.of("premiumcloudstorage:warehouse", "premiumcloudstorage:linked_container"),
                Host.menuScreens());
        // containsAll lets other client commands exist alongside these four.
        assertTrue(Host.clientCommands().containsAll(List.of("cloudstorage-perm-allow", "cloudstorage-perm-deny",
                "cloudstorage-item-accept", "cloudstorage-item-deny")));
        String mixins = String.join("\n", Host.appliedMixins());
        assertTrue(mixins.contains("ItemEntityMixin -> net.minecraft.world.entity.item.ItemEntity"), mixins);
        assertTrue(mixins.contains("BaseContainerBlockEntityMixin -> net.minecraft.world.level.block.entity.BaseContainerBlockEntity"), mixins);
    }
}
