// Stand-in of the Bukkit API: runs tasks on the stand-in server's clock, one tick a twentieth of a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long tick;

    /** Runs the task after the delay in ticks, at the next tick at the soonest. */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(tick + Math.max(delay, 1), due -> new ArrayList<>()).add(task);
    }

    /** Moves the clock on, running each task when its tick comes, tasks scheduled by tasks included. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            List<Runnable> due = tasks.remove(++tick);
            for (Runnable task : due == null ? new ArrayList<Runnable>() : due) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
