/* Stand-in for Create 6's ScrollOptionBehaviour (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/**
 * Picks one constant of an enum, by its position, as a player scrolling on the slot would. The
 * label and slot are accepted but not used (nothing is drawn or clicked here). The choice is saved
 * with the block entity.
 */
public class ScrollOptionBehaviour<E extends Enum<E> & INamedIconOptions> extends BlockEntityBehaviour {
    public static final BehaviourType<ScrollOptionBehaviour<?>> TYPE = new BehaviourType<>("ScrollOption");

    private final E[] options;
    private int value;

    public ScrollOptionBehaviour(Class<E> enumClass, Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(be);
        this.options = enumClass.getEnumConstants();
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public E get() {
        return options[value];
    }

    /** Selects the option at this index (kept within range) and marks the block entity changed. */
    public void setValue(int value) {
        this.value = Math.max(0, Math.min(options.length - 1, value));
        blockEntity.setChanged();
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        nbt.putInt("ScrollOption", value);
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        value = Math.max(0, Math.min(options.length - 1, nbt.getInt("ScrollOption")));
    }
}
