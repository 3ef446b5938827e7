// Stand-in for the BungeeCord proxy, which no registry serves: a Mockito mock of ProxyServer with a console
// and players that enables the plug-ins of a folder and runs lines typed as "<sender> <command line>".
package net.md_5.bungee;

import static org.mockito.Mockito.*;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

public abstract class BungeeCord extends ProxyServer {

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    public static PluginManager start(File folder, String... players) {
        BungeeCord proxy = mock(BungeeCord.class, RETURNS_DEEP_STUBS);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("BungeeCord"));
        PluginManager manager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(manager);
        when(proxy.getPluginsFolder()).thenReturn(folder);
        // This console is built with no permissions, so hasPermission gives false for it, unlike
        // BungeeCord's console, which has every permission.
        CommandSender console = sender(CommandSender.class, "console");
        when(proxy.getConsole()).thenReturn(console);
        Map<String, ProxiedPlayer> online = new LinkedHashMap<>();
        for (String player : players) {
            String[] parts = player.split(":");
            online.put(parts[0], sender(ProxiedPlayer.class, parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
        }
        when(proxy.getPlayers()).thenReturn(online.values());
        when(proxy.getPlayer(anyString())).thenAnswer(i -> online.get(i.getArgument(0)));
        ProxyServer.setInstance(proxy);
        manager.detectPlugins(folder);
        manager.loadPlugins();
        manager.enablePlugins();
        return manager;
    }

    private static <T extends CommandSender> T sender(Class<T> type, String name, String... permissions) {
        return mock(type, i -> switch (i.getMethod().getName()) {
            case "sendMessage" -> {
                // Messages are only printed with the sender's name in front, not delivered to any
                // client as BungeeCord does.
                System.out.println(name + " " + i.getArgument(0));
                yield null;
            }
            case "getName", "getDisplayName" -> name;
            case "hasPermission" -> Arrays.asList(permissions).contains(i.getArgument(0));
            default -> RETURNS_DEFAULTS.answer(i);
        });
    }

    public static void main(String[] args) {
        PluginManager manager = start(new File("plugins"), args);
        for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
            String[] line = in.nextLine().split(" ", 2);
            CommandSender sender = line[0].equals("console") ? getInstance().getConsole() : getInstance().getPlayer(line[0]);
            if (sender == null || line.length < 2 || !manager.dispatchCommand(sender, line[1])) {
                System.out.println("Unknown sender or command: " + String.join(" ", line));
            }
        }
    }
}
