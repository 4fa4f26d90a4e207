// Stand-in for the server's API (see README): enables plugins and hands events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(JavaPlugin plugin, Listener listener, Method method) {}
    private final List<Handler> handlers = new ArrayList<>();
    public void registerEvents(Listener listener, JavaPlugin plugin){
        for(Method method : listener.getClass().getMethods()){
            if(method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(plugin, listener, method));
        }
    }
    /**
     * Hands the event to every handler that takes its type; a handler's failure is printed.
     */
    public void callEvent(Event event){
        for(Handler handler : new ArrayList<>(handlers)){
            if(!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try{
                handler.method.invoke(handler.listener, event);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void enablePlugin(JavaPlugin plugin){
        plugin.onEnable();
    }
    public void disablePlugin(JavaPlugin plugin){
        plugin.onDisable();
        handlers.removeIf(handler -> handler.plugin == plugin);
    }
}
