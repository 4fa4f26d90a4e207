// Stand-in for the server's API (see README): runs plugins' tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long next;
        Task(JavaPlugin plugin, Runnable runnable, long next, long period){
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    /**
     * First run on the next tick when delay is 0 or 1, else after delay ticks; then every period ticks.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period){
        tasks.add(new Task(plugin, runnable, currentTick + delay, period));
    }
    public void runTaskLater(JavaPlugin plugin, Runnable runnable, long delay){
        runTaskTimer(plugin, runnable, delay, 0);
    }
    public void cancelTasks(JavaPlugin plugin){
        tasks.removeIf(task -> task.plugin == plugin);
    }
    /**
     * Runs one tick: every task that is due, in the order they were scheduled.
     */
    public void tick(){
        currentTick++;
        for(Task task : new ArrayList<>(tasks)){
            if(task.next > currentTick || !tasks.contains(task)) continue;
            task.runnable.run();
            if(task.period > 0){
                task.next = currentTick + task.period;
            }else{
                tasks.remove(task);
            }
        }
    }
}
