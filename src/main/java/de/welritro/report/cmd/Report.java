/*
 * Handles /report for players. Given a target name and at least one reason word, it confirms to
 * the reporter and sends a team message to each online player who holds the configured permission.
 * All texts come from the plugin config, with & turned into § colour codes and the %PLAYER%,
 * %TARGET% and %GRUND% placeholders filled in.
 */
package de.welritro.report.cmd;

import de.welritro.report.Main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Report extends Command {

    private Main plugin;

    public Report(String name, Main plugin) {
        super(name);
        this.plugin = plugin;
    }

    public void execute(CommandSender sender, String[] args) {
        // usage: /report <player> <reason...>
        if(sender instanceof ProxiedPlayer) {
            ProxiedPlayer p = (ProxiedPlayer)sender;

            // There is no return here; the separate length check below keeps the report path from
            // running.
            if (args.length < 2) {
                p.sendMessage(plugin.cfg.getString("Usage").replace('&', '§'));
            }

            if(args.length >= 2) {
                // Looks up an online player by name; null means no such player is connected, which
                // the else branch reports.
                final ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
                StringBuilder reason = new StringBuilder();

                // Joins args from index 1 with trailing spaces, e.g. [Steve, spam, bot] gives
                // "spam bot ", which is trimmed when inserted.
                for(int i = 1; i < args.length; i++) {
                    reason.append(args[i] + " ");
                }

                if(target != null) {
                    p.sendMessage(plugin.cfg.getString("Achtung").replace('&', '§'));
                    p.sendMessage(plugin.cfg.getString("Danke").replace('&', '§'));
                    // Reads the permission node from config on every iteration; the reporter also
                    // receives the team message if they hold it.
                    for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers())
                        if (all.hasPermission(plugin.cfg.getString("Permission")))
                            all.sendMessage(plugin.cfg.getString("Teammessage").replace('&', '§').replace("%PLAYER%", p.getDisplayName()).replace("%TARGET%", target.getName()).replace("%GRUND%", reason.toString().trim()));
                } else {
                    p.sendMessage(plugin.cfg.getString("Online").replace('&', '§').replace("%TARGET%", args[0]));
                }
            }
        } else {
            // Senders that are not players, such as the console, get the Instance message.
            sender.sendMessage(plugin.cfg.getString("Instance").replace('&', '§'));
        }
    }
}
