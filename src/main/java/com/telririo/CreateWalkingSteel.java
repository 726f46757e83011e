/*
 * Entry point of the mod. The constructor registers the block, item, creative-tab and block-entity
 * registers on the mod event bus, then adds listeners for the setup events. The common setup
 * handler only logs a message, while the client setup handler queues renderer binding onto the
 * main thread.
 */
package com.telririo;

import com.telririo.client.ClientSetup;
import com.telririo.init.ModBlockEntities;
import com.telririo.init.ModBlocks;
import com.telririo.init.ModItems;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(CreateWalkingSteel.MODID)
public class CreateWalkingSteel {
    /**
     * The spring texture path in LegCurveRenderer uses this same literal as its namespace.
     */
    public static final String MODID = "telririo";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CreateWalkingSteel(IEventBus modEventBus, Dist dist) {
        LOGGER.info("Initializing Create: Walking Steel Addon...");

        // 1. 注册各类游戏内容
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModItems.CREATIVE_MODE_TABS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);

        // 2. 注册事件监听器
        modEventBus.addListener(this::commonSetup);

        // 3. 仅在客户端注册客户端特有的事件监听器
        if (dist.isClient()) {
            // This listener is added only on the client distribution, so renderer registration
            // never runs on a dedicated server.
            modEventBus.addListener(this::clientSetup);
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Create: Walking Steel common setup complete.");
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // 利用 enqueueWork 将渲染器注册操作加入主线程队列中执行
        event.enqueueWork(ClientSetup::registerRenderers);
    }
}
