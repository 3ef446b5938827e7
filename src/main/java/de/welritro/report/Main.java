/*
 * Bootstraps the proxy plugin. On enable it makes sure config.yml exists in the data folder,
 * copying the bundled default if it is absent. It then loads that file into the shared cfg field
 * and registers the report command, which reads its messages from cfg.
 */
package de.welritro.report;

import com.google.common.io.ByteStreams;

import de.welritro.report.cmd.Report;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {


    /**
     * Shared with the Report command, which reads all of its message texts from here; it stays
     * null if the load in onEnable throws.
     */
    public Configuration cfg;
    public void onEnable() {
        // Must run before the load below so that config.yml exists on disk when the provider reads
        // it.
        loadConfig();
        try {
            this.cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            // Only logs the error; startup continues with cfg unset.
            e.printStackTrace();
        }
        registerCommands();
        registerEvents();
        BungeeCord.getInstance().getConsole().sendMessage("§7[§c§oReport§7] §2§lLOADED§f!");
    }

    private void registerEvents() {
    }

    private void registerCommands() {
        // Binds the command to the name report and passes this plugin so the command can reach
        // cfg.
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new Report("report", this));
    }


    public File file;


    // Copies the bundled default config.yml into the data folder if none exists yet.
    public void loadConfig() {
        if (!getDataFolder().exists())
            getDataFolder().mkdir();
        // Points at the same path that onEnable later loads.
        this.file = new File(getDataFolder(), "config.yml");
        if (!this.file.exists())
            try {
                // Creates an empty file first; FileOutputStream then overwrites it with the
                // bundled bytes.
                this.file.createNewFile();
                InputStream in = getResourceAsStream("config.yml");
                try {
                    OutputStream out = new FileOutputStream(this.file);
                    try {
                        ByteStreams.copy(in, out);
                    } finally {
                        if (out != null)
                            out.close();
                    }
                } finally {
                    if (in != null)
                        in.close();
                }
            } catch (IOException e) {
                // Turns the checked IOException into an unchecked one, so it propagates out of
                // onEnable.
                throw new RuntimeException("Unable to create configuration file", e);
            }
    }
}
