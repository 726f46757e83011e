/* Stand-in for Create 6's BehaviourType (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.blockEntity.behaviour;

/** The key a behaviour is stored under in its block entity; compared by identity. */
public class BehaviourType<T extends BlockEntityBehaviour> {
    private final String name;

    public BehaviourType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
