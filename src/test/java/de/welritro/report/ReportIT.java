/*
 * Boots the mocked proxy once for all tests, with the built plugin jar in a temporary plugins
 * folder, and checks through Mockito verification which messages the report command sends to
 * reporter, team member, reported player and console.
 */
package de.welritro.report;

import static org.mockito.Mockito.*;

import java.io.IOException;
import java.nio.file.*;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ReportIT {

    static PluginManager manager;
    static CommandSender console;
    static ProxiedPlayer steve, alex, mod;

    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        Files.copy(Path.of("target/Report.jar"), dir.resolve("Report.jar"));
        // A colon after a name adds permissions, so only Mod holds report.team and is the player
        // expected to get the team notice.
        manager = BungeeCord.start(dir.toFile(), "Steve", "Alex", "Mod:report.team");
        BungeeCord proxy = BungeeCord.getInstance();
        console = proxy.getConsole();
        steve = proxy.getPlayer("Steve");
        alex = proxy.getPlayer("Alex");
        mod = proxy.getPlayer("Mod");
    }

    @Test
    void enabling() {
        verify(console).sendMessage("§7[§c§oReport§7] §2§lLOADED§f!");
    }

    @Test
    void report() {
        manager.dispatchCommand(alex, "report Steve spamt im Chat");
        verify(alex).sendMessage("§cAchtung: Falsche Reports werden bestraft!");
        verify(alex).sendMessage("§aDanke für deinen Report!");
        verify(mod).sendMessage("§7[§cReport§7] §eAlex §7meldet §eSteve§7: §fspamt im Chat");
        verify(steve, never()).sendMessage(anyString());
    }

    @Test
    void misuse() {
        manager.dispatchCommand(mod, "report Steve");
        manager.dispatchCommand(mod, "report Notch hackt");
        manager.dispatchCommand(console, "report Steve hackt");
        // Mocks are shared by all tests and verify without a count demands exactly one matching
        // call, so no message may be sent twice across tests.
        verify(mod).sendMessage("§cBenutze: /report <Spieler> <Grund>");
        verify(mod).sendMessage("§cDer Spieler Notch ist nicht online.");
        verify(console).sendMessage("§cNur Spieler können reporten.");
    }
}
