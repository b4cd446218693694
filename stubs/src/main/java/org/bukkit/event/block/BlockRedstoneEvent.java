// Stand-in for the Bukkit API: a block's redstone current is about to change; listeners may set the new one.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockRedstoneEvent {

    private final Block block;
    private int newCurrent;

    public BlockRedstoneEvent(Block block, int newCurrent) {
        this.block = block;
        this.newCurrent = newCurrent;
    }

    public Block getBlock() {
        return block;
    }

    public int getNewCurrent() {
        return newCurrent;
    }

    public void setNewCurrent(int newCurrent) {
        this.newCurrent = newCurrent;
    }
}
